/*
 * Shows one user's journey plan rows, filtered by a chosen date and, when several users are
 * listed, by a chosen user. On creation it binds its views and sends a plan-details request for
 * the stored user id; onResultReceived parses the reply into alJpUserListData and fills the date
 * selector. Picking a date reads a user list kept in TinyDB and either shows a user selector or
 * filters rows by date alone; picking a user filters by date and user name. The date filter needs
 * rows already loaded and strSelectedDate set, so a date must be picked before a user. The static
 * oRefresher lets other code trigger a new request while this view is alive.
 */
package com.lorrotec.fleetmanager.fragments.f002visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.JpUserRecycleAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.JpUser;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own callback for request results (Dispatcher), for external refresh requests
 * (Refresher), for both selectors and for the retry button.
 */
public class F002ViewFragment extends Fragment implements Refresher, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {
    View mRootview;
    Gson oGson;
    Dispatcher oDispatcher;
    /**
     * Set to this instance in initializeUserInterface and cleared in onDestroyView, and only
     * there, so other code can call refresh() without holding a reference to the fragment.
     */
    public static Refresher oRefresher;
    /**
     * Parsed plan rows for every date in the last successful reply; the selectors filter this list
     * rather than sending a new request.
     */
    ArrayList<JpUser> alJpUserListData = new ArrayList<>();
    /**
     * These three lists are filled in one loop and cleared together, so index i in each refers to
     * the same user and matches position i of the target selector.
     */
    ArrayList<String> alListedUsers = new ArrayList<>();
    ArrayList<String> alListedUserIDs = new ArrayList<>();
    ArrayList<String> alComparableUsers = new ArrayList<>();
    TinyDB oDatabase;
    Context oContext;
    LinearLayout contentView, userView;
    TextView emptyView;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    RecyclerView recyclerView;
    /**
     * Formatted date picked in the date selector and compared with each row's getPLAN_DATE(); set
     * to the empty string when the position is negative.
     */
    String strSelectedDate;
    MaterialSpinner mDateSelector , mTargetSelector;

    public static F002ViewFragment newInstance() {
        return new F002ViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root is not attached here and the returned
        // view is placed by the fragment host.
        mRootview = inflater.inflate(R.layout.f002_fragment_view, null);
        initializeUserInterface();

        // Without this call the host would not ask this fragment for its options menu and the home
        // and refresh items would not appear.
        setHasOptionsMenu(true);
        return mRootview;
    }


    /**
     * Binds views and listeners, then starts the plan request. Menu refresh calls it again, so it
     * must stay safe to repeat: it reassigns the same fields and listeners rather than adding new
     * ones.
     */
    private void initializeUserInterface() {

        oContext = getActivity();
        oDatabase = new TinyDB(oContext);

        oDispatcher = this;
        oGson = new Gson();

        oRefresher = this;

        contentView = mRootview.findViewById(R.id.contentView);
        userView = mRootview.findViewById(R.id.userView);
        errorView = mRootview.findViewById(R.id.errorView);
        emptyView = mRootview.findViewById(R.id.emptyView);
        progressView = mRootview.findViewById(R.id.progressView);

        errorMessage = mRootview.findViewById(R.id.errorMessage);
        errorDrawable = mRootview.findViewById(R.id.errorDrawable);
        refreshView = mRootview.findViewById(R.id.refreshView);
        recyclerView = mRootview.findViewById(R.id.recycleView);

        mDateSelector = mRootview.findViewById(R.id.date_selector);
        mTargetSelector = mRootview.findViewById(R.id.target_selector);

        mDateSelector.setOnItemSelectedListener(this);
        mTargetSelector.setOnItemSelectedListener(this);

        refreshView.setOnClickListener(this);

        // With no network the error panel is shown and the method returns before the progress bar
        // appears, so no request is sent.
        if (!Commons.isNetworkAvailable(oContext)) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            return;
        }

        // The stored user id is the only parameter of the plan-details request.
        String aUID = oDatabase.getString("USER_UID");
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        // The source tag GET_JP_PLAN_DETAILS is what onResultReceived switches on to recognise
        // this reply.
        Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS);
        oProcessor.execute(API.fGetJPPlanDetails(aUID));

    }

    /**
     * Same request as the end of initializeUserInterface but without rebinding views; used by the
     * retry button and by refresh().
     */
    private void refreshInterface() {
        if (!Commons.isNetworkAvailable(oContext)) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            return;
        }
        String aUID = oDatabase.getString("USER_UID");
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS);
        oProcessor.execute(API.fGetJPPlanDetails(aUID));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only if it still points at this instance, so a newer
        // fragment's registration is not wiped when an older view is destroyed later.
        if (oRefresher == this) {
            oRefresher = null;
        }
    }


    /**
     * Only GET_JP_PLAN_DETAILS is handled; any other source falls through the switch with no
     * change to the screen.
     */
    @Override
    public void onResultReceived(RequestSource from, String oResult) {
        switch (from) {
            case GET_JP_PLAN_DETAILS:
                try {

                    // Hidden first, before any parsing, so the spinner goes away on every outcome,
                    // including the exception paths below.
                    progressView.setVisibility(View.GONE);
                    if (oResult != null && !oResult.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(oResult);
                        // A top-level errorCode key takes priority over any Response content; its
                        // errorMessage text is shown as is.
                        if (jsonObject.has("errorCode")) {
                            String sErrorMessage = jsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, sErrorMessage);
                            break;
                        }

                        if (jsonObject.has("Response")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");
                            if (jsonArray.length() == 0) {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                break;
                            }
                            // The status fields are read from the first row only; RESP_CODE 0
                            // means success and any other value shows RESP_MSG. The first row is
                            // also parsed as plan data below, so it carries both status and a plan
                            // entry.
                            JSONObject joResult = jsonArray.getJSONObject(0);
                            if (joResult.has("RESP_CODE")) {
                                int iRespCode = joResult.getInt("RESP_CODE");
                                String sErrorMsg = joResult.getString("RESP_MSG");

                                if (iRespCode != 0) {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, sErrorMsg);
                                    break;
                                }

                                if(jsonArray.length() > 0){
                                    errorView.setVisibility(View.GONE);
                                    contentView.setVisibility(View.VISIBLE);


                                    // Display labels come from getDates while onItemSelected
                                    // indexes getFormattedDates with the same position, so both
                                    // lists for Config.VIEW_DATES must have the same length and
                                    // order.
                                    ArrayAdapter<Object> sArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Commons.getDates(Config.VIEW_DATES).toArray());
                                    sArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mDateSelector.setAdapter(sArrayAdapter);
                                    mDateSelector.setPaddingSafe(0, 0, 0, 0);

                                    // Cleared before the loop so a repeated request replaces the
                                    // old rows instead of appending to them.
                                    alJpUserListData.clear();

                                    // For Response [{RESP_CODE:0,…}, {…}, {…}] this loop yields
                                    // three JpUser objects, the status row included.
                                    for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                                        JSONObject jsonResult = jsonArray.getJSONObject(iCount);
                                        // Gson maps each row's JSON fields onto JpUser, so fields
                                        // such as PLAN_DATE and J_USER come straight from the
                                        // reply keys.
                                        JpUser oJpUser = oGson.fromJson(jsonResult.toString(), JpUser.class);
                                        alJpUserListData.add(oJpUser);
                                    }
                                }

                                else{
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }

                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException je) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GET_JP_PLAN_DETAILS");
                } catch (NullPointerException ne) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@GET_JP_PLAN_DETAILS");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@GET_JP_PLAN_DETAILS");
                }
                break;



        }
    }



    @Override
    public void onClick(View v) {
        // With no network this shows a snackbar rather than the error panel that refreshInterface
        // itself would show.
        if (R.id.refreshView == v.getId()) {
            if (Commons.isNetworkAvailable(oContext)) {
                refreshInterface();
            } else {
                Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // Starts the main screen, finishes the host activity so back does not return here, and
            // plays a slide animation for the change.
            case R.id.menu_home:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;


            // Unlike the retry button this re-runs the full setup, re-finding views and listeners,
            // before sending the request.
            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext)) {
                    initializeUserInterface();
                } else {
                    Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both selectors share this listener, so the view id tells which one changed.
        int iResourceID = adapterView.getId();
        switch (iResourceID) {
            case R.id.date_selector:
                emptyView.setVisibility(View.GONE);
                // A negative position is handled as "no date", which hides the user selector and
                // the list in the else branch.
                if (position >= 0) {
                    strSelectedDate = Commons.getFormattedDates(Config.VIEW_DATES).get(position);
                    // Get List of users
                    try {

                        // The user list is read from local storage, not requested here; if the
                        // stored text isn't a JSON object with a Response array, the catch below
                        // runs.
                        String stringJson = oDatabase.getString("getUserList");

                        JSONObject obj = new JSONObject(stringJson);
                        JSONArray jsonArray = obj.getJSONArray("Response");

                        alListedUsers.clear();
                        alListedUserIDs.clear();
                        alComparableUsers.clear();

                        for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                            String sUserUid = jsonArray.getJSONObject(iCount).getString("user_uid");
                            String sUserName = jsonArray.getJSONObject(iCount).getString("user_name");
                            String sMobileNo = jsonArray.getJSONObject(iCount).getString("mobile_no");
                            // The label shows "name (mobile)", for example "A (123)", but only the
                            // bare name "A" goes into alComparableUsers, because plan rows are
                            // matched on getJ_USER().
                            alListedUsers.add(sUserName + " (" + sMobileNo + ")");
                            alComparableUsers.add(sUserName);
                            alListedUserIDs.add(sUserUid);
                        }

                        // With more than one user the list waits for a user choice; with zero or
                        // one user the rows are filtered by date alone right away.
                        if(alListedUsers.size() > 1){
                            ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mTargetSelector.setAdapter(arrayAdapter);
                            mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                            mTargetSelector.setVisibility(View.VISIBLE);
                        }else{
                            // Date-only filter: with rows dated d1, d1, d2 and d1 selected, two
                            // rows go to the adapter.
                            ArrayList<JpUser> alMatchingUserListData = new ArrayList<>();
                            for (int iCount = 0; iCount < alJpUserListData.size(); iCount++) {
                                if (strSelectedDate.equals(alJpUserListData.get(iCount).getPLAN_DATE())) {
                                    alMatchingUserListData.add(alJpUserListData.get(iCount));
                                }
                            }

                            // A new layout manager and adapter are set on each selection; with no
                            // match the list is hidden and the empty message shown.
                            if(alMatchingUserListData.size() > 0){
                                userView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                                recyclerView.setAdapter(new JpUserRecycleAdapter(oContext, alMatchingUserListData));
                            }else{
                                userView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // This break leaves the switch on success. If reading or parsing the
                        // stored list fails, the list and target selector are hidden, an error is
                        // shown, and control ends at the break below.
                        break;
                    } catch (Exception e) {
                        // Any failure while building the user list hides both the user selector
                        // and the list so stale results from an earlier date are not left on
                        // screen.
                        mTargetSelector.setVisibility(View.GONE);
                        userView.setVisibility(View.GONE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@getUserList");
                    }
                } else {
                    // Clearing the date makes any later user filter match no rows, since no plan
                    // date equals the empty string.
                    strSelectedDate = "";
                    mTargetSelector.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                }


                break;


            // Position indexes alComparableUsers, which was filled by the last date selection, so
            // this branch depends on a date having been picked first.
            case R.id.target_selector:
                if (position >= 0) {
                    ArrayList<JpUser> alMatchingUserListData = new ArrayList<>();
                    for (int iCount = 0; iCount < alJpUserListData.size(); iCount++) {
                        // Both conditions must hold: with rows (d1,A), (d1,B), (d2,A), date d1 and
                        // user A, only the first row matches.
                        if (strSelectedDate.equals(alJpUserListData.get(iCount).getPLAN_DATE()) && alComparableUsers.get(position).equals(alJpUserListData.get(iCount).getJ_USER())) {
                            alMatchingUserListData.add(alJpUserListData.get(iCount));
                        }
                    }

                    if(alMatchingUserListData.size() > 0){
                        userView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new JpUserRecycleAdapter(oContext, alMatchingUserListData));
                    }else{
                        userView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No user selected: both the list and the empty message are hidden, leaving
                    // the selectors alone on screen.
                    userView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Losing the selection leaves the current list and selectors as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Entry point for callers holding oRefresher; it sends the request again without rebinding
     * views.
     */
    @Override
    public void refresh() {
        refreshInterface();
    }


    /**
     * The remaining Dispatcher callbacks have empty bodies, so only onResultReceived changes this
     * screen.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {
// Do Nothing
    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {
        // Do Nothing
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String oResult) {
        //Do Nothing
    }

    @Override
    public void onResetCustomerSelection() {
        //Do Nothing
    }


}
