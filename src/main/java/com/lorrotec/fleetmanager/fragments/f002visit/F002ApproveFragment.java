/*
 * Loads journey-plan records for the stored user, lets the user pick a date and, where other users
 * are cached, a target user, and lists the matching records. initializeUserInterface wires the
 * views, registers this fragment in the static oRefresher and, when online, sends
 * GET_JP_PLAN_DETAILS through a Processor with the fragment as Dispatcher. onResultReceived parses
 * the reply, fills the date spinner and keeps the records in alJpUserListData. onItemSelected then
 * filters those records by status "I", the chosen date and record type "MASTER", and shows them
 * with JpApproveRecycleAdapter. The target-user spinner is built from a JSON string cached in
 * TinyDB under "getUserList". Reloads come from the error view's button, the options menu, or
 * refresh() called through oRefresher.
 */
package com.lorrotec.fleetmanager.fragments.f002visit;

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

public class F002ApproveFragment extends Fragment implements Refresher, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {

    View mRootview;

    LinearLayout contentView, userView, errorView;
    ProgressBar progressView;
    ImageView errorDrawable;
    TextView emptyView;
    TextView errorMessage;
    AppCompatButton refreshView;
    RecyclerView recyclerView;

    Gson oGson;
    TinyDB oDatabase;
    Context oContext;
    /**
     * Static so other code can ask the visible instance to reload. It is set in
     * initializeUserInterface and cleared in onDestroyView.
     */
    public static Refresher oRefresher;
    Dispatcher oDispatcher;
    MaterialSpinner mDateSelector, mTargetSelector;
    /**
     * Records from the last successful GET_JP_PLAN_DETAILS reply. Both spinner handlers filter
     * this list.
     */
    ArrayList<JpUser> alJpUserListData = new ArrayList<>();
    /**
     * alListedUsers, alListedUserIDs and alComparableUsers are parallel lists: index i in each
     * refers to the same user. They are cleared and refilled together, and the target spinner's
     * position indexes all three.
     */
    ArrayList<String> alListedUsers = new ArrayList<>();
    ArrayList<String> alListedUserIDs = new ArrayList<>();
    ArrayList<String> alComparableUsers = new ArrayList<>();
    /**
     * Set by the date spinner to the formatted date for its position, or to "" when no date is
     * selected. It is compared with each record's PLAN_DATE.
     */
    String strSelectedDate;

    /**
     * Takes no arguments. All data is fetched after the view is created.
     */
    public static F002ApproveFragment newInstance() {
        return new F002ApproveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootview = inflater.inflate(R.layout.fragment_approve, null);
        // Must run after inflation, because every view lookup goes through mRootview.
        initializeUserInterface();
        // Lets this fragment add the home and refresh items through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        return mRootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only if it still points here, so a newer instance that
        // registered itself is not wiped out.
        if (oRefresher == this) {
            oRefresher = null;
        }
    }

    /**
     * Sets up shared objects and views, then starts the first load. The fragment acts as its own
     * Dispatcher, so the request reply comes back to onResultReceived.
     */
    private void initializeUserInterface() {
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
        mDateSelector.setOnItemSelectedListener(this);
        mTargetSelector.setOnItemSelectedListener(this);
        refreshView.setOnClickListener(this);

        // Online: the error view is hidden, the progress bar is shown and the plan request is sent
        // with USER_UID from TinyDB. Offline: the content is hidden and an internet error is
        // shown.
        if (Commons.isNetworkAvailable(oContext)) {
            String USER_UID = oDatabase.getString("USER_UID");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS);
            oProcessor.execute(API.fGetJPPlanDetails(USER_UID));
        } else {
            contentView.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Repeats the load from initializeUserInterface. When offline it leaves contentView as it is
     * and only shows the error view.
     */
    private void refreshInterface() {
        if (Commons.isNetworkAvailable(oContext)) {
            String USER_UID = oDatabase.getString("USER_UID");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_JP_PLAN_DETAILS);
            oProcessor.execute(API.fGetJPPlanDetails(USER_UID));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Only GET_JP_PLAN_DETAILS is handled, and the progress bar is hidden first whatever the
     * outcome. Outcomes in order: a top-level "errorCode", an empty "Response" array, a RESP_CODE
     * other than 0, or success. A reply that has neither "errorCode" nor "Response" shows nothing
     * further.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_JP_PLAN_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        JSONObject jObj = new JSONObject(result);
                        // A top-level "errorCode" key marks a failed call. Its "errorMessage" text
                        // is shown as is.
                        if (jObj.has("errorCode")) {
                            String sErrorMessage = jObj.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, sErrorMessage);
                        } else if (jObj.has("Response")) {
                            JSONObject oResponseObject = null;
                            JSONArray oResponseArray = jObj.getJSONArray("Response");
                            // An empty array shows "no data" and leaves the switch straight away.
                            if (oResponseArray.length() == 0) {
                                contentView.setVisibility(View.GONE);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                break;
                            }
                            // The first element carries RESP_CODE and RESP_MSG for the whole
                            // reply. If RESP_CODE is absent, no view is changed beyond hiding the
                            // progress bar.
                            oResponseObject = oResponseArray.getJSONObject(0);
                            if (oResponseObject.has("RESP_CODE")) {
                                int respCode = oResponseObject.getInt("RESP_CODE");
                                String respMsg = oResponseObject.getString("RESP_MSG");
                                if (respCode == 0) {
                                    if (oResponseArray.length() > 0) {
                                        contentView.setVisibility(View.VISIBLE);
                                        errorView.setVisibility(View.GONE);
                                        // The spinner labels come from
                                        // Commons.getDates(Config.APPROVE_DATES). The date handler
                                        // indexes Commons.getFormattedDates with the same
                                        // position, so both lists must match in order and length.
                                        ArrayAdapter<Object> oAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Commons.getDates(Config.APPROVE_DATES).toArray());
                                        oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        mDateSelector.setAdapter(oAdapter);
                                        mDateSelector.setPaddingSafe(0, 0, 0, 0);
                                        // Cleared before refilling, so repeated refreshes do not
                                        // pile up duplicate records.
                                        alJpUserListData.clear();
                                        for (int a = 0; a < oResponseArray.length(); a++) {
                                            // Every element, including the first one that holds
                                            // the status fields, is parsed by Gson into a JpUser.
                                            JpUser oJpUser = oGson.fromJson(oResponseArray.getJSONObject(a).toString(), JpUser.class);
                                            alJpUserListData.add(oJpUser);
                                        }
                                    } else {
                                        contentView.setVisibility(View.GONE);
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    }
                                } else {
                                    contentView.setVisibility(View.GONE);
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, respMsg);
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException ignored) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GET_JP_PLAN_DETAILS");
                } catch (NullPointerException ignored) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@GET_JP_PLAN_DETAILS");
                } catch (Exception ignored) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@GET_JP_PLAN_DETAILS");
                }
                break;
        }
    }


    /**
     * Left empty: this fragment acts only on onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    /**
     * Wired only to the error view's refresh button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refreshView:
                refreshInterface();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    /**
     * Home starts MainActivity, finishes the current activity and slides it out. Refresh checks
     * the network first and shows a snackbar when offline, rather than the error view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent i = new Intent(getActivity(), MainActivity.class);
                startActivity(i);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext))
                    refreshInterface();
                else
                    Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Entry point for code that reloads the screen through the static oRefresher.
     */
    @Override
    public void refresh() {
        refreshInterface();
    }

    /**
     * Both spinners share this listener and are told apart by their view id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.date_selector:
                emptyView.setVisibility(View.GONE);
                // A negative position counts as no date chosen. The else branch clears the date
                // and hides the user spinner and the list.
                if (position >= 0) {
                    strSelectedDate = Commons.getFormattedDates(Config.APPROVE_DATES).get(position);
                    Log.e("strSelectedDate ", strSelectedDate);
                    try {
                        // Reads the cached user list, expected as {"Response":[{user_uid,
                        // user_name, mobile_no}, ...]}. If the string is missing or malformed, the
                        // catch below leaves the views unchanged.
                        String userResponse = oDatabase.getString("getUserList");
                        JSONObject responseObject = new JSONObject(userResponse);
                        JSONArray responseArray = responseObject.getJSONArray("Response");
                        // All three lists are cleared together so their indices stay aligned.
                        alListedUsers.clear();
                        alListedUserIDs.clear();
                        alComparableUsers.clear();
                        for (int i = 0; i < responseArray.length(); i++) {
                            String user_uid = responseArray.getJSONObject(i).getString("user_uid");
                            // Skips the current user, so only other users can be picked as
                            // targets.
                            if (!user_uid.equals(oDatabase.getString("USER_UID"))) {
                                String user_name = responseArray.getJSONObject(i).getString("user_name");
                                String mobile = responseArray.getJSONObject(i).getString("mobile_no");
                                // For example, user_name "Sam" and mobile_no "123" show as "Sam
                                // (123)", while alComparableUsers gets "Sam" for comparison with
                                // each record's J_USER.
                                alListedUsers.add(user_name + " (" + mobile + ")");
                                alComparableUsers.add(user_name);
                                alListedUserIDs.add(user_uid);
                            }
                        }
                        // When other users exist, only the target spinner is shown here. The
                        // record list is built once a target is picked.
                        if (alListedUsers.size() > 0) {

                            ArrayAdapter<Object> oAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                            oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mTargetSelector.setAdapter(oAdapter);
                            mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                            mTargetSelector.setVisibility(View.VISIBLE);

                        } else {
                            // With no other users, records are filtered without any user match:
                            // first by PLAN_STATUS "I", then by date and type.
                            ArrayList<JpUser> filterList = new ArrayList<JpUser>();
                            for (int i = 0; i < alJpUserListData.size(); i++) {
                                if (alJpUserListData.get(i).getPLAN_STATUS().equals("I")) {
                                    filterList.add(alJpUserListData.get(i));
                                }
                            }

                            if (filterList.size() > 0) {
                                ArrayList<JpUser> temp = new ArrayList<>();
                                for (int j = 0; j < filterList.size(); j++) {
                                    // A record stays only if its PLAN_DATE equals the chosen
                                    // formatted date and its RCD_TYPE is "MASTER". A matching
                                    // record of any other type is dropped.
                                    if (strSelectedDate.equals(filterList.get(j).getPLAN_DATE()) && filterList.get(j).getRCD_TYPE().equals("MASTER"))
                                        temp.add(filterList.get(j));
                                }
                                if (temp.size() > 0) {
                                    userView.setVisibility(View.VISIBLE);
                                    // A new layout manager and adapter are set on each selection,
                                    // replacing the previous list.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                                    recyclerView.setAdapter(new JpApproveRecycleAdapter(oContext, temp));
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
                        // a missing or malformed cached user list leaves the views unchanged
                    }
                } else {
                    strSelectedDate = "";
                    mTargetSelector.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                }


                break;
            // The position indexes alComparableUsers, which was filled in the same order as the
            // spinner entries. Position p therefore matches the p-th user shown.
            case R.id.target_selector:
                if (position >= 0) {
                    ArrayList<JpUser> filterList = new ArrayList<JpUser>();
                    for (int i = 0; i < alJpUserListData.size(); i++) {
                        // Combines the status filter with a user match: J_USER must equal the bare
                        // user name, not the "name (mobile)" label.
                        if (alJpUserListData.get(i).getPLAN_STATUS().equals("I") && alJpUserListData.get(i).getJ_USER().equals(alComparableUsers.get(position))) {
                            filterList.add(alJpUserListData.get(i));
                        }
                    }

                    if (filterList.size() > 0) {
                        ArrayList<JpUser> temp = new ArrayList<>();
                        for (int j = 0; j < filterList.size(); j++) {
                            // Uses the date last set by the date spinner, so a target pick always
                            // filters against the current date choice.
                            if (strSelectedDate.equals(filterList.get(j).getPLAN_DATE()) && filterList.get(j).getRCD_TYPE().equals("MASTER"))
                                temp.add(filterList.get(j));
                        }
                        if (temp.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            userView.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                            recyclerView.setAdapter(new JpApproveRecycleAdapter(oContext, temp));
                        } else {
                            userView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        userView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A negative position hides both the list and the empty text.
                    emptyView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResetCustomerSelection() {

    }
}
