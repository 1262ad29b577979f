/*
 * Shows journey plan entries for a chosen date and, when several users are listed, for a chosen
 * user. Creating the view binds the widgets and sends a GET_JP_PLAN_DETAILS request through a
 * Processor, with this fragment as its Dispatcher. The reply arrives in onResultReceived, which
 * parses every entry into alJpUserListData and fills the date spinner. Picking a date reads the
 * user list stored in TinyDB under "getUserList". It then either offers a user spinner or filters
 * the plan list by date alone. Picking a user filters by date and user name together. Refreshes
 * come from the refresh button, the options menu, or refresh() through the static oRefresher.
 */
package com.lorrotec.fleetmanager.fragments.jp;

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
 * Acts as its own spinner listener, click listener, Dispatcher for network replies and Refresher,
 * so all callbacks arrive on this one instance.
 */
public class ViewFragment extends Fragment implements Refresher, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {

    Context oContext;
    Gson oGson;
    TinyDB oDatabase;
    Dispatcher oDispatcher;
    /**
     * Holds the most recently initialized instance, set each time initializeUserInterface runs, so
     * code holding only the static field can call refresh() on it.
     */
    public static Refresher oRefresher;
    /**
     * Full plan list from the last successful reply; the spinner handlers only filter copies of it
     * and never change it.
     */
    ArrayList<JpUser> alJpUserListData = new ArrayList<>();
    /**
     * Date picked in the date spinner, in the form of Commons.getFormattedDates, compared against
     * each entry's getPLAN_DATE; set to "" when the date spinner reports a negative position.
     */
    String strSelectedDate;
    RecyclerView recyclerView;
    TextView emptyView;
    LinearLayout errorView, contentView, userView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    ProgressBar progressView;
    View mRootview;
    MaterialSpinner mDateSelector, mTargetSelector;
    /**
     * Three parallel lists indexed by the same user position: display labels for the spinner, user
     * ids, and bare names compared with JpUser.getJ_USER.
     */
    ArrayList<String> alListedUsers = new ArrayList<>(), alListedUserIDs = new ArrayList<>(), alComparableUsers = new ArrayList<>() ;

    public ViewFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so no argument bundle is attached.
     */
    public static ViewFragment newInstance() {
        ViewFragment fragment = new ViewFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootview = inflater.inflate(R.layout.fragment_view,null);
        // Must run after inflation, because it looks up every view on mRootview.
        initializeUserInterface();
        setHasOptionsMenu(true);
        return mRootview;
    }


    /**
     * Binds views and listeners, stores shared objects, then starts the plan fetch. The menu
     * refresh also calls it, and that repeats the view lookups and listener registration and
     * creates a new TinyDB and Gson.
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

        // Offline, the error panel is shown and no request is sent, so the progress bar is never
        // made visible.
        if (Commons.isNetworkAvailable(oContext)) {
            String sUserUid = oDatabase.getString("USER_UID");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // The Processor reports back through oDispatcher, so the reply comes to
            // onResultReceived tagged with GET_JP_PLAN_DETAILS.
            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS);
            oProcessor.execute(API.fGetJPPlanDetails(sUserUid));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Same fetch as the end of initializeUserInterface, but it reuses the views already bound; the
     * refresh button and refresh() call it.
     */
    private void refreshInterface() {
        if (Commons.isNetworkAvailable(oContext)) {
            String sUserUid = oDatabase.getString("USER_UID");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS);
            oProcessor.execute(API.fGetJPPlanDetails(sUserUid));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * This screen's request is handled in onResultReceived, so this callback is left empty.
     */
    @Override
    public void onTaskCompleted(String sUniqueID, RequestSource oRequestSource, String sResult) {
        // Do Nothing
    }

    /**
     * Only GET_JP_PLAN_DETAILS replies are handled; any other source falls out of the switch
     * unchanged.
     */
    @Override
    public void onResultReceived(RequestSource oRequestSource, String sResult) {
        switch (oRequestSource) {
            case GET_JP_PLAN_DETAILS:
                try {
                    // Hidden first so every outcome below, error or success, stops the loading
                    // indicator.
                    progressView.setVisibility(View.GONE);
                    if (sResult == null || sResult.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject oJsonObject = new JSONObject(sResult);
                    // An "errorCode" key takes precedence over "Response". If neither key is
                    // present, or the first element lacks RESP_CODE, nothing but the progress bar
                    // changes.
                    if (oJsonObject.has("errorCode")) {
                        String sErrorMessage = oJsonObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, sErrorMessage);
                    } else if (oJsonObject.has("Response")) {
                        JSONArray jsonArray = oJsonObject.getJSONArray("Response");
                        if (jsonArray.length() == 0) {
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                            return;
                        }
                        // The status is read from the first element only; RESP_CODE 0 means
                        // success, and any other code shows RESP_MSG in the error panel.
                        JSONObject oJsonResponseObject = jsonArray.getJSONObject(0);
                        if (oJsonResponseObject.has("RESP_CODE")) {
                            int RESP_CODE = oJsonResponseObject.getInt("RESP_CODE");
                            String RESP_MSG = oJsonResponseObject.getString("RESP_MSG");
                            if (RESP_CODE == 0) {
                                if (jsonArray.length() > 0) {
                                    errorView.setVisibility(View.GONE);
                                    contentView.setVisibility(View.VISIBLE);
                                    // The spinner position chosen here is later used as an index
                                    // into Commons.getFormattedDates(Config.VIEW_DATES). Both
                                    // lists must therefore have the same length and order:
                                    // position 2 here must match element 2 there.
                                    ArrayAdapter<Object> oDateAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item,
                                            Commons.getDates(Config.VIEW_DATES).toArray());
                                    oDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mDateSelector.setAdapter(oDateAdapter);
                                    mDateSelector.setPaddingSafe(0, 0, 0, 0);
                                    // Cleared before refilling, so repeated refreshes do not pile
                                    // up duplicate entries.
                                    alJpUserListData.clear();

                                    // Every element is converted, including the first one that
                                    // carried RESP_CODE, each parsed by Gson into a JpUser.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        //ADDING POJO OBJECTS TO RECYCLER VIEW ARRAY LIST
                                        JpUser jpUser = oGson.fromJson(jsonArray.getJSONObject(i).toString(), JpUser.class);
                                        alJpUserListData.add(jpUser);
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }

                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Catches run from specific to general, so each failure kind gets its own
                    // message in the error panel.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GET_JP_PLAN_DETAILS");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@GET_JP_PLAN_DETAILS");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@GET_JP_PLAN_DETAILS");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Offline, a snackbar is shown instead of calling refreshInterface, which would otherwise
        // replace the screen with the error panel.
        switch (view.getId()) {
            case R.id.refreshView:
                if (Commons.isNetworkAvailable(oContext)) {
                    refreshInterface();
                } else {
                    Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds home and refresh actions; it only appears because setHasOptionsMenu(true) was
        // called in onCreateView.
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens MainActivity and closes the host activity, applying a left-slide transition
            // for the change.
            case R.id.menu_home:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                // Unlike the refresh button, this path calls initializeUserInterface, so views and
                // listeners are bound again before the fetch.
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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener; the spinner's view id decides which branch runs.
        switch (parent.getId()) {
            case R.id.date_selector:
                emptyView.setVisibility(View.GONE);
                if (position >= 0) {
                    // The position indexes the formatted date list; see the note on the date
                    // adapter.
                    strSelectedDate = Commons.getFormattedDates(Config.VIEW_DATES).get(position);
                    try {
                        // The user list is the JSON stored under "getUserList" in TinyDB, not
                        // fetched here. Any parse or lookup failure hides the list and shows an
                        // error below.
                        String sUserList = oDatabase.getString("getUserList");
                        JSONObject jsonObject = new JSONObject(sUserList);
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        alListedUsers.clear();
                        alListedUserIDs.clear();
                        alComparableUsers.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry needs user_uid, user_name and mobile_no, or getString
                            // throws and the catch below runs. For example, name "Ravi" and number
                            // "555" become the label "Ravi (555)".
                            String sUserUid = jsonArray.getJSONObject(i).getString("user_uid");
                            String sUserName = jsonArray.getJSONObject(i).getString("user_name");
                            String sMobileNo = jsonArray.getJSONObject(i).getString("mobile_no");

                            alListedUsers.add(sUserName + " (" + sMobileNo + ")");
                            alComparableUsers.add(sUserName);
                            alListedUserIDs.add(sUserUid);
                        }
                        // With two or more users, the user spinner is shown and the list waits for
                        // a user to be picked. With one user or none, the list is filtered by date
                        // only, with no user filter.
                        if(alListedUsers.size()>1) {
                            ArrayAdapter<Object> oTargetAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item,
                                    alListedUsers.toArray());
                            oTargetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mTargetSelector.setAdapter(oTargetAdapter);
                            mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                            mTargetSelector.setVisibility(View.VISIBLE);
                        }else{
                            ArrayList<JpUser> alJpUserList = new ArrayList<>();
                            for (int i = 0; i < alJpUserListData.size(); i++) {
                                if (strSelectedDate.equals(alJpUserListData.get(i).getPLAN_DATE())) {
                                    alJpUserList.add(alJpUserListData.get(i));
                                }
                            }
                            // An empty result hides the list and shows the empty message instead.
                            if (alJpUserList.size() > 0) {
                                userView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                                recyclerView.setAdapter(new JpUserRecycleAdapter(oContext, alJpUserList));
                            } else {
                                userView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        userView.setVisibility(View.GONE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@getUserList");
                    }
                } else {
                    // Clearing the date also hides the user spinner and the list.
                    strSelectedDate = "";
                    mTargetSelector.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                }
                break;
            // The position indexes alComparableUsers in the same order as the labels in
            // alListedUsers. Position 1 compares the second user's bare name, without the number,
            // with getJ_USER.
            case R.id.target_selector:
                if(position>=0){
                    ArrayList<JpUser> alJpUserList = new ArrayList<>();
                    for (int i = 0; i < alJpUserListData.size(); i++) {
                        // An entry is kept only when both its plan date and its user name match
                        // the current selection.
                        if(strSelectedDate.equals(alJpUserListData.get(i).getPLAN_DATE())
                                && alComparableUsers.get(position).equals(alJpUserListData.get(i).getJ_USER())) {
                            alJpUserList.add(alJpUserListData.get(i));
                        }
                    }

                    if (alJpUserList.size() > 0) {
                        userView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(new JpUserRecycleAdapter(oContext, alJpUserList));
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
        }

    }

    /**
     * The listed Dispatcher and spinner callbacks in this stretch are not used by this screen, so
     * each body is empty.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do Nothing
    }

    @Override
    public void onDataReceived(Customer oCustomer) {
        // Do Nothing
    }

    @Override
    public void onResetCustomerSelection() {
        // Do Nothing
    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {
        // Do Nothing
    }

    @Override
    public void refresh() {
        // Re-fetches without rebinding views, reached through the static oRefresher.
        refreshInterface();
    }

}
