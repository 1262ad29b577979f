/*
 * Walks the user from a location down to a set of customers and then files one plan-creation
 * request per chosen customer, using a date, a target user and a purpose text. On start it asks
 * for the location rows (GET_DETAILS) and the user list (GET_USER_LIST) through Processor, and the
 * replies return to onResultReceived because the fragment passes itself as the Dispatcher. Spinner
 * choices in onItemSelected narrow the rows state by state, zone, branch and city until a level
 * has no defined values, and then fetch customers (CUSTOMER_DETAILS). The customer dialog and
 * onOkay fill index-aligned lists that the create button reads. Each create reply arrives in
 * onTaskCompleted, and resetFields runs once every selected customer has a reply.
 */
package com.lorrotec.fleetmanager.fragments.jp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.MultiCustomerSelector;
import com.lorrotec.fleetmanager.backend.ParallelProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.PlanCreatedResponse;
import com.lorrotec.fleetmanager.model.StateZoneCity;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for every spinner, every click, every network reply and the
 * customer dialog's Ok and Cancel. Most of its state lives in parallel lists whose positions must
 * match the adapter or dialog positions that the callbacks receive.
 */
public class CreateFragment extends Fragment implements MultiCustomerSelector, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {

    /**
     * Maps each element of a Response array to a StateZoneCity or a Customer object.
     */
    Gson oGson;
    Context oContext;
    View mRootview;
    TextView messageView;
    TextView errorMessage;
    ProgressBar progressView;
    ProgressBar ulProgressView;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    LinearLayout errorView;
    /**
     * Set to this. Every Processor and ParallelProcessor gets it, so the replies come back to this
     * fragment's onResultReceived or onTaskCompleted.
     */
    Dispatcher oDispatcher;
    LinearLayout statusView;
    LinearLayout contentView;
    LinearLayout createPlanView;

    MaterialSpinner mStateSelector;
    MaterialSpinner mZoneSelector;
    MaterialSpinner mCitySelector;
    MaterialSpinner mBranchSelector;
    MaterialEditText multiCustomerSelector;
    MaterialSpinner mDateSelector;
    MaterialSpinner mTargetSelector;
    MaterialEditText etPurposeText;
    CircularProgressButton bActionCreatePlan;
    /**
     * Set to this in initializeUserInterface. The dialog's Ok and Cancel buttons call onOkay and
     * onCancel through it.
     */
    MultiCustomerSelector iOnCustomerSelected;

    /**
     * Sentinel written into empty zone, branch and city fields on load. The cascade compares the
     * first collected value against it to decide whether to skip a level.
     */
    String NOT_DEFINED = "NOT_DEFINED";

    TinyDB oDatabase;
    /**
     * Every row of the last successful GET_DETAILS reply, after empty zones, branches and cities
     * have been replaced with NOT_DEFINED.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    /**
     * Holds every customer of the last CUSTOMER_DETAILS reply, not only the checked ones, in the
     * same order as the labels in strSelectedCustomer. finalSelectedCustomerIds holds indexes into
     * this list.
     */
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    /**
     * Dialog labels, one for each customer in alSelectedCustomers and at the same index.
     */
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    /**
     * One slot per dialog label: the slot holds its own position when that row is checked, and -1
     * when it is not.
     */
    final ArrayList<Integer> iCheckedCustomer = new ArrayList<>();
    /**
     * Positions of the checked rows, copied out of iCheckedCustomer by onOkay. The create loop
     * sends one request for each entry.
     */
    ArrayList<Integer> finalSelectedCustomerIds = new ArrayList<>();
    /**
     * Checked flags per dialog row, kept the same length as strSelectedCustomer so the dialog can
     * be opened with them.
     */
    ArrayList<Boolean> isSelectedCustomer = new ArrayList<>();
    String strMobileNumber;
    /**
     * An empty string means no date has been chosen yet. onOkay and resetFields set it back to
     * empty, and the create button rejects the empty value.
     */
    String strCreatedDate;
    /**
     * Id of the chosen target user, taken from alListedUserIDs. Empty means none is chosen, and
     * the date spinner uses that state to rebuild the target adapter.
     */
    String strTargetUserId;
    /**
     * Labels shown in the target spinner. Index i matches alListedUserIDs.get(i).
     */
    ArrayList<String> alListedUsers = new ArrayList<>();
    ArrayList<String> alListedUserIDs = new ArrayList<>();
    /**
     * Raw values collected for each level, duplicates included. The unique lists below are the
     * deduplicated versions actually shown, so spinner positions index the unique lists.
     */
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();

    /**
     * Rows that survive the current state, zone or branch filter. Each lower level filters the
     * subset chosen by the level above instead of all rows.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();

    /**
     * One status per create reply for the current batch. resetFields renders it once its size
     * reaches finalSelectedCustomerIds.size().
     */
    ArrayList<PlanCreatedResponse> alPlanCreatedStatus = new ArrayList<>();

    /**
     * Takes no arguments; all state is built after the view is inflated.
     */
    public static CreateFragment newInstance() {
        CreateFragment f = new CreateFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootview = inflater.inflate(R.layout.fragment_create, null);
        // The views are bound and the first requests are sent before the root is returned.
        // setHasOptionsMenu makes onCreateOptionsMenu run for this fragment.
        initializeUserInterface();
        setHasOptionsMenu(true);
        return mRootview;
    }

    private void initializeUserInterface() {
        // The activity context is reused for TinyDB, network checks, adapters and the customer
        // dialog.
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        oDispatcher = this;
        oGson = new Gson();
        contentView = (LinearLayout) mRootview.findViewById(R.id.contentView);
        iOnCustomerSelected = this;

        errorView = (LinearLayout) mRootview.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        ulProgressView = (ProgressBar) mRootview.findViewById(R.id.ul_progressView);
        errorMessage = (TextView) mRootview.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootview.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootview.findViewById(R.id.refreshView);
        messageView = (TextView) mRootview.findViewById(R.id.messageView);
        createPlanView = (LinearLayout) mRootview.findViewById(R.id.createPlanView);
        statusView = (LinearLayout) mRootview.findViewById(R.id.statusView);
        mStateSelector = (MaterialSpinner) mRootview.findViewById(R.id.state_selector);
        mZoneSelector = (MaterialSpinner) mRootview.findViewById(R.id.zone_selector);
        mBranchSelector = (MaterialSpinner) mRootview.findViewById(R.id.branch_selector);
        mCitySelector = (MaterialSpinner) mRootview.findViewById(R.id.city_selector);
        multiCustomerSelector = (MaterialEditText) mRootview.findViewById(R.id.customer_selector);
        mDateSelector = (MaterialSpinner) mRootview.findViewById(R.id.date_selector);
        mTargetSelector = (MaterialSpinner) mRootview.findViewById(R.id.target_selector);
        etPurposeText = (MaterialEditText) mRootview.findViewById(R.id.purpose_text_input);
        bActionCreatePlan = (CircularProgressButton) mRootview.findViewById(R.id.b_action_create_plan);

        // Puts the create button in indeterminate mode so it spins while the create requests are
        // pending.
        bActionCreatePlan.setIndeterminateProgressMode(true);


        // All six spinners share onItemSelected, which tells them apart by view id.
        mStateSelector.setOnItemSelectedListener(this);
        mCitySelector.setOnItemSelectedListener(this);
        mBranchSelector.setOnItemSelectedListener(this);
        mZoneSelector.setOnItemSelectedListener(this);
        mDateSelector.setOnItemSelectedListener(this);
        mTargetSelector.setOnItemSelectedListener(this);
        refreshView.setOnClickListener(this);
        multiCustomerSelector.setOnClickListener(this);
        bActionCreatePlan.setOnClickListener(this);

        // Without a network no request is sent and only the error view is shown; the refresh
        // button or menu item calls refreshInterface to try again.
        if (Commons.isNetworkAvailable(oContext)) {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // The two requests run independently and may reply in either order, since each
            // RequestSource has its own branch in onResultReceived.
            new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNumber));
            new Processor(oDispatcher, RequestSource.GET_USER_LIST).execute(API.fGetUserList(oDatabase.getString("USER_UID")));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Each reply is routed by the RequestSource given to the Processor that sent it.
        switch (from) {
            case GET_DETAILS:
                try {
                    // The progress bar is hidden before any check, so every outcome below,
                    // including the catch blocks, leaves it hidden.
                    progressView.setVisibility(View.GONE);
                    if (result.isEmpty() || result == null) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    // A reply is either an object with errorCode and errorMessage, or an object
                    // with a Response array whose first element's RESP_CODE decides for the whole
                    // array. If neither key is present, nothing is shown.
                    JSONObject object = new JSONObject(result);
                    if (object.has("errorCode")) {
                        String errorText = object.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errorText);
                    } else if (object.has("Response")) {
                        JSONArray jsonArray = object.getJSONArray("Response");
                        // Only element 0 is checked for RESP_CODE. When that key is missing, no
                        // branch below runs and the view is left as it was.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int respCode = jsonObject.getInt("RESP_CODE");
                            if (respCode == 0) {
                                alSourceDetails.clear();
                                alState.clear();
                                String jsonString;
                                StateZoneCity oSourceDetail;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonString = jsonArray.getJSONObject(i).toString();
                                    oSourceDetail = oGson.fromJson(jsonString, StateZoneCity.class);
                                    // Empty zone, branch and city fields become NOT_DEFINED so the
                                    // cascade can detect missing levels. For example, a row with
                                    // zone "", branch "B1" and city "" is stored with zone
                                    // NOT_DEFINED, branch "B1" and city NOT_DEFINED. Empty states
                                    // are not replaced.
                                    if (oSourceDetail.getBranch().isEmpty()) {
                                        oSourceDetail.setBranch(NOT_DEFINED);
                                    }
                                    if (oSourceDetail.getZone().isEmpty()) {
                                        oSourceDetail.setZone(NOT_DEFINED);
                                    }
                                    if (oSourceDetail.getCity().isEmpty()) {
                                        oSourceDetail.setCity(NOT_DEFINED);
                                    }
                                    alSourceDetails.add(oSourceDetail);
                                }
                                // Rows with an empty state are skipped when states are collected.
                                // Rows A, A, B and "" give alState [A, A, B], which
                                // Commons.getUniqueArrayList turns into one entry per distinct
                                // state.
                                if (alSourceDetails.size() > 0) {
                                    String state;
                                    for (int i = 0; i < alSourceDetails.size(); i++) {
                                        state = alSourceDetails.get(i).getState();
                                        if (!state.isEmpty()) {
                                            alState.add(state);
                                        }
                                    }
                                    if (alState.size() > 0) {
                                        uniqueStates = Commons.getUniqueArrayList(alState);
                                        // The adapter is built from uniqueStates, so a
                                        // state_selector position indexes that list in
                                        // onItemSelected.
                                        ArrayAdapter stateAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        mStateSelector.setAdapter(stateAdapter);
                                        mStateSelector.setPaddingSafe(0, 0, 0, 0);
                                        mStateSelector.setVisibility(View.VISIBLE);
                                        // Lower levels and the plan form are hidden, and the old
                                        // customer checks are cleared, so a new state choice
                                        // rebuilds everything below it.
                                        mCitySelector.setVisibility(View.GONE);
                                        messageView.setVisibility(View.GONE);
                                        createPlanView.setVisibility(View.GONE);
                                        resetCustomerSelection();
                                        mZoneSelector.setVisibility(View.GONE);
                                        mBranchSelector.setVisibility(View.GONE);
                                        contentView.setVisibility(View.VISIBLE);
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }
                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                            }
                        }
                    }
                } catch (org.json.JSONException e) {
                    // Parse failures and missing fields end up here with a fixed message in the
                    // error view. The lists that were cleared before the failure stay cleared.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            case CUSTOMER_DETAILS:
                try {
                    // Reply to a customer lookup started by the zone, branch or city spinner.
                    progressView.setVisibility(View.GONE);
                    if (result.isEmpty() || result == null) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    if (object.has("errorCode")) {
                        String errorText = object.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errorText);
                    } else if (object.has("Response")) {
                        JSONArray jsonArray = object.getJSONArray("Response");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int respCode = jsonObject.getInt("RESP_CODE");
                            // RESP_MSG is read before RESP_CODE is tested. A reply without it
                            // throws JSONException and lands in the catch below, even when the
                            // code is 0.
                            String respMsg = jsonObject.getString("RESP_MSG");
                            if (respCode == 0) {
                                // All three lists are cleared together so labels and customers
                                // keep the same indexes.
                                alCustomerDataSource.clear();
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                String jsonString;
                                Customer oCustomerDetail;
                                // alSelectedCustomers is cleared with the labels, so dialog
                                // position i maps to alSelectedCustomers.get(i).
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonString = jsonArray.getJSONObject(i).toString();
                                    oCustomerDetail = oGson.fromJson(jsonString, Customer.class);
                                    alCustomerDataSource.add(oCustomerDetail);
                                }
                                if (alCustomerDataSource.size() > 0) {
                                    for (int i = 0; i < alCustomerDataSource.size(); i++) {
                                        alSelectedCustomers.add(alCustomerDataSource.get(i));
                                        // Labels add the mobile number only when it is present.
                                        // NAME "X" with MOBILE_NO "123" gives "X (123 )", and with
                                        // an empty MOBILE_NO it gives just "X".
                                        if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty()) {
                                            strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                        } else {
                                            strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                        }
                                    }
                                    if (strSelectedCustomer.size() > 0) {
                                        contentView.setVisibility(View.VISIBLE);
                                        // setCustomerData appends one unchecked slot per label,
                                        // which the dialog needs before it can open.
                                        setCustomerData();
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    }

                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }
                            } else {
                                // A non-zero RESP_CODE shows the server's own RESP_MSG in the
                                // error view.
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, respMsg);
                            }
                        }
                    }
                } catch (org.json.JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            case GET_USER_LIST:
                // Hidden before parsing, so a failed reply does not leave the small progress bar
                // spinning.
                ulProgressView.setVisibility(View.GONE);
                try {
                    // An empty reply or an errorCode reply is shown; the refresh button asks for
                    // the list again.
                    if (result.isEmpty() || result == null) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    } else {

                        JSONObject object = new JSONObject(result);
                        if (object.has("errorCode")) {
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, object.getString("errorMessage"));
                        } else if (object.has("Response")) {
                            JSONArray jsonArray = object.getJSONArray("Response");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.has("RESP_CODE")) {
                                int respCode = jsonObject.getInt("RESP_CODE");
                                if (respCode == 0) {
                                    alListedUsers.clear();
                                    alListedUserIDs.clear();
                                    String uid, name, number;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getString throws when a key is absent. The catch below
                                        // then drops the rest of the reply, and the lists may hold
                                        // only the users read before the failure.
                                        uid = jsonArray.getJSONObject(i).getString("user_uid");
                                        name = jsonArray.getJSONObject(i).getString("user_name");
                                        number = jsonArray.getJSONObject(i).getString("mobile_no");
                                        // Labels take the form "name (number)". The id is appended
                                        // at the same moment, so a target_selector position maps
                                        // straight to alListedUserIDs.
                                        alListedUsers.add(name + " (" + number + ")");
                                        alListedUserIDs.add(uid);
                                    }
                                    // The target spinner is rebuilt from the fresh lists, so any
                                    // earlier target position no longer applies.
                                    ArrayAdapter uAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                                    uAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mTargetSelector.setAdapter(uAdapter);
                                    mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * Pairs a request's uniqueId with the reply message. CUST_ID stores the uniqueId as given, and
     * resetFields shows it after "For ".
     */
    private PlanCreatedResponse getStatus(String uniqueId, String responseMessage) {
        PlanCreatedResponse oStatus = new PlanCreatedResponse();
        oStatus.setCUST_ID(uniqueId);
        oStatus.setSTATUS(responseMessage);
        return oStatus;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the home and refresh entries handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Home starts MainActivity, finishes the current activity and plays the slide
                // transition.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                refreshInterface();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {
        // Called once per ParallelProcessor request started by the create button. Each reply that
        // is empty, has an errorCode, or has a RESP_CODE adds exactly one status, and resetFields
        // runs when the count reaches the number of selected customers. With three customers, for
        // example, the third recorded reply triggers it, in whatever order the replies arrive.
        if (from == RequestSource.CREATE_JP_DETAILS) {
            try {
                if (result.isEmpty() || result == null) {
                    // An empty reply becomes an INVALID_RESPONSE status for that customer instead
                    // of stopping the batch.
                    alPlanCreatedStatus.add(getStatus(uniqueId, getString(R.string.INVALID_RESPONSE)));
                    if (alPlanCreatedStatus.size() == finalSelectedCustomerIds.size()) {
                        resetFields();
                    }
                    return;
                }
                JSONObject object = new JSONObject(result);
                if (object.has("errorCode")) {
                    String errorText = object.getString("errorMessage");
                    alPlanCreatedStatus.add(getStatus(uniqueId, errorText));
                    if (alPlanCreatedStatus.size() == finalSelectedCustomerIds.size()) {
                        resetFields();
                    }
                } else if (object.has("Response")) {
                    JSONArray jsonArray = object.getJSONArray("Response");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // A Response whose first element lacks RESP_CODE adds no status, so that
                    // request does not count toward the total.
                    if (jsonObject.has("RESP_CODE")) {
                        int respCode = jsonObject.getInt("RESP_CODE");
                        String respMsg = jsonObject.getString("RESP_MSG");
                        // RESP_MSG is stored whatever the RESP_CODE value, so success and failure
                        // differ only in the message text shown later.
                        alPlanCreatedStatus.add(getStatus(uniqueId, respMsg));
                        if (alPlanCreatedStatus.size() == finalSelectedCustomerIds.size()) {
                            resetFields();
                        }
                    }
                }
            } catch (org.json.JSONException e) {
                // A parse failure adds no status. It shows the message and re-enables the inputs
                // so the user can try again.
                interruptPlanCreation("JSONException Caught@CREATE_JP_DETAILS");
            } catch (NullPointerException e) {
                interruptPlanCreation("NullPointerException Caught@CREATE_JP_DETAILS");
            } catch (Exception e) {
                interruptPlanCreation("Exception Caught@CREATE_JP_DETAILS");
            }
        }
    }

    private void resetCustomerSelection() {
        // Only the checked state and the selector text are cleared; the labels and the customer
        // list stay. The two selection lists are empty afterwards, so setCustomerData or the loop
        // in resetFields must refill them before the dialog is reopened.
        multiCustomerSelector.setVisibility(View.GONE);
        multiCustomerSelector.setText("");
        isSelectedCustomer.clear();
        iCheckedCustomer.clear();
    }

    private void interruptPlanCreation(String strMessage) {
        // The message goes to messageView through Commons.dispatchError, and the button is
        // switched to the interrupt state with its click restored.
        Commons.dispatchError(messageView, strMessage);
        enableViews(true);
        bActionCreatePlan.setClickable(true);
        bActionCreatePlan.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Unboxes the checked flags into the boolean[] that setMultiChoiceItems takes. A null element
     * would throw NullPointerException during unboxing.
     */
    private boolean[] toPrimitiveBoolArray(final List<Boolean> booleanList) {
        final boolean[] primitives = new boolean[booleanList.size()];
        int index = 0;
        for (Boolean object : booleanList) {
            primitives[index++] = object;
        }
        return primitives;
    }

    /**
     * Copies the labels into the String[] that setMultiChoiceItems takes, in the same order.
     */
    private String[] toPrimitiveStringArray(final List<String> stringList) {
        final String[] primitives = new String[stringList.size()];
        int index = 0;
        for (String object : stringList) {
            primitives[index++] = object;
        }
        return primitives;
    }

    /**
     * Sends the same two requests as initializeUserInterface. It also hides statusView, so the
     * results of the last batch disappear, while the user list keeps its old entries until the new
     * reply arrives.
     */
    private void refreshInterface() {
        if (Commons.isNetworkAvailable(oContext)) {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            errorView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNumber));
            new Processor(oDispatcher, RequestSource.GET_USER_LIST).execute(API.fGetUserList(oDatabase.getString("USER_UID")));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the refresh button, the customer field (which opens the dialog) and the create
        // button.
        switch (v.getId()) {
            case R.id.refreshView:
                refreshInterface();
                break;
            case R.id.customer_selector:
                // Removes any "select customer" error that an earlier create attempt left on the
                // field.
                multiCustomerSelector.clearValidators();
                statusView.setVisibility(View.GONE);
                AlertDialog.Builder listBuilder = new AlertDialog.Builder(oContext);
                // Copies taken before the dialog opens. The dialog's listener changes the live
                // lists directly, and Cancel restores these copies.
                final ArrayList<Boolean> alPreviousSelected = new ArrayList<>(isSelectedCustomer);
                final ArrayList<Integer> alPreviousChecked = new ArrayList<>(iCheckedCustomer);
                listBuilder.setTitle(getString(R.string.select_customer));
                // Dialog position i is label i, flag i and slot i of iCheckedCustomer.
                // setCustomerData sizes the lists to the labels, so set(position, ...) stays in
                // range.
                listBuilder.setMultiChoiceItems(toPrimitiveStringArray(strSelectedCustomer), toPrimitiveBoolArray(isSelectedCustomer), new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                        // With four customers, checking rows 0 and 2 leaves iCheckedCustomer as
                        // [0, -1, 2, -1] and isSelectedCustomer as [true, false, true, false].
                        if (isChecked) {
                            isSelectedCustomer.set(position, true);
                            iCheckedCustomer.set(position, position);
                        } else {
                            iCheckedCustomer.set(position, -1);
                            isSelectedCustomer.set(position, false);
                        }
                    }
                });
                listBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the live slot list. onOkay copies the non -1 entries into
                        // finalSelectedCustomerIds, so later changes to the slots do not change
                        // the batch.
                        iOnCustomerSelected.onOkay(iCheckedCustomer);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Toggles made before Cancel are rolled back to the state the dialog
                        // opened with. finalSelectedCustomerIds keeps its previous value.
                        isSelectedCustomer.clear();
                        isSelectedCustomer.addAll(alPreviousSelected);
                        iCheckedCustomer.clear();
                        iCheckedCustomer.addAll(alPreviousChecked);
                        dialog.cancel();
                        iOnCustomerSelected.onCancel();
                    }
                }).show();
                break;
            case R.id.b_action_create_plan:
                etPurposeText.clearFocus();
                bActionCreatePlan.requestFocus();
                // The button returns to its idle state before validation, so an earlier complete
                // or interrupt state is cleared on every tap.
                bActionCreatePlan.setProgress(Config.RESET_PROGRESS);
                if (Commons.isNetworkAvailable(oContext)) {
                    // The value stored under USER_UID is passed as the agent argument of
                    // fCreateJPDetails.
                    String strAgentMob = oDatabase.getString("USER_UID");
                    String strPurposeText = etPurposeText.getText().toString();
                    messageView.setVisibility(View.GONE);
                    ArrayList<Boolean> fieldClearer = new ArrayList<>();
                    // Checks run in a fixed order: date, target, purpose, customers. Only the
                    // first missing field gets an error per tap; for example, with a date chosen
                    // and no target, only the target spinner shows an error.
                    if (strCreatedDate.isEmpty()) {
                        fieldClearer.add(false);
                        mDateSelector.setError(getString(R.string.SELECT_A_DATE));
                    } else if (strTargetUserId.isEmpty()) {
                        fieldClearer.add(false);
                        mTargetSelector.setError(getString(R.string.SELECT_TARGET));
                    } else if (strPurposeText.isEmpty()) {
                        fieldClearer.add(false);
                        etPurposeText.setError(getString(R.string.EMPTY_PURPOSE_TEXT));
                    } else if (finalSelectedCustomerIds.size() == 0) {
                        fieldClearer.add(false);
                        multiCustomerSelector.setError(getString(R.string.select_customer));
                    } else if (!fieldClearer.contains(false)) {
                        // The button shows progress and stops taking clicks, and the inputs are
                        // locked until resetFields or interruptPlanCreation runs.
                        bActionCreatePlan.setProgress(Config.UPDATE_PROGRESS);
                        bActionCreatePlan.setClickable(false);
                        enableViews(false);
                        try {
                            // One create request is sent per checked customer, each through its
                            // own ParallelProcessor with the customer name as its third argument.
                            // Replies arrive in onTaskCompleted in any order.
                            for (int i = 0; i < finalSelectedCustomerIds.size(); i++) {
                                alPlanCreatedStatus.clear();
                                // The entries are dialog positions, so they index
                                // alSelectedCustomers directly; [0, 2] sends requests for the
                                // first and third customers.
                                String strCid = alSelectedCustomers.get(finalSelectedCustomerIds.get(i)).getCUST_ID();
                                String strCustomerName = alSelectedCustomers.get(finalSelectedCustomerIds.get(i)).getNAME();
                                Log.e("strCustomerName", strCustomerName);
                                new ParallelProcessor(oDispatcher, RequestSource.CREATE_JP_DETAILS, strCustomerName).execute(API.fCreateJPDetails(strTargetUserId, strAgentMob, strCreatedDate, strPurposeText, strCid));
                            }
                        } catch (MalformedURLException malformedURLException) {
                            interruptPlanCreation("MalformedURLException@CREATE_JP_DETAILS");
                        } catch (URISyntaxException uriSyntaxException) {
                            interruptPlanCreation("URISyntaxException@CREATE_JP_DETAILS");
                        }
                    }
                } else {
                    Commons.dispatchError(messageView, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
        }
    }

    /**
     * Toggles the four plan inputs only. The create button's clickability is set separately by
     * each caller.
     */
    private void enableViews(boolean flagStatus) {
        multiCustomerSelector.setEnabled(flagStatus);
        mTargetSelector.setEnabled(flagStatus);
        mDateSelector.setEnabled(flagStatus);
        etPurposeText.setEnabled(flagStatus);
    }

    private void resetFields() {
        // The button shows the complete state at once. The Runnable runs after
        // Config.POST_DELAY_TIME, so that state stays visible before the form is cleared.
        bActionCreatePlan.setProgress(Config.COMPLETE_PROGRESS);
        bActionCreatePlan.setClickable(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etPurposeText.setText("");
                strCreatedDate = "";
                strTargetUserId = "";
                // Old rows are removed first so statusView shows only this batch.
                statusView.removeAllViews();
                // One row per recorded reply, showing "Request Status" plus the message and "For"
                // plus the stored id.
                for (int i = 0; i < alPlanCreatedStatus.size(); i++) {
                    View listLayout = LayoutInflater.from(oContext).inflate(R.layout.list_item_create_plan_response, null);
                    TextView channelNameView = (TextView) listLayout.findViewById(R.id.channel_name);
                    TextView channelStatus = (TextView) listLayout.findViewById(R.id.tv_status);
                    channelStatus.setText("Request Status " + alPlanCreatedStatus.get(i).getSTATUS());
                    channelNameView.setText("For " + alPlanCreatedStatus.get(i).getCUST_ID());
                    statusView.addView(listLayout);
                }
                statusView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                // The plan form stays hidden until the next Ok in the customer dialog.
                createPlanView.setVisibility(View.GONE);
                bActionCreatePlan.setProgress(Config.RESET_PROGRESS);
                resetCustomerSelection();
                // The same customer list stays loaded. Refilling one unchecked slot per label lets
                // the dialog reopen for the same customers without another lookup.
                for (int i = 0; i < strSelectedCustomer.size(); i++) {
                    isSelectedCustomer.add(false);
                    iCheckedCustomer.add(-1);
                }
                // Calls refresh on the static oRefresher of ApproveFragment and of ViewFragment
                // once a batch has finished.
                ApproveFragment.oRefresher.refresh();
                ViewFragment.oRefresher.refresh();
                enableViews(true);
            }
        }, Config.POST_DELAY_TIME);
    }


    /**
     * Drives the location cascade. Each level filters the rows kept by the level above; a level
     * whose first value is NOT_DEFINED is skipped, and the lowest level reached either shows a
     * city spinner or fetches customers.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                // A negative position hides every level below the state and clears the customer
                // checks.
                if (position >= 0) {
                    // Positions index uniqueStates because the state adapter was built from it in
                    // onResultReceived.
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);
                    dsSelectedZone.clear();
                    alZone.clear();
                    String strZone;
                    // Every row of the chosen state goes into dsSelectedZone, even rows whose zone
                    // is NOT_DEFINED.
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            strZone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strZone);
                        }
                    }
                    // Only the first collected zone is tested. With rows (A, NOT_DEFINED) and (A,
                    // Z1), alZone.get(0) is NOT_DEFINED, so state A skips the zone level and goes
                    // straight to branches.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter zoneAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(zoneAdapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        createPlanView.setVisibility(View.GONE);
                        resetCustomerSelection();
                        mBranchSelector.setVisibility(View.GONE);
                    } else {
                        mZoneSelector.setVisibility(View.GONE);
                        // In this fallback the branch list is built from all rows of the state,
                        // and dsSelectedBranch holds them for the branch spinner to filter.
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        String strBranch;
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                strBranch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strBranch);
                            }
                        }
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter branchAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(branchAdapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                            messageView.setVisibility(View.GONE);
                            createPlanView.setVisibility(View.GONE);
                            resetCustomerSelection();
                        } else {
                            mBranchSelector.setVisibility(View.GONE);
                            // In the last fallback the cities come from all rows of the state.
                            // When the first city is NOT_DEFINED too, CITY_NOT_FOUND is shown and
                            // no customer lookup is made for the state.
                            dsSelectedCity.clear();
                            alCity.clear();
                            String strCity;
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    strCity = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strCity);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(cityAdapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);
                                mCitySelector.setVisibility(View.VISIBLE);
                            } else {
                                mCitySelector.setVisibility(View.GONE);
                                messageView.setVisibility(View.GONE);
                                createPlanView.setVisibility(View.GONE);
                                resetCustomerSelection();
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.CITY_NOT_FOUND));
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    resetCustomerSelection();
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.zone_selector:
                // Choosing a zone clears the plan form and the customer checks before any
                // filtering, so customer labels from an earlier area cannot be used.
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                createPlanView.setVisibility(View.GONE);
                resetCustomerSelection();
                if (position >= 0) {
                    // Positions index uniqueZones, the list the zone adapter was built from.
                    String strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    String strBranch;
                    // Filters only the rows the chosen state left in dsSelectedZone, so the same
                    // zone name under another state is not matched.
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            strBranch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strBranch);
                        }
                    }
                    Log.e("alBranch", alBranch.size() + "");
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter branchAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(branchAdapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        createPlanView.setVisibility(View.GONE);
                        resetCustomerSelection();
                    } else {
                        mBranchSelector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();
                        String strCity;
                        // Cities are taken from the zone's rows when the zone has no defined
                        // branches.
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                strCity = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strCity);
                            }
                        }
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(cityAdapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);
                            mCitySelector.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                mCitySelector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                // With no defined branch or city under the zone, customers are
                                // fetched by zone with the "Z" argument. The checked slots were
                                // already cleared by resetCustomerSelection above, so only the
                                // labels and customers are cleared here.
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressView.setVisibility(View.VISIBLE);
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    resetCustomerSelection();
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            // City is the lowest level, so every valid choice fetches customers with the "C"
            // argument.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                if (position >= 0) {
                    try {
                        // Positions index uniqueCities, which whichever level last built the city
                        // adapter has set.
                        String strSelectedCity = uniqueCities.get(position);
                        createPlanView.setVisibility(View.GONE);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        // This case does not call resetCustomerSelection first, so all four
                        // selection lists are cleared here before the lookup.
                        isSelectedCustomer.clear();
                        iCheckedCustomer.clear();
                        progressView.setVisibility(View.VISIBLE);
                        new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "C", strSelectedCity));
                    } catch (Exception ex) {
                    }
                } else {
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    resetCustomerSelection();
                }
                break;
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                if (position >= 0) {
                    // Positions index uniqueBranches. The branch adapter may have come from the
                    // state fallback or from a zone.
                    String strSelectedBranch = uniqueBranches.get(position);
                    createPlanView.setVisibility(View.GONE);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    dsSelectedCity.clear();
                    alCity.clear();
                    String strCity;
                    // dsSelectedBranch holds either a zone's rows or a state's rows, depending on
                    // which level built the branch spinner.
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            strCity = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strCity);
                        }
                    }
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(cityAdapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            mCitySelector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            isSelectedCustomer.clear();
                            iCheckedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);
                            // With no defined city under the branch, customers are fetched by
                            // branch with the "B" argument, after the selection lists are cleared
                            // so setCustomerData starts from empty.
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    resetCustomerSelection();
                }
                break;
            case R.id.date_selector:
                // While no target is chosen, rebuilds the target adapter so users loaded after
                // onOkay also appear.
                if (strTargetUserId.isEmpty()) {
                    ArrayAdapter uAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                    uAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mTargetSelector.setAdapter(uAdapter);
                    mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                }
                if (position >= 0) {
                    // The spinner shows Commons.getDates(Config.CREATE_DATES) while the stored
                    // value comes from getFormattedDates at the same index, so both lists must
                    // have the same length and order.
                    strCreatedDate = Commons.getFormattedDates(Config.CREATE_DATES).get(position);
                } else {
                    strCreatedDate = "";
                }
                break;
            case R.id.target_selector:
                if (position >= 0) {
                    // Positions match alListedUserIDs because the labels and ids are appended
                    // together in the GET_USER_LIST branch.
                    strTargetUserId = alListedUserIDs.get(position);
                } else {
                    strTargetUserId = "";
                }
                break;
        }

    }

    @Override
    public void onOkay(ArrayList<Integer> alPositions) {
        // Keeps only the checked positions. The slots [0, -1, 2, -1] give finalSelectedCustomerIds
        // [0, 2] and a checkedCount of 2.
        finalSelectedCustomerIds.clear();
        int checkedCount = 0;
        for (int i = 0; i < alPositions.size(); i++) {
            if (alPositions.get(i) != -1) {
                finalSelectedCustomerIds.add(alPositions.get(i));
                checkedCount++;
            }
        }
        // Every Ok shows the plan form and empties the date, target and purpose, so they have to
        // be chosen again after each change to the customers.
        createPlanView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        etPurposeText.setText("");
        strCreatedDate = "";
        strTargetUserId = "";

        // The date adapter is rebuilt on each Ok from Config.CREATE_DATES. Its positions are read
        // back against the formatted dates in onItemSelected.
        ArrayAdapter dateAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Commons.getDates(Config.CREATE_DATES).toArray());
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDateSelector.setAdapter(dateAdapter);
        mDateSelector.setPaddingSafe(0, 0, 0, 0);

        // If the user list is still empty, for example because GET_USER_LIST failed silently, it
        // is requested again and its progress bar is shown.
        if (alListedUsers.isEmpty()) {
            ulProgressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.GET_USER_LIST).execute(API.fGetUserList(oDatabase.getString("USER_UID")));
        }

        // Shows the count in the customer field; zero checked rows leave it empty, and the create
        // button then rejects the batch.
        if (checkedCount != 0) {
            if (checkedCount == 1) {
                multiCustomerSelector.setText(checkedCount + " entries selected");
            } else {
                multiCustomerSelector.setText(checkedCount + " entries selected");
            }
        } else {
            multiCustomerSelector.setText("");
        }
    }

    @Override
    public void onCancel() {
        // Only hides the message. The checked state was already restored by the dialog's Cancel
        // listener before this call.
        messageView.setVisibility(View.GONE);
    }

    /**
     * Required by MultiCustomerSelector; does nothing here.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    /**
     * Required by MultiCustomerSelector; does nothing here.
     */
    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Required by MultiCustomerSelector. This fragment clears selections through its own
     * resetCustomerSelection instead.
     */
    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Nothing is reset here, so the last stored date or target is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Appends one false flag and one -1 slot per label. It assumes both lists were emptied first;
     * otherwise they would grow longer than the labels and misalign with the dialog rows.
     */
    void setCustomerData() {
        if (alSelectedCustomers.size() > 0) {
            for (int i = 0; i < strSelectedCustomer.size(); i++) {
                isSelectedCustomer.add(false);
                iCheckedCustomer.add(-1);
            }
            // The customer field appears with empty text and the inputs are enabled; the plan form
            // stays hidden until Ok is pressed.
            multiCustomerSelector.setVisibility(View.VISIBLE);
            multiCustomerSelector.setText("");
            enableViews(true);

            messageView.setVisibility(View.GONE);
            createPlanView.setVisibility(View.GONE);
        } else {
            // With no customers, NO_DATA_FOUND is shown in messageView and the selection is
            // cleared, so the customer field stays hidden.
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(getString(R.string.NO_DATA_FOUND));
            createPlanView.setVisibility(View.GONE);
            resetCustomerSelection();
        }
    }
}
