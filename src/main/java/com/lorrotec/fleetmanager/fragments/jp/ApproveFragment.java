/*
 * Loads the logged-in user's journey plan records from the server and lets the user browse the
 * records that carry PLAN_STATUS "I", first by date and then by another user.
 * initializeUserInterface sends the GET_JP_PLAN_DETAILS request, and onResultReceived parses the
 * reply into alJpUserListData and fills the date spinner. Picking a date builds the user spinner
 * from a cached user list stored in TinyDB. Picking a user then filters the stored records by date
 * and user name into a RecyclerView. If no other users exist, the date selection alone decides
 * which records are shown. The selected date and the parallel user lists are kept in fields shared
 * between the two spinner branches.
 */
package com.lorrotec.fleetmanager.fragments.jp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.lorrotec.fleetmanager.adapter.JpApproveRecycleAdapter;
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
 * One instance serves as the request dispatcher, the refresher, the listener for both spinners and
 * the click listener for the refresh button.
 */
public class ApproveFragment extends Fragment implements Refresher, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {
    Context oContext;
    View mRootview;
    TinyDB oDatabase;
    Gson oGson;
    /**
     * Holds every record parsed from the last successful plan response, including the first
     * element that carries RESP_CODE, and is cleared before each refill so repeated refreshes do
     * not duplicate records.
     */
    ArrayList<JpUser> alJpUserListData = new ArrayList<>();
    MaterialSpinner mDateSelector, mTargetSelector;
    LinearLayout contentView, errorView, userView;
    ProgressBar progressView;
    TextView errorMessage, emptyView;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    RecyclerView recyclerView;
    /**
     * Set from the formatted date list at the selected date position and reset to an empty string
     * when the date selection position is negative; the target branch compares each record's
     * PLAN_DATE against it.
     */
    String strSelectedDate;
    /**
     * These three lists are filled in the same loop, so index i in each refers to the same user;
     * the target spinner's adapter is built from alListedUsers, so a spinner position also indexes
     * alComparableUsers and alListedUserIDs.
     */
    ArrayList<String> alListedUsers = new ArrayList<>(), alListedUserIDs = new ArrayList<>(), alComparableUsers = new ArrayList<>();
    /**
     * Static, so other code can reach the fragment whose view was created most recently; it is
     * reassigned on every initializeUserInterface call.
     */
    public static Refresher oRefresher;
    Dispatcher oDispatcher;

    public ApproveFragment() {
    }

    public static ApproveFragment newInstance() {
        return new ApproveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.fragment_approve, null);
        initializeUserInterface();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        return mRootview;
    }

    private void initializeUserInterface() {
        // The host activity serves as context for TinyDB, the network checks and the adapters, so
        // it must be assigned before any of those are used below.
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        oDispatcher = this;
        oGson = new Gson();
        oRefresher = this;

        contentView = (LinearLayout) mRootview.findViewById(R.id.contentView);
        userView = (LinearLayout) mRootview.findViewById(R.id.userView);
        errorView = (LinearLayout) mRootview.findViewById(R.id.errorView);
        emptyView = (TextView) mRootview.findViewById(R.id.emptyView);

        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);

        errorMessage = (TextView) mRootview.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootview.findViewById(R.id.errorDrawable);

        refreshView = (AppCompatButton) mRootview.findViewById(R.id.refreshView);

        recyclerView = (RecyclerView) mRootview.findViewById(R.id.recycleView);

        mDateSelector = (MaterialSpinner) mRootview.findViewById(R.id.date_selector);
        mTargetSelector = (MaterialSpinner) mRootview.findViewById(R.id.target_selector);

        // Both spinners share one listener; onItemSelected tells them apart by the parent view's
        // id.
        mDateSelector.setOnItemSelectedListener(this);
        mTargetSelector.setOnItemSelectedListener(this);

        refreshView.setOnClickListener(this);

        // The initial load happens only with network; the user id comes from the TinyDB key
        // "USER_UID". Offline, the content is hidden and the internet error is shown, and no
        // request is sent.
        if (Commons.isNetworkAvailable(oContext)) {
            String loginUserUid = oDatabase.getString("USER_UID");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS).execute(API.fGetJPPlanDetails(loginUserUid));
        } else {
            contentView.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Repeats the initial request, but when offline it leaves contentView as it is, so previously
     * loaded content stays visible alongside the error view.
     */
    private void refreshInterface() {
        if (Commons.isNetworkAvailable(oContext)) {
            String loginUserUid = oDatabase.getString("USER_UID");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS).execute(API.fGetJPPlanDetails(loginUserUid));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_JP_PLAN_DETAILS: {
                try {
                    // The progress bar is hidden before any branch runs, so it disappears on every
                    // outcome, including thrown exceptions.
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        JSONObject oJsonObject = new JSONObject(result);
                        if (oJsonObject.has("errorCode")) {
                            String message = oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, message);
                        } else if (oJsonObject.has("Response")) {
                            JSONArray jsonArray = oJsonObject.getJSONArray("Response");
                            if (jsonArray.length() == 0) {
                                contentView.setVisibility(View.GONE);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                // Leaves the switch case at once, so jsonArray.getJSONObject(0) is
                                // never reached for an empty array.
                                break;
                            }
                            JSONObject object = jsonArray.getJSONObject(0);
                            // When the first element has no RESP_CODE, or the object has neither
                            // "errorCode" nor "Response", no view besides the progress bar
                            // changes.
                            if (object.has("RESP_CODE")) {
                                int R_code = object.getInt("RESP_CODE");
                                String msgg = object.getString("RESP_MSG");
                                if (R_code == 0) {
                                    if (jsonArray.length() > 0) {
                                        contentView.setVisibility(View.VISIBLE);
                                        errorView.setVisibility(View.GONE);
                                        ArrayAdapter<Object> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Commons.getDates(Config.APPROVE_DATES).toArray());
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        mDateSelector.setAdapter(dataAdapter);
                                        mDateSelector.setPaddingSafe(0, 0, 0, 0);

                                        alJpUserListData.clear();
                                        // Each array element, including the first with its
                                        // RESP_CODE fields, is converted to a JpUser through Gson
                                        // from its JSON text.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JpUser oJpUserList = oGson.fromJson(jsonArray.getJSONObject(i).toString(), JpUser.class);
                                            alJpUserListData.add(oJpUserList);
                                        }
                                    } else {
                                        contentView.setVisibility(View.GONE);
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    }
                                } else {
                                    contentView.setVisibility(View.GONE);
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, msgg);
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException joe) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GET_JP_PLAN_DETAILS");
                } catch (NullPointerException npe) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@GET_JP_PLAN_DETAILS");
                } catch (Exception e) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@GET_JP_PLAN_DETAILS");
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button in the error view is handled; other clicks fall through the
        // switch.
        switch (v.getId()) {
            case R.id.refreshView:
                refreshInterface();
                break;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menuObject, MenuInflater inflater) {
        super.onCreateOptionsMenu(menuObject, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menuObject);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem _oMenuItem) {
        switch (_oMenuItem.getItemId()) {
            case R.id.menu_home:
                // The host activity is finished after MainActivity is started, and the slide
                // animation applies to that transition.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                // Unlike refreshInterface, the menu path checks the network first and shows a
                // snackbar when offline, leaving the error view and content untouched.
                if (Commons.isNetworkAvailable(oContext)) {
                    refreshInterface();
                } else {
                    Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;
            default:
                return super.onOptionsItemSelected(_oMenuItem);
        }
    }

    /**
     * This callback is ignored; the plan reply is handled only in onResultReceived.
     */
    @Override
    public void onTaskCompleted(String _sFullURL, RequestSource from, String _sResponseJSON) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // Keeps records whose PLAN_STATUS is "I", whose PLAN_DATE equals the selected date,
            // and whose J_USER equals the chosen user's name rather than uid. Example: cached
            // users A (uid1) and B (uid2) with login uid1 give the spinner entry "B (mobile)" and
            // alComparableUsers ["B"]. Position 0 then keeps the "I" records for that date with
            // J_USER "B".
            case R.id.target_selector:
                if (position >= 0) {
                    ArrayList<JpUser> filteredData = new ArrayList<>();

                    for (int i = 0; i < alJpUserListData.size(); i++) {
                        if (alJpUserListData.get(i).getPLAN_STATUS().equals("I") && strSelectedDate.equals(alJpUserListData.get(i).getPLAN_DATE()) &&
                                (alJpUserListData.get(i).getJ_USER().equals(alComparableUsers.get(position)))) {
                            filteredData.add(alJpUserListData.get(i));
                        }
                    }
                    if (filteredData.size() > 0) {
                        userView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // A new layout manager and adapter are set on each selection, replacing
                        // the previous list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new JpApproveRecycleAdapter(oContext, filteredData));
                    } else {
                        userView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A negative position hides both the list and the empty message.
                    userView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case R.id.date_selector:
                // The empty message is cleared first, so a later branch shows it only when its
                // filter finds nothing.
                emptyView.setVisibility(View.GONE);
                if (position >= 0) {
                    strSelectedDate = Commons.getFormattedDates(Config.APPROVE_DATES).get(position);
                    Log.e("strSelectedDate ", strSelectedDate);
                    try {
                        // Reads the cached user list from TinyDB key "getUserList", which must
                        // hold a JSON object with a "Response" array of objects carrying user_uid,
                        // user_name and mobile_no; a missing key or a malformed value ends in the
                        // catch below.
                        String USERS_LIST = oDatabase.getString("getUserList");
                        JSONObject object = new JSONObject(USERS_LIST);
                        JSONArray jsonArray = object.getJSONArray("Response");
                        alListedUsers.clear();
                        alListedUserIDs.clear();
                        alComparableUsers.clear();
                        // Collect every listed user except the logged-in one
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The login uid is read again from TinyDB on each pass; users whose
                            // uid matches it are left out of all three lists.
                            String USER_UID = jsonArray.getJSONObject(i).getString("user_uid");
                            String loginUser = oDatabase.getString("USER_UID");
                            if (!(USER_UID.equals(loginUser))) {
                                String NAME = jsonArray.getJSONObject(i).getString("user_name");
                                String MOBILENO = jsonArray.getJSONObject(i).getString("mobile_no");
                                alListedUsers.add(NAME + " (" + MOBILENO + ")");
                                alComparableUsers.add(NAME);
                                alListedUserIDs.add(USER_UID);
                            }
                        }
                        // With at least one other user, the target spinner is shown and the record
                        // list is left unchanged until a user is picked in the target branch.
                        if (alListedUsers.size() > 0) {
                            ArrayAdapter<Object> targetDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                            targetDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mTargetSelector.setAdapter(targetDataAdapter);
                            mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                            mTargetSelector.setVisibility(View.VISIBLE);
                        } else {
                            // With no other users, the user spinner is skipped and the records are
                            // filtered here instead: PLAN_STATUS "I", PLAN_DATE equal to the
                            // selected date, and RCD_TYPE "MASTER". Example: with three "I"
                            // records for the chosen date, two MASTER and one of another type, two
                            // rows are shown. The target spinner's visibility is not changed in
                            // this branch.
                            ArrayList<JpUser> _FilterByPlanStatus = new ArrayList<>();
                            for (int i = 0; i < alJpUserListData.size(); i++) {
                                if (alJpUserListData.get(i).getPLAN_STATUS().equals("I")) {
                                    _FilterByPlanStatus.add(alJpUserListData.get(i));
                                }
                            }

                            if (_FilterByPlanStatus.size() > 0) {
                                ArrayList<JpUser> filteredData = new ArrayList<>();
                                for (int i = 0; i < _FilterByPlanStatus.size(); i++) {
                                    if (strSelectedDate.equals(_FilterByPlanStatus.get(i).getPLAN_DATE())
                                            && _FilterByPlanStatus.get(i).getRCD_TYPE().equals("MASTER")) {
                                        filteredData.add(_FilterByPlanStatus.get(i));
                                    }
                                }

                                // emptyView is not touched in the visible branch because it was
                                // already hidden at the start of the date case.
                                if (filteredData.size() > 0) {
                                    userView.setVisibility(View.VISIBLE);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                                    recyclerView.setAdapter(new JpApproveRecycleAdapter(oContext, filteredData));
                                } else {
                                    userView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {

                                userView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the cached users or filtering hides the whole
                        // content area, not only the list.
                        contentView.setVisibility(View.GONE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@DATE_SELECTION");
                    }
                } else {
                    // Clearing the date and hiding the user spinner and list means nothing
                    // filtered for an earlier date stays visible.
                    strSelectedDate = "";
                    mTargetSelector.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The customer callbacks are left empty, so customer data sent to this fragment is ignored.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {
    }

    @Override
    public void onDataReceived(CustomerMaster oMaster) {
    }

    @Override
    public void onResetCustomerSelection() {
    }

    @Override
    public void refresh() {
        refreshInterface();
    }
}
