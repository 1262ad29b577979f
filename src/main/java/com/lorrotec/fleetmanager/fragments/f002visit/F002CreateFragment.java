/*
 * Builds a form for creating visit plans for a group of customers. On load it fetches location
 * rows and a list of target users. Spinner choices narrow the rows through state, zone, branch and
 * city, and a choice at the last defined level fetches customers into a multi-choice dialog. The
 * Create button sends one request per chosen customer through ParallelProcessor. onTaskCompleted
 * counts the replies and, once the count matches the selection, shows a status row per reply and
 * resets the form. Four position-indexed lists (labels, customers, checked flags, checked
 * positions) must keep equal lengths for the dialog to work.
 */
package com.lorrotec.fleetmanager.fragments.f002visit;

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
import com.lorrotec.fleetmanager.fragments.jp.ApproveFragment;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own callback target for everything it starts: Processor replies land in
 * onResultReceived, create replies in onTaskCompleted, spinner picks in onItemSelected, taps in
 * onClick, and the dialog buttons in onOkay and onCancel.
 */
public class F002CreateFragment extends Fragment implements MultiCustomerSelector, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {

    View mRootview;
    ProgressBar progressView, ulProgressView;
    ImageView errorDrawable;
    TextView errorMessage, messageView;
    LinearLayout errorView, contentView, createPlanView, statusView;
    AppCompatButton refreshView;
    TinyDB oDatabase;
    Context oContext;
    /**
     * Set to this in initializeUserInterface and passed to every Processor and ParallelProcessor,
     * so network replies come back to the methods of this fragment.
     */
    Dispatcher oDispatcher;
    /**
     * Stands in for a blank branch, zone or city after parsing; the cascade compares the first row
     * of a level against it to decide whether to skip that level.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Every parsed row of the GET_DETAILS reply; the state handler filters it by state, and each
     * later level filters one of the ds lists below.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * alCustomerDataSource holds the parsed customer reply; alSelectedCustomers copies it in the
     * same order and is what dialog positions index into when plans are created.
     */
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>(), alSelectedCustomers = new ArrayList<>();
    MaterialSpinner mStateSelector, mZoneSelector, mBranchSelector, mCitySelector, mDateSelector, mTargetSelector;
    CircularProgressButton bActionCreatePlan;
    MultiCustomerSelector iOnCustomerSelected;
    Gson oGson;
    MaterialEditText multiCustomerSelector, etPurposeText;
    /**
     * Dialog labels, one per customer, in the same order as alSelectedCustomers, so label position
     * i names customer i.
     */
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    /**
     * One slot per label, holding the slot's own index when ticked and -1 when not; for three
     * labels with the last one ticked it reads [-1, -1, 2].
     */
    final ArrayList<Integer> iCheckedCustomer = new ArrayList<>();
    /**
     * Positions ticked when the dialog's Ok was pressed, copied from iCheckedCustomer without the
     * -1 entries; its size also marks when all create replies are in.
     */
    ArrayList<Integer> finalSelectedCustomerIds = new ArrayList<>();
    /**
     * Ticked flags per label, turned into a boolean array each time the dialog opens, so ticks
     * survive closing and reopening the dialog.
     */
    ArrayList<Boolean> isSelectedCustomer = new ArrayList<>();
    /**
     * strCreatedDate and strTargetUserId are filled by the date and target spinners and set to ""
     * by onOkay and resetFields, so Create finds them empty until they are picked again.
     */
    String strMobileNumber, strCreatedDate, strTargetUserId;
    /**
     * alListedUsers and alListedUserIDs are parallel: label i ("name (mobile)") belongs to ID i.
     * The unique lists back the location spinner adapters, so a spinner position is an index into
     * them.
     */
    ArrayList<String> alListedUsers = new ArrayList<>(), alListedUserIDs = new ArrayList<>(), alState = new ArrayList<>(), alCity = new ArrayList<>(), alZone = new ArrayList<>(), alBranch = new ArrayList<>(), uniqueStates = new ArrayList<>(), uniqueCities = new ArrayList<>(), uniqueZones = new ArrayList<>(), uniqueBranches = new ArrayList<>();
    /**
     * Rows kept by the last zone, branch or city filter; the next level filters these subsets
     * rather than all rows.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>(), dsSelectedZone = new ArrayList<>(), dsSelectedBranch = new ArrayList<>();
    /**
     * One entry per create reply that resetFields can show; its size is compared with
     * finalSelectedCustomerIds to detect the end of a batch.
     */
    ArrayList<PlanCreatedResponse> alPlanCreatedStatus = new ArrayList<>();

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static F002CreateFragment newInstance() {
        return new F002CreateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, and initializeUserInterface runs before the view is returned
        // because it looks up every child view from mRootview.
        mRootview = inflater.inflate(R.layout.fragment_create, null);
        initializeUserInterface();
        // Turns on the menu that onCreateOptionsMenu inflates with its home and refresh items.
        setHasOptionsMenu(true);
        return mRootview;
    }

    /**
     * Binds every view, registers this fragment as listener for the six spinners and three
     * clickable views, then starts the two load requests if a network is present. Without a
     * network only the error view is shown and nothing is fetched until a refresh.
     */
    private void initializeUserInterface() {
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        oDispatcher = this;
        oGson = new Gson();
        contentView = mRootview.findViewById(R.id.contentView);
        // Dialog buttons call onOkay and onCancel through this field rather than directly.
        iOnCustomerSelected = this;
        errorView = mRootview.findViewById(R.id.errorView);
        progressView = mRootview.findViewById(R.id.progressView);
        ulProgressView = mRootview.findViewById(R.id.ul_progressView);
        errorMessage = mRootview.findViewById(R.id.errorMessage);
        errorDrawable = mRootview.findViewById(R.id.errorDrawable);
        refreshView = mRootview.findViewById(R.id.refreshView);
        messageView = mRootview.findViewById(R.id.messageView);
        createPlanView = mRootview.findViewById(R.id.createPlanView);
        statusView = mRootview.findViewById(R.id.statusView);
        mStateSelector = mRootview.findViewById(R.id.state_selector);
        mZoneSelector = mRootview.findViewById(R.id.zone_selector);
        mBranchSelector = mRootview.findViewById(R.id.branch_selector);
        mCitySelector = mRootview.findViewById(R.id.city_selector);
        multiCustomerSelector = mRootview.findViewById(R.id.customer_selector);
        mDateSelector = mRootview.findViewById(R.id.date_selector);
        mTargetSelector = mRootview.findViewById(R.id.target_selector);
        etPurposeText = mRootview.findViewById(R.id.purpose_text_input);
        bActionCreatePlan = mRootview.findViewById(R.id.b_action_create_plan);
        // Puts the button in indeterminate mode so the progress values set later (reset, update,
        // complete, interrupt) show as states rather than a percentage.
        bActionCreatePlan.setIndeterminateProgressMode(true);
        mStateSelector.setOnItemSelectedListener(this);
        mCitySelector.setOnItemSelectedListener(this);
        mBranchSelector.setOnItemSelectedListener(this);
        mZoneSelector.setOnItemSelectedListener(this);
        mDateSelector.setOnItemSelectedListener(this);
        mTargetSelector.setOnItemSelectedListener(this);
        refreshView.setOnClickListener(this);
        multiCustomerSelector.setOnClickListener(this);
        bActionCreatePlan.setOnClickListener(this);
        if (Commons.isNetworkAvailable(oContext)) {
            // Kept in a field because the zone, branch and city handlers reuse it for customer
            // requests.
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // The two requests run independently, and their replies reach onResultReceived in
            // whatever order they finish, told apart by their RequestSource.
            new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNumber));
            new Processor(oDispatcher, RequestSource.GET_USER_LIST).execute(API.fGetUserList(oDatabase.getString("USER_UID")));
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Handles the replies of the three Processor requests. The GET_DETAILS and CUSTOMER_DETAILS
     * branches share one reply shape: an errorCode object, or a Response array whose first element
     * carries RESP_CODE, where 0 means the array holds data rows.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_DETAILS:
                try {
                    // Hidden before parsing so the spinner goes away on the error paths too.
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        JSONObject json = new JSONObject(result);
                        // An object with errorCode carries its own errorMessage text, which is
                        // shown as is.
                        if (json.has("errorCode")) {
                            String em = json.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, em);
                        } else {
                            if (json.has("Response")) {
                                JSONArray oJsonArray = json.getJSONArray("Response");
                                // Only the first element's RESP_CODE is read; when it is missing,
                                // none of the branches below runs and nothing new is shown.
                                JSONObject oJsonObject = oJsonArray.getJSONObject(0);
                                if (oJsonObject.has("RESP_CODE")) {
                                    if (oJsonObject.getInt("RESP_CODE") != 0) {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    } else {
                                        // Both lists are cleared before refilling so a refresh
                                        // replaces the rows instead of appending to them.
                                        alSourceDetails.clear();
                                        alState.clear();
                                        for (int i = 0; i < oJsonArray.length(); i++) {
                                            String s = oJsonArray.getJSONObject(i).toString();
                                            // Every element, the first one with RESP_CODE
                                            // included, is mapped to a StateZoneCity by Gson.
                                            StateZoneCity oStateZoneCity = oGson.fromJson(s, StateZoneCity.class);
                                            // A blank level becomes NOT_DEFINED so the cascade can
                                            // detect a missing zone, branch or city; a null value
                                            // here throws, landing in the NullPointerException
                                            // catch below.
                                            if (oStateZoneCity.getBranch().isEmpty()) {
                                                oStateZoneCity.setBranch(NOT_DEFINED);
                                            }
                                            if (oStateZoneCity.getZone().isEmpty()) {
                                                oStateZoneCity.setZone(NOT_DEFINED);
                                            }
                                            if (oStateZoneCity.getCity().isEmpty()) {
                                                oStateZoneCity.setCity(NOT_DEFINED);
                                            }
                                            alSourceDetails.add(oStateZoneCity);
                                        }
                                        if (alSourceDetails.size() > 0) {
                                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                                String strSelectedState = alSourceDetails.get(i).getState();
                                                // Rows with a blank state are left out of the state
                                                // list but stay in alSourceDetails.
                                                if (!strSelectedState.isEmpty()) {
                                                    alState.add(strSelectedState);
                                                }
                                            }
                                            if (alState.size() > 0) {
                                                // Duplicates are removed, so rows with states [A, A,
                                                // B] give two spinner entries, and onItemSelected
                                                // reads uniqueStates at the picked position to get
                                                // the state back.
                                                uniqueStates = Commons.getUniqueArrayList(alState);
                                                ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                mStateSelector.setAdapter(aa);
                                                mStateSelector.setPaddingSafe(0, 0, 0, 0);
                                                mStateSelector.setVisibility(View.VISIBLE);
                                                // A fresh load hides every level below state and
                                                // drops any customer selection, so choices start
                                                // again from the state spinner.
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
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException je) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException ne) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Reply to a zone, branch or city customer request, used to fill the customer dialog.
            case CUSTOMER_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        JSONObject json = new JSONObject(result);
                        if (json.has("errorCode")) {
                            String em = json.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, em);
                        } else {
                            if (json.has("Response")) {
                                JSONArray oJsonArray = json.getJSONArray("Response");
                                JSONObject oJsonObject = oJsonArray.getJSONObject(0);
                                if (oJsonObject.has("RESP_CODE")) {
                                    int RESP_CODE = oJsonObject.getInt("RESP_CODE");
                                    // RESP_MSG is read along with the code because a non-zero code
                                    // shows that text as the error.
                                    String RESP_MSG = oJsonObject.getString("RESP_MSG");
                                    if (RESP_CODE != 0) {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                    } else {
                                        // alSelectedCustomers is cleared here with the labels,
                                        // so both come from this reply alone.
                                        alCustomerDataSource.clear();
                                        alSelectedCustomers.clear();
                                        strSelectedCustomer.clear();
                                        // Each element, the first included, becomes one Customer
                                        // in reply order, and that order fixes the dialog
                                        // positions.
                                        for (int i = 0; i < oJsonArray.length(); i++) {
                                            String s = oJsonArray.getJSONObject(i).toString();
                                            Customer oCustomer = oGson.fromJson(s, Customer.class);
                                            alCustomerDataSource.add(oCustomer);
                                        }
                                        if (alCustomerDataSource.size() > 0) {
                                            for (int i = 0; i < alCustomerDataSource.size(); i++) {
                                                alSelectedCustomers.add(alCustomerDataSource.get(i));
                                                // A customer with a mobile number is labelled "NAME
                                                // (MOBILE )", with a space before the closing
                                                // bracket; a blank number leaves just the name.
                                                if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty()) {
                                                    strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                                } else {
                                                    strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                                }
                                            }
                                            if (strSelectedCustomer.size() > 0) {
                                                contentView.setVisibility(View.VISIBLE);
                                                // Adds one unticked flag and one -1 slot per label,
                                                // matching the labels just built.
                                                setCustomerData();
                                            } else {
                                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                            }
                                        } else {
                                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException je) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException ne) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Fills the target user spinner. The progress view hidden here belongs to the user
            // list only, separate from the main one.
            case GET_USER_LIST:
                ulProgressView.setVisibility(View.GONE);
                // Any exception in this branch ends handling without a message.
                try {
                    if (result != null && !result.isEmpty()) {
                        JSONObject json = new JSONObject(result);
                        // An error reply, or an empty body, is shown; the refresh button asks
                        // for the list again.
                        if (json.has("errorCode")) {
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, json.getString("errorMessage"));
                        } else {
                            if (json.has("Response")) {
                                JSONArray oJsonArray = json.getJSONArray("Response");
                                JSONObject oJsonObject = oJsonArray.getJSONObject(0);
                                if (oJsonObject.has("RESP_CODE")) {
                                    int RESP_CODE = oJsonObject.getInt("RESP_CODE");
                                    // Only a zero code replaces the lists; a non-zero code keeps
                                    // whatever users were loaded before.
                                    if (RESP_CODE == 0) {
                                        alListedUsers.clear();
                                        alListedUserIDs.clear();
                                        for (int i = 0; i < oJsonArray.length(); i++) {
                                            // Each element must carry user_uid, user_name and
                                            // mobile_no, or getString throws and the loop stops.
                                            String strUserId = oJsonArray.getJSONObject(i).getString("user_uid");
                                            final String strUserName = oJsonArray.getJSONObject(i).getString("user_name");
                                            final String strUserMobileNumber = oJsonArray.getJSONObject(i).getString("mobile_no");
                                            // The label and the ID are added at the same index,
                                            // which is what lets target_selector turn a position
                                            // into an ID.
                                            alListedUsers.add(strUserName + " (" + strUserMobileNumber + ")");
                                            alListedUserIDs.add(strUserId);
                                        }
                                        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        mTargetSelector.setAdapter(aa);
                                        mTargetSelector.setPaddingSafe(0, 0, 0, 0);
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Pairs an identifier with a status text for one row of the result list; resetFields prints
     * the identifier after "For " and the text after "Request Status ".
     */
    private PlanCreatedResponse getStatus(String customerID, String message) {
        PlanCreatedResponse oStatus = new PlanCreatedResponse();
        oStatus.setCUST_ID(customerID);
        oStatus.setSTATUS(message);
        return oStatus;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent oMain = new Intent(getActivity(), MainActivity.class);
                startActivity(oMain);
                getActivity().finish();
                // Called after finish so the animation applies to the host closing.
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
    public void onTaskCompleted(String customerId, RequestSource from, String result) {
        if (from == RequestSource.CREATE_JP_DETAILS) {
            try {
                if (result != null && !result.isEmpty()) {
                    JSONObject json = new JSONObject(result);
                    if (json.has("errorCode")) {
                        String em = json.getString("errorMessage");
                        alPlanCreatedStatus.add(getStatus(customerId, em));
                        if (alPlanCreatedStatus.size() == finalSelectedCustomerIds.size()) {
                            resetFields();
                        }
                    } else {
                        if (json.has("Response")) {
                            JSONArray oJsonArray = json.getJSONArray("Response");
                            JSONObject oJsonObject = oJsonArray.getJSONObject(0);
                            if (oJsonObject.has("RESP_CODE")) {
                                int RESP_CODE = oJsonObject.getInt("RESP_CODE");
                                String RESP_MSG = oJsonObject.getString("RESP_MSG");
                                // The message is recorded whatever the code, so failed and
                                // successful creations both appear in the status list.
                                alPlanCreatedStatus.add(getStatus(customerId, RESP_MSG));
                                if (alPlanCreatedStatus.size() == finalSelectedCustomerIds.size()) {
                                    resetFields();
                                }
                            }
                        }
                    }
                } else {
                    alPlanCreatedStatus.add(getStatus(customerId, getString(R.string.INVALID_RESPONSE)));
                    if (alPlanCreatedStatus.size() == finalSelectedCustomerIds.size()) {
                        resetFields();
                    }
                }
            } catch (JSONException je) {
                interruptPlanCreation("JSONException Caught@CREATE_JP_DETAILS");
            } catch (NullPointerException ne) {
                interruptPlanCreation("NullPointerException Caught@CREATE_JP_DETAILS");
            } catch (Exception e) {
                interruptPlanCreation("Exception Caught@CREATE_JP_DETAILS");
            }
        }
    }

    /**
     * Hides the customer field and empties the ticked flags and positions. The labels and
     * customers stay, so setCustomerData or resetFields must add the flags back before the dialog
     * opens again.
     */
    private void resetCustomerSelection() {
        multiCustomerSelector.setVisibility(View.GONE);
        multiCustomerSelector.setText("");
        //To Resetting reset customer selection list
        isSelectedCustomer.clear();
        iCheckedCustomer.clear();
    }

    /**
     * Shows the message, unlocks the four inputs and makes Create clickable again, with the button
     * in its interrupt state.
     */
    private void interruptPlanCreation(String message) {
        Commons.dispatchError(messageView, message);
        enableViews(true);
        bActionCreatePlan.setClickable(true);
        bActionCreatePlan.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Unboxes the flags into the array form the dialog takes; a null element would throw when
     * unboxed. The array is new, so the dialog's own ticks do not write back to the list.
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
     * Copies the labels into a plain array in list order, so array index i is still customer i.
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
     * Same load as the first start, and also hides the status list from the last batch.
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
        switch (v.getId()) {
            case R.id.refreshView:
                refreshInterface();
                break;
            case R.id.customer_selector:
                multiCustomerSelector.clearValidators();
                // Opening the dialog hides the status list left by the last batch.
                statusView.setVisibility(View.GONE);
                AlertDialog.Builder dialog = new AlertDialog.Builder(oContext);
                dialog.setTitle(getString(R.string.select_customer));
                // The dialog reads labels and flags by position, so both arrays must have the same
                // length; setCustomerData and resetFields add one flag per label to keep that.
                dialog.setMultiChoiceItems(toPrimitiveStringArray(strSelectedCustomer), toPrimitiveBoolArray(isSelectedCustomer), new DialogInterface.OnMultiChoiceClickListener() {
                    // indexSelected variable is used to check and uncheck the selected and deselected item of the list
                    @Override
                    public void onClick(DialogInterface dialogInterface, int indexSelected, boolean isChecked) {
                        // Each tick is written to both lists at once, because the dialog's array
                        // is a copy and these lists are what the next opening and onOkay read.
                        if (isChecked) {
                            isSelectedCustomer.set(indexSelected, true);
                            // Storing the index itself is what lets onOkay tell ticked slots from
                            // -1.
                            iCheckedCustomer.set(indexSelected, indexSelected);
                        } else {
                            iCheckedCustomer.set(indexSelected, -1);
                            isSelectedCustomer.set(indexSelected, false);
                        }
                    }
                });
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes the slot list as it stands, with -1 in the unticked slots.
                        iOnCustomerSelected.onOkay(iCheckedCustomer);
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Ticks changed before Cancel were already written to the lists and stay
                        // there; only finalSelectedCustomerIds keeps the previous Ok result.
                        dialogInterface.cancel();
                        iOnCustomerSelected.onCancel();
                    }
                }).show();
                break;
            // Checks the form, then sends one create request per selected customer.
            case R.id.b_action_create_plan:
                // Focus moves from the purpose field to the button before the text is read.
                etPurposeText.clearFocus();
                bActionCreatePlan.requestFocus();
                bActionCreatePlan.setProgress(Config.RESET_PROGRESS);
                if (Commons.isNetworkAvailable(oContext)) {
                    final String strUserId = oDatabase.getString("USER_UID");
                    final String strPurposeText = etPurposeText.getText().toString();
                    messageView.setVisibility(View.GONE);
                    ArrayList<Boolean> status = new ArrayList<>();
                    //Date Check
                    if (strCreatedDate.isEmpty()) {
                        status.add(false);
                        mDateSelector.setError(getString(R.string.SELECT_A_DATE));
                    }
                    //Target User Check
                    else if (strTargetUserId.isEmpty()) {
                        status.add(false);
                        mTargetSelector.setError(getString(R.string.SELECT_TARGET));
                    }
                    //Empty Purpose Check
                    else if (strPurposeText.isEmpty()) {
                        status.add(false);
                        etPurposeText.setError(getString(R.string.EMPTY_PURPOSE_TEXT));
                    }
                    //Check Customer Selected or Not
                    else if (finalSelectedCustomerIds.size() == 0) {
                        status.add(false);
                        multiCustomerSelector.setError(getString(R.string.select_customer));
                    }
                    // An empty status list means every check passed.
                    if (!status.contains(false)) {
                        bActionCreatePlan.setProgress(Config.UPDATE_PROGRESS);
                        // Inputs and button are locked while requests are out; resetFields or
                        // interruptPlanCreation unlocks them.
                        bActionCreatePlan.setClickable(false);
                        enableViews(false);
                        try {
                            for (int i = 0; i < finalSelectedCustomerIds.size(); i++) {
                                alPlanCreatedStatus.clear();
                                // A selected position indexes alSelectedCustomers, so
                                // finalSelectedCustomerIds [0, 2] sends requests for the first and
                                // third customers in the list.
                                final String strCustomerId = alSelectedCustomers.get(finalSelectedCustomerIds.get(i)).getCUST_ID();
                                final String strCustomerName = alSelectedCustomers.get(finalSelectedCustomerIds.get(i)).getNAME();
                                Log.e("strCustomerName", strCustomerName);
                                // Each request carries the customer name, and its reply comes back
                                // through onTaskCompleted.
                                new ParallelProcessor(oDispatcher, RequestSource.CREATE_JP_DETAILS, strCustomerName).execute(API.fCreateJPDetails(strTargetUserId, strUserId, strCreatedDate, strPurposeText, strCustomerId));
                            }
                        } catch (MalformedURLException me) {
                            Commons.dispatchError(messageView, "MalformedURLException@CREATE_JP_DETAILS");
                        } catch (URISyntaxException ue) {
                            Commons.dispatchError(messageView, "URISyntaxException@CREATE_JP_DETAILS");
                        }
                    }
                } else {
                    Commons.dispatchError(messageView, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
        }
    }

    /**
     * Turns the customer field, target and date spinners and purpose text on or off together; the
     * location spinners and Create are not affected.
     */
    private void enableViews(boolean value) {
        multiCustomerSelector.setEnabled(value);
        mTargetSelector.setEnabled(value);
        mDateSelector.setEnabled(value);
        etPurposeText.setEnabled(value);
    }

    /**
     * Ends a batch. The button shows complete at once, and after Config.POST_DELAY_TIME
     * milliseconds the form is cleared, a row per recorded reply is shown, and the customer flags
     * are rebuilt.
     */
    private void resetFields() {
        bActionCreatePlan.setProgress(Config.COMPLETE_PROGRESS);
        bActionCreatePlan.setClickable(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Resetting Purpose Input
                etPurposeText.setText("");
                //Resetting Selected Date
                strCreatedDate = "";
                //Resetting Target User
                strTargetUserId = "";
                // Old rows go first so the list shows only the batch just finished.
                statusView.removeAllViews();
                for (int i = 0; i < alPlanCreatedStatus.size(); i++) {
                    LayoutInflater inflater1 = LayoutInflater.from(oContext);
                    View channelView = inflater1.inflate(R.layout.list_item_create_plan_response, null);
                    TextView tv_customer_name = channelView.findViewById(R.id.channel_name);
                    TextView tv_status = channelView.findViewById(R.id.tv_status);
                    tv_status.setText("Request Status " + alPlanCreatedStatus.get(i).getSTATUS());
                    tv_customer_name.setText("For " + alPlanCreatedStatus.get(i).getCUST_ID());
                    statusView.addView(channelView);
                }
                statusView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                createPlanView.setVisibility(View.GONE);
                bActionCreatePlan.setProgress(Config.RESET_PROGRESS);
                resetCustomerSelection();
                //To Resetting reset customer selection list
                for (int i = 0; i < strSelectedCustomer.size(); i++) {
                    isSelectedCustomer.add(false);
                    iCheckedCustomer.add(-1);
                }
                // Asks the approve and view screens to reload through their static refresher
                // fields.
                ApproveFragment.oRefresher.refresh();
                ViewFragment.oRefresher.refresh();
                enableViews(true);
            }
        }, Config.POST_DELAY_TIME);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                // A negative position is taken as no choice and hides every level below.
                if (position >= 0) {
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);

                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            String zone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(zone);
                        }
                    }
                    // Only the first matching row is tested: if a state's first row has zone
                    // NOT_DEFINED, the zone level is skipped and the branch level is tried with
                    // all rows of that state.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(aa);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        createPlanView.setVisibility(View.GONE);
                        resetCustomerSelection();
                        mBranchSelector.setVisibility(View.GONE);
                    } else {
                        mZoneSelector.setVisibility(View.GONE);
                        // Branches are gathered from all rows of the state, since the zone level
                        // was skipped.
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                String branch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(branch);
                            }
                        }
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(aa);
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
                            // With no zone or branch, cities are gathered straight from the
                            // state's rows.
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String city = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(city);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(aa);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);
                                mCitySelector.setVisibility(View.VISIBLE);
                            } else {
                                mCitySelector.setVisibility(View.GONE);
                                messageView.setVisibility(View.GONE);
                                createPlanView.setVisibility(View.GONE);
                                resetCustomerSelection();
                                // No defined zone, branch or city leaves nothing to fetch
                                // customers by, so an error is shown.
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
                // Picking a zone clears the customer selection up front, so every path below
                // starts with empty flag lists.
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
                    // Filters dsSelectedZone, the rows of the chosen state, not all rows.
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            String branch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(branch);
                        }
                    }
                    Log.e("alBranch", "" + alBranch.size());
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(aa);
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
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                String city = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(city);
                            }
                        }

                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(aa);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);
                            mCitySelector.setVisibility(View.VISIBLE);
                        } else {
                            // With no branch or city under the zone, customers are fetched for the
                            // whole zone using the "Z" level code.
                            try {
                                mCitySelector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressView.setVisibility(View.VISIBLE);
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                            } catch (Exception e) {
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
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                if (position >= 0) {
                    // Positions index uniqueBranches, built from dsSelectedBranch.
                    String strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    dsSelectedCity.clear();
                    alCity.clear();
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            String city = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(city);
                        }
                    }
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(aa);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.VISIBLE);
                    } else {
                        // With no city under the branch, customers are fetched by branch with the
                        // "B" code; the flag lists are cleared first so setCustomerData rebuilds
                        // them at the new length.
                        try {
                            mCitySelector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            isSelectedCustomer.clear();
                            iCheckedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        } catch (Exception e) {
                        }
                    }

                } else {
                    mCitySelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    resetCustomerSelection();
                }
                break;
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                if (position >= 0) {
                    // A city always ends the cascade: customers are fetched with the "C" code and
                    // the city name.
                    try {
                        final String strSelectedCity = uniqueCities.get(position);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();

                        isSelectedCustomer.clear();
                        iCheckedCustomer.clear();

                        progressView.setVisibility(View.VISIBLE);
                        new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "C", strSelectedCity));
                    } catch (Exception e) {
                    }
                } else {
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    resetCustomerSelection();
                }
                break;
            // The target spinner is rebuilt from the current user list every time a date is
            // picked.
            case R.id.date_selector:
                //Used to Show User List Along With Date Selection
                ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, alListedUsers.toArray());
                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mTargetSelector.setAdapter(aa);
                mTargetSelector.setPaddingSafe(0, 0, 0, 0);

                if (position >= 0) {
                    // The date shown in the spinner comes from Commons.getDates and the stored
                    // value from Commons.getFormattedDates, both with Config.CREATE_DATES, so the
                    // two lists must list the same days in the same order.
                    strCreatedDate = Commons.getFormattedDates(Config.CREATE_DATES).get(position);
                } else {
                    strCreatedDate = "";
                }
                break;
            case R.id.target_selector:
                if (position >= 0) {
                    // Turns the position into the user ID stored at the same index as the label.
                    strTargetUserId = alListedUserIDs.get(position);
                } else {
                    strTargetUserId = "";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onOkay(ArrayList<Integer> positions) {
        finalSelectedCustomerIds.clear();
        int selectedCustomerCount = 0;
        for (int i = 0; i < positions.size(); i++) {
            int indexChecked = positions.get(i);
            if (indexChecked != -1) {
                finalSelectedCustomerIds.add(positions.get(i));
                selectedCustomerCount++;
            }
        }
        createPlanView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        //Resetting Purpose Input
        etPurposeText.setText("");
        //Resetting Selected Date
        strCreatedDate = "";
        //Resetting Target User
        strTargetUserId = "";
        ArrayAdapter aa1 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Commons.getDates(Config.CREATE_DATES).toArray());
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDateSelector.setAdapter(aa1);
        mDateSelector.setPaddingSafe(0, 0, 0, 0);
        // An empty user list is fetched again here, since the first load may have failed or
        // returned nothing.
        if (alListedUsers.isEmpty()) {
            ulProgressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.GET_USER_LIST).execute(API.fGetUserList(oDatabase.getString("USER_UID")));
        }
        // No selection leaves the field empty; any other count is shown as "N entries selected".
        switch (selectedCustomerCount) {
            case 0:
                multiCustomerSelector.setText("");
                break;
            case 1:
                multiCustomerSelector.setText(selectedCustomerCount + " entries selected");
                break;
            default:
                multiCustomerSelector.setText(selectedCustomerCount + " entries selected");
                break;
        }

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onCancel() {
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Adds one unticked flag and one -1 slot per label. Each zone, branch or city handler clears
     * these lists before requesting customers, so the lengths match the labels. It then shows the
     * customer field, unlocks the inputs and keeps the create form hidden until the dialog's Ok.
     */
    void setCustomerData() {
        if (alSelectedCustomers.size() > 0) {
            for (int i = 0; i < strSelectedCustomer.size(); i++) {
                isSelectedCustomer.add(false);
                iCheckedCustomer.add(-1);
            }
            multiCustomerSelector.setVisibility(View.VISIBLE);
            multiCustomerSelector.setText("");
            enableViews(true);
            messageView.setVisibility(View.GONE);
            createPlanView.setVisibility(View.GONE);
        } else {
            // With no customers, the message view says no data was found and the customer field is
            // hidden.
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(getString(R.string.NO_DATA_FOUND));
            createPlanView.setVisibility(View.GONE);
            resetCustomerSelection();
        }
    }

}
