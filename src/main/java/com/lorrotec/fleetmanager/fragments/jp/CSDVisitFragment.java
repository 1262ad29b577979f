/*
 * Builds a visit form from a server parameter list, lets the user pick a customer through
 * cascading state, zone, branch and city lists, and submits the visit with an optional photo. On
 * creation it requests the MARK_VISIT parameter list, and loadFromCache turns that reply into
 * parallel per-field lists and widgets before requesting the location hierarchy. That reply fills
 * the state spinner and starts the cascade in onItemSelected; choosing the deepest defined level
 * requests customers, and dialog writes the chosen customer id into value slot 0. Submitting posts
 * every code and value with the stored location; its reply carries a batch id used to upload a
 * held photo, after which the form is reset. Every reply arrives through onResultReceived keyed by
 * RequestSource, and the shared lists, millis and flagPhotoStatus carry state between these steps.
 */
package com.lorrotec.fleetmanager.fragments.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.CSDJourneyActivity;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.StateZoneCity;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Dispatcher, so every Processor and PostProcessor started here reports back to
 * onResultReceived; it also listens to the four location spinners, the refresh button and the two
 * submit buttons.
 */
public class CSDVisitFragment extends Fragment implements Refresher, Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    Context oContext;
    LinearLayout contentView;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    ProgressDialog progressDialog;
    public static Refresher oRefresher;
    /**
     * Parallel per-field lists filled by loadFromCache: position i in codes, lengths, values,
     * types, labels, group names, flags, options, dependency values and dependency ids describes
     * the same field, and alViewValues holds what is submitted for it. alDynamicViews and alStars
     * are appended group by group, so they line up with these positions when the response lists
     * each group's fields next to each other.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    ArrayList<Integer> alViewLength = new ArrayList<>();
    ArrayList<String> alViewValues = new ArrayList<>();
    ArrayList<String> alViewTypes = new ArrayList<>();
    ArrayList<String> alViewLabels = new ArrayList<>();
    ArrayList<View> alDynamicViews = new ArrayList<>();
    ArrayList<String> alViewGrpNames = new ArrayList<>();
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    ArrayList<String> alDepValues = new ArrayList<>();
    ArrayList<TextView> alStars = new ArrayList<>();
    ArrayList<String> alViewFlags = new ArrayList<>();
    ArrayList<String> alViewOptions = new ArrayList<>();
    /**
     * One status icon per group header; cleared and refilled whenever loadFromCache rebuilds the
     * form.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<>();
    /**
     * Batch_ID from a successful visit update; the photo upload sends it so the image joins that
     * visit. Emptied after a finished visit or a form rebuild.
     */
    private String strBatchCode = "";
    private String tempBatchCode = "";
    private int INDEX = 0;
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Camera thumbnail encoded by Commons.getBitMapAsString; empty whenever no photo is held.
     */
    private String bitmapAsString = "";
    /**
     * Photo state read by the photo button and the submit path: 0 no photo, 1 captured but not
     * uploaded, 2 upload failed and the photo is kept for a retry. onActivityResult sets 0 or 1,
     * uploadInterrupt sets 2, and uploadSuccess, loadFromCache and a discard tap set 0.
     */
    private int flagPhotoStatus;
    CircularProgressButton updateVisitDetails, uploadPhoto;
    Dispatcher oDispatcher;
    AlertDialog alertDialog;
    TinyDB oDatabase;
    /**
     * Time stamp appended to USER_UID to form the visit id; the update and the image upload read
     * the same value, so both requests name one visit. Set when the parameter list arrives and
     * renewed after each finished visit.
     */
    long millis;
    TextView tvMessage;
    Gson oGson;
    /**
     * Marker written into an empty branch, zone or city of a location record; the cascade compares
     * against it to treat a level as absent and move on to the next one.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Every location record from the GET_DETAILS reply; the state level filters straight from this
     * list.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    /**
     * Spinner contents for each level; a spinner position i is read back as the matching
     * uniqueX.get(i) because each adapter is built from that list's toArray().
     */
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();
    /**
     * Records narrowed by the current choices: zone picks filter dsSelectedZone and branch picks
     * filter dsSelectedBranch, so a lower level only searches rows that match the higher ones.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();
    /**
     * Id of the customer last chosen in the picker; the same id is copied into value slot 0 for
     * submission.
     */
    String CUSTOMER_ID = "";
    View mRootView;

    public static CSDVisitFragment newInstance() {
        CSDVisitFragment loginFragment = new CSDVisitFragment();
        return loginFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeUserInterface looks its views up in mRootView, so the root must be assigned
        // before that call.
        mRootView = inflater.inflate(R.layout.other_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        setHasOptionsMenu(true);
        return mRootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // Looks up innerview from the activity on every selection; that layout is added by
        // loadFromCache, so the cascade depends on the form having been built first.
        View dynamicView = getActivity().findViewById(R.id.innerview);
        final MaterialSpinner state_selector = (MaterialSpinner) dynamicView.findViewById(R.id.state_selector);
        final MaterialSpinner zone_selector = (MaterialSpinner) dynamicView.findViewById(R.id.zone_selector);
        final MaterialSpinner branch_selector = (MaterialSpinner) dynamicView.findViewById(R.id.branch_selector);
        final MaterialSpinner city_selector = (MaterialSpinner) dynamicView.findViewById(R.id.city_selector);
        final MaterialEditText customer_selector = (MaterialEditText) dynamicView.findViewById(R.id.customer_selector);
        final MaterialEditText outstanding_amount = (MaterialEditText) dynamicView.findViewById(R.id.outstanding_amount);
        final MaterialEditText customer_type = (MaterialEditText) dynamicView.findViewById(R.id.customer_type);
        MaterialEditText customer_id = (MaterialEditText) dynamicView.findViewById(R.id.customer_id);

        // Runs the location cascade. A negative position counts as no selection and hides the
        // levels below. Otherwise the records matching the choice are collected, and the next
        // level is shown only if the first collected value is not NOT_DEFINED; when no lower level
        // is defined, customers of the deepest chosen level are requested. Every path that hides
        // the customer fields also empties value slot 0.
        switch (parent.getId()) {
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                if (i >= 0) {
                    String strSelectedState = uniqueStates.get(i);
                    Log.e("strSelectedState", strSelectedState);
                    // Example: rows (S1,Z1,B1,C1), (S1,Z1,B2,C2) and (S2,Z2,B3,C3) with state S1
                    // give alZone [Z1, Z1] and a dsSelectedZone of the two S1 rows; uniqueZones is
                    // then built by Commons.getUniqueArrayList. Only alZone.get(0) decides, so if
                    // the first S1 row has zone NOT_DEFINED the zone level is skipped.
                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int j = 0; j < alSourceDetails.size(); j++) {
                        if (alSourceDetails.get(j).getState().equals(strSelectedState)) {
                            String strZone = alSourceDetails.get(j).getZone();
                            dsSelectedZone.add(alSourceDetails.get(j));
                            alZone.add(strZone);
                        }
                    }
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        zone_selector.setAdapter(dataAdapter);
                        zone_selector.setPaddingSafe(0, 0, 0, 0);
                        zone_selector.setVisibility(View.VISIBLE);
                        city_selector.setVisibility(View.GONE);
                        // A new state invalidates any chosen customer, so slot 0 is emptied and a
                        // submit cannot carry the previous customer id.
                        alViewValues.set(0, "");
                        customer_selector.setVisibility(View.GONE);
                        branch_selector.setVisibility(View.GONE);
                        outstanding_amount.setVisibility(View.GONE);
                        customer_type.setVisibility(View.GONE);
                        customer_id.setVisibility(View.GONE);
                    } else {
                        // No zones for this state: try branches, filtered from the full record
                        // list by state because no zone narrows them.
                        zone_selector.setVisibility(View.GONE);
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int j = 0; j < alSourceDetails.size(); j++) {
                            if (alSourceDetails.get(j).getState().equals(strSelectedState)) {
                                String strBranch = alSourceDetails.get(j).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(j));
                                alBranch.add(strBranch);
                            }
                        }
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            branch_selector.setAdapter(dataAdapter);
                            branch_selector.setPaddingSafe(0, 0, 0, 0);
                            branch_selector.setVisibility(View.VISIBLE);
                            city_selector.setVisibility(View.GONE);
                            customer_selector.setVisibility(View.GONE);
                            alViewValues.set(0, "");
                            outstanding_amount.setVisibility(View.GONE);
                            customer_type.setVisibility(View.GONE);
                            customer_id.setVisibility(View.GONE);
                        } else {
                            // Neither zones nor branches: try cities directly under the state.
                            branch_selector.setVisibility(View.GONE);
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int j = 0; j < alSourceDetails.size(); j++) {
                                if (alSourceDetails.get(j).getState().equals(strSelectedState)) {
                                    String strCity = alSourceDetails.get(j).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(j));
                                    alCity.add(strCity);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                city_selector.setAdapter(dataAdapter);
                                city_selector.setPaddingSafe(0, 0, 0, 0);
                                city_selector.setVisibility(View.VISIBLE);
                            } else {
                                // No zone, branch or city under this state: all lower fields are
                                // hidden and no customer request is made from the state level.
                                city_selector.setVisibility(View.GONE);
                                alViewValues.set(0, "");
                                outstanding_amount.setVisibility(View.GONE);
                                customer_type.setVisibility(View.GONE);
                                customer_id.setVisibility(View.GONE);
                                customer_selector.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // No state chosen: every lower level and the customer details are hidden and
                    // slot 0 is emptied.
                    city_selector.setVisibility(View.GONE);
                    customer_selector.setVisibility(View.GONE);
                    alViewValues.set(0, "");
                    outstanding_amount.setVisibility(View.GONE);
                    customer_type.setVisibility(View.GONE);
                    customer_id.setVisibility(View.GONE);
                    zone_selector.setVisibility(View.GONE);
                    branch_selector.setVisibility(View.GONE);
                }
                break;
            // Zone choice: looks for branches among dsSelectedZone, then for cities, and when
            // neither is defined requests customers of the zone with type Z.
            case R.id.zone_selector:
                customer_selector.setVisibility(View.GONE);
                if (i >= 0) {
                    String strSelectedZone = uniqueZones.get(i);
                    Log.e("strSelectedZone", strSelectedZone);
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    for (int j = 0; j < dsSelectedZone.size(); j++) {
                        if (dsSelectedZone.get(j).getZone().equals(strSelectedZone)) {
                            String strBranch = dsSelectedZone.get(j).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(j));
                            alBranch.add(strBranch);
                        }
                    }
                    // Same first-entry rule as the state level: alBranch.get(0) alone decides
                    // whether the branch spinner is shown.
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        branch_selector.setAdapter(dataAdapter);
                        branch_selector.setPaddingSafe(0, 0, 0, 0);
                        branch_selector.setVisibility(View.VISIBLE);
                        city_selector.setVisibility(View.GONE);
                        customer_selector.setVisibility(View.GONE);
                        alViewValues.set(0, "");
                        outstanding_amount.setVisibility(View.GONE);
                        customer_type.setVisibility(View.GONE);
                        customer_id.setVisibility(View.GONE);
                    } else {
                        branch_selector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int j = 0; j < dsSelectedZone.size(); j++) {
                            if (dsSelectedZone.get(j).getZone().equals(strSelectedZone)) {
                                String strCity = dsSelectedZone.get(j).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(j));
                                alCity.add(strCity);
                            }
                        }
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            city_selector.setAdapter(dataAdapter);
                            city_selector.setPaddingSafe(0, 0, 0, 0);
                            city_selector.setVisibility(View.VISIBLE);
                        } else {
                            // Both customer lists are cleared before the request so the picker
                            // cannot show entries from an earlier reply; the progress dialog
                            // opened here is dismissed by the CUSTOMER_DETAILS handler.
                            try {
                                city_selector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressDialog.show();
                                // Location and customer lookups send the stored MOBILE_NO, while
                                // the visit update and photo upload send USER_UID.
                                String strMobileNo = oDatabase.getString("MOBILE_NO");
                                Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                                oProcessor.execute(API.fCustomerDetails(strMobileNo, "Z", strSelectedZone));
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    city_selector.setVisibility(View.GONE);
                    alViewValues.set(0, "");
                    outstanding_amount.setVisibility(View.GONE);
                    customer_type.setVisibility(View.GONE);
                    customer_id.setVisibility(View.GONE);
                    customer_selector.setVisibility(View.GONE);
                    branch_selector.setVisibility(View.GONE);
                }
                break;
            // Branch choice: narrows dsSelectedBranch to the branch and offers its cities, or with
            // no city defined requests customers of the branch with type B.
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                if (i >= 0) {
                    String strSelectedBranch = uniqueBranches.get(i);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    dsSelectedCity.clear();
                    alCity.clear();
                    for (int j = 0; j < dsSelectedBranch.size(); j++) {
                        if (dsSelectedBranch.get(j).getBranch().equals(strSelectedBranch)) {
                            String strCity = dsSelectedBranch.get(j).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(j));
                            alCity.add(strCity);
                        }
                    }
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        city_selector.setAdapter(dataAdapter);
                        city_selector.setPaddingSafe(0, 0, 0, 0);
                        city_selector.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            city_selector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressDialog.show();
                            String strMobileNo = oDatabase.getString("MOBILE_NO");
                            Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                            oProcessor.execute(API.fCustomerDetails(strMobileNo, "B", strSelectedBranch));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    city_selector.setVisibility(View.GONE);
                    alViewValues.set(0, "");
                    outstanding_amount.setVisibility(View.GONE);
                    customer_type.setVisibility(View.GONE);
                    customer_id.setVisibility(View.GONE);
                    customer_selector.setVisibility(View.GONE);
                }
                break;
            // City is the deepest level, so any real choice requests customers of that city with
            // type C; position i maps through uniqueCities because the city adapter was built from
            // it.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                if (i >= 0) {
                    try {
                        String strSelectedCity = uniqueCities.get(i);
                        Log.e("strSelectedCity", strSelectedCity);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressDialog.show();
                        String strMobileNo = oDatabase.getString("MOBILE_NO");
                        Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                        oProcessor.execute(API.fCustomerDetails(strMobileNo, "C", strSelectedCity));
                    } catch (Exception e) {
                    }
                } else {
                    // No city chosen: the customer picker and its detail fields are hidden and
                    // slot 0 is emptied.
                    customer_selector.setVisibility(View.GONE);
                    alViewValues.set(0, "");
                    outstanding_amount.setVisibility(View.GONE);
                    customer_id.setVisibility(View.GONE);
                    customer_type.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Creates the helpers, binds the error and progress views, publishes this fragment as
     * oRefresher and starts the MARK_VISIT parameter request that ends in loadFromCache.
     * oDispatcher must be set before any Processor is created, since every request is handed it
     * for the reply.
     */
    private void initializeUserInterface() {
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();
        contentView = (LinearLayout) mRootView.findViewById(R.id.contentView);
        errorView = (LinearLayout) mRootView.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootView.findViewById(R.id.refreshView);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        //attach listeners
        refreshView.setOnClickListener(this);
        oRefresher = this;
        // Without a network the error panel is shown and nothing is requested; the refresh button
        // later repeats this same request.
        if (Commons.isNetworkAvailable(oContext)) {
            String strMobileNo = oDatabase.getString("MOBILE_NO");
            try {
                Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                // The progress bar is shown only after the request starts; GET_PARAM_LIST hides it
                // again when the reply arrives.
                oProcessor.execute(API.fGetParamList(strMobileNo, "MARK_VISIT"));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Serialises every field, in position order, as an object with pValue (its current value) and
     * pCode (its code as text). Example: codes [80, 81] with values ["C12", ""] give two objects,
     * the second with an empty pValue, so empty optional fields are still sent. If put throws, the
     * partly filled object is still added.
     */
    private String getJsonString() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < alViewCodes.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pValue", alViewValues.get(i));
                jsonObject.put("pCode", String.valueOf(alViewCodes.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    @Override
    public void onClick(View view) {
        // Three buttons share this handler: refresh reloads the parameter list, update validates
        // and submits the visit, and the photo button captures, discards or re-uploads according
        // to flagPhotoStatus.
        switch (view.getId()) {
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String strMobileNo = oDatabase.getString("MOBILE_NO");
                    try {
                        Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                        oProcessor.execute(API.fGetParamList(strMobileNo, "MARK_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                tvMessage.setVisibility(View.GONE);
                // Clears the message line and the button state left by an earlier attempt before
                // validating again.
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                ArrayList<Boolean> alValidator = new ArrayList<>();
                // Walks the values in position order and stops at the first empty mandatory one,
                // marking its widget; alValidator then holds false and blocks the submit. Fields
                // hidden by codes 84 or 89 hold NA, which is not empty, so they pass. Example:
                // flags [M, O, M] with values ["C1", "", ""] add true, true, then false at
                // position 2 and stop.
                for (int i = 0; i < alViewValues.size(); i++) {
                    if (alViewValues.get(i).isEmpty() && alViewFlags.get(i).equals("M")) {
                        // first missing mandatory field: flag it and stop checking
                        View dynamicView = alDynamicViews.get(i);
                        alValidator.add((false));
                        // alDynamicViews.get(i) is taken as the widget of field i; the instanceof
                        // checks stop a widget of another kind from being cast.
                        String widgetType = alViewTypes.get(i);
                        switch (widgetType) {
                            case "DATE":
                            case "TEXT":
                            case "MTEXT":
                                if (dynamicView instanceof MaterialEditText) {
                                    ((MaterialEditText) (dynamicView)).setError("Please type " + alViewLabels.get(i));
                                }
                                break;
                            case "LIST":
                                if (dynamicView instanceof MaterialSpinner) {
                                    ((MaterialSpinner) (dynamicView)).setError("Please select " + alViewLabels.get(i));
                                }
                                break;
                            // The customer id field is hidden, so instead of an inline error the
                            // user is told to choose a customer through the location lists.
                            case "HTEXT":
                                displayAlert("Please select Customer Account by selecting State/Zone/City/Branch");
                                break;
                        }
                        break;
                    } else {
                        alValidator.add((true));
                    }
                }
                // GPS is checked after validation, so field errors appear even with location off;
                // sending needs GPS on, every check passed and a network.
                if (Commons.CheckGpsStatus(getActivity())) {
                    if (!alValidator.contains(false)) {
                        if (Commons.isNetworkAvailable(oContext)) {
                            try {
                                // loadFromCache writes CAMERA from the parameter list; before any
                                // list has loaded, the default true makes a photo required.
                                boolean isPhotoMandatory = oDatabase.getBoolean("CAMERA", true);
                                if (isPhotoMandatory && flagPhotoStatus == 0) {
                                    displayAlert("Please add Photo.");
                                } else {
                                    updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                    // Fields and both buttons stay locked while the request runs.
                                    // causeInterrupt makes them usable again.
                                    enableDynamicViews(false);
                                    updateVisitDetails.setClickable(false);
                                    uploadPhoto.setClickable(false);
                                    // With a photo held, the photo button shows the waiting text
                                    // until the visit reply starts the upload.
                                    if (flagPhotoStatus == 1) {
                                        uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                    }
                                    uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                    // USER_UID plus millis forms VISIT_ID, and the image upload
                                    // builds the same string. Latitude and longitude are the last
                                    // values stored under getLatitude and getLongitude, or 0 when
                                    // none were stored.
                                    String strMobileNo = oDatabase.getString("USER_UID");
                                    String strFCODE = oDatabase.getString("F_CODE");
                                    double latitude = oDatabase.getDouble("getLatitude", 0);
                                    double longitude = oDatabase.getDouble("getLongitude", 0);
                                    String VISIT_ID = strMobileNo + millis;
                                    Processor oProcessor = new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS);
                                    oProcessor.execute(API.fUpdateVisitDetailsNew(VISIT_ID,strMobileNo,strFCODE,getJsonString(), latitude, longitude));
                                }
                            } catch (MalformedURLException exception) {
                                causeInterrupt("MalformedURLException Caught@UpdateCSDVisitDetails");
                            } catch (URISyntaxException exception) {
                                causeInterrupt("URISyntaxException Caught@UpdateCSDVisitDetails");
                            }
                        } else {
                            causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    } else {
                        Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                    }

                } else {
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                    // Location dialog that cannot be dismissed by an outside touch: Enable calls
                    // refresh on the journey activity's refresher, while Close or the back key
                    // dismisses it and finishes the host activity.
                    AlertDialog.Builder oBuilder = new AlertDialog.Builder(getActivity());
                    oBuilder.setCancelable(false);
                    oBuilder.setTitle(getString(R.string.app_name) + " says,");
                    oBuilder.setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CSDJourneyActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Key code 4 is KEYCODE_BACK. Every key event returns true, so all
                            // keys are consumed while the dialog is open.
                            if (event.getKeyCode() == 4) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                            return true;
                        }
                    })
                            .show();
                }
                break;
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // 0: no photo, so open the camera. 1: a photo is held, so this tap discards it and
                // restores the add-photo text. 2: the last upload failed, so resend the held photo
                // with the stored batch code without submitting the visit again.
                switch (flagPhotoStatus) {
                    case 0:
                        capturePicture();
                        break;
                    case 1:
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    case 2:
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            String strMobileNo = oDatabase.getString("USER_UID");
                            String strFile = API.fUpdateVisitImageAPI();
                            // The visit id comes from the same millis as the update and
                            // strBatchCode from its reply, so the retried image attaches to the
                            // visit already recorded.
                            String strParams = API.fUpdateVisitImageParams(strMobileNo + millis, strBatchCode, bitmapAsString, "V");
                            PostProcessor oUploader = new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE);
                            oUploader.execute(strFile, strParams);
                        } else {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Starts the system camera only when some activity can handle the capture intent; otherwise
     * the tap does nothing. The result returns to onActivityResult under REQUEST_IMAGE_CAPTURE.
     */
    private void capturePicture() {
        Intent dispatchTakePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (dispatchTakePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(this, dispatchTakePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // On success the thumbnail in the data extra is copied at its own size, encoded into
        // bitmapAsString and marked as held with flag 1, and the photo button shows complete. Any
        // other result clears a held photo and shows a failure toast.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = result.getExtras();
                Bitmap bmpCurrent = (Bitmap) extras.get("data");
                bmpCurrent = Bitmap.createScaledBitmap(bmpCurrent, bmpCurrent.getWidth(), bmpCurrent.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(bmpCurrent);
                flagPhotoStatus = 1;
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    /**
     * Part of the Dispatcher contract; every reply in this fragment is handled by onResultReceived
     * instead.
     */
    @Override
    public void onTaskCompleted(String strId, RequestSource oRequestSource, String strResult) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    /**
     * Same request as the refresh button: reloads the MARK_VISIT list, whose reply rebuilds the
     * whole form in loadFromCache and drops entered values and any held photo.
     */
    private void refreshInterface() {
        errorView.setVisibility(View.GONE);
        if (Commons.isNetworkAvailable(oContext)) {
            String strMobileNo = oDatabase.getString("MOBILE_NO");
            try {
                Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                oProcessor.execute(API.fGetParamList(strMobileNo, "MARK_VISIT"));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home starts MainActivity and finishes the host activity with a slide transition; refresh
        // checks the network before calling refreshInterface, which checks it again.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent homeIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(homeIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext)) {
                    refreshInterface();
                } else {
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Left empty, so a call through the published oRefresher has no effect on this fragment.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("DestroyView", "Happening");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Destroy", "Happening");
    }

    /**
     * Copies the text of one generated text field into its value slot, found through the view code
     * given at construction. Both onTextChanged and afterTextChanged store it, so after every edit
     * the slot holds the current text, including the empty string when the field is cleared.
     */
    private class EditTextWatcher implements TextWatcher {
        int viewCode;

        public EditTextWatcher(int iViewCode) {
            viewCode = iViewCode;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            fillDynamicData(viewCode, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillDynamicData(viewCode, s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    }

    /**
     * Turns every generated field on or off; the location spinners and the customer picker are not
     * in alDynamicViews and keep their state.
     */
    private void enableDynamicViews(boolean mode) {
        for (int i = 0; i < alDynamicViews.size(); i++) {
            View view = alDynamicViews.get(i);
            view.setEnabled(mode);
        }
    }

    /**
     * Finishes a visit sent without a photo: marks the update complete, asks VisitFragment's
     * dispatcher to reset its customer selection (any exception there, including a missing
     * dispatcher, is ignored), shows success and forgets the batch code. After
     * Config.POST_DELAY_TIME it unlocks the buttons and fields, starts a new visit id and empties
     * the fields.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        try {
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception e) {
        }
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        INDEX = 0;
        strBatchCode = "";
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // A fresh millis gives the next submit a new VISIT_ID and keeps it apart from the
                // visit just recorded.
                millis = System.currentTimeMillis();
                try {
                    // Refreshes ViewFragment through its static refresher; a failure there is
                    // ignored so the reset continues.
                    ViewFragment.oRefresher.refresh();
                } catch (Exception exception) {
                }
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    View view = alDynamicViews.get(i);
                    view.setEnabled(true);
                    // Lists go back to position 0 and their slot is emptied through the view code;
                    // text fields are emptied with setText, which their EditTextWatcher copies
                    // into the slot.
                    switch (alViewTypes.get(i)) {
                        case "LIST":
                            if (view instanceof com.lorrotec.fleetmanager.view.MaterialSpinner) {
                                ((MaterialSpinner) (view)).setSelection(0);
                            }
                            fillDynamicData(view.getId(), "");
                            break;
                        case "DATE":
                        case "TEXT":
                        case "MTEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) (view)).setText("");
                            }
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Ends a visit whose photo upload succeeded: clears the batch code and the held photo and
     * restores the add-photo text. After Config.POST_DELAY_TIME it unlocks both buttons, resets
     * the state spinner to its first entry, starts a new visit id and empties the generated
     * fields.
     */
    private void uploadSuccess() {
        Commons.displayTastyToast(oContext, 0, getString(R.string.upload_success));
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
        INDEX = 0;
        strBatchCode = "";
        flagPhotoStatus = 0;
        bitmapAsString = "";
        uploadPhoto.setIdleText(getString(R.string.add_photo));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // innerview is looked up again inside the delayed task because the view must still
                // be attached when it runs.
                View dynamicView = getActivity().findViewById(R.id.innerview);
                final MaterialSpinner state_selector = (MaterialSpinner) dynamicView.findViewById(R.id.state_selector);
                state_selector.setSelection(0);
                millis = System.currentTimeMillis();
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    View view = alDynamicViews.get(i);
                    view.setEnabled(true);
                    switch (alViewTypes.get(i)) {
                        case "LIST":
                            if (view instanceof com.lorrotec.fleetmanager.view.MaterialSpinner) {
                                ((MaterialSpinner) (view)).setSelection(0);
                                fillDynamicData(view.getId(), "");
                            }
                            break;
                        case "DATE":
                        case "TEXT":
                        case "MTEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) (view)).setText("");
                            }
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Non-cancellable message whose Retry button repeats the GET_DETAILS location request; with no
     * network Retry opens another copy of this dialog, so the user stays here until a network is
     * available.
     */
    private void displayAlertAndRetry(String stringMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(stringMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Commons.isNetworkAvailable(oContext)) {
                    String strMobileNo = oDatabase.getString("MOBILE_NO");
                    progressDialog.show();
                    Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                    oProcessor.execute(API.fGetDetails(strMobileNo));
                } else {
                    displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));
                }
            }
        });
        builder.show();
    }

    @Override
    public void onResultReceived(RequestSource oRequestSource, String strResult) {
        // Single entry point for every reply; the RequestSource picks the handler. Each handler
        // accepts either an object with errorCode and errorMessage or one with a Response array
        // whose first element carries RESP_CODE, where 0 means success and any other value shows
        // RESP_MSG. A reply with neither key matches no branch and changes nothing.
        switch (oRequestSource) {
            case UPDATE_VISIT_DETAILS:
                // Update failures go to causeInterrupt, which unlocks the form so the visit can be
                // sent again.
                if (strResult == null || strResult.isEmpty()) {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                JSONObject oJsonUpdateVisitDetail;
                try {
                    oJsonUpdateVisitDetail = new JSONObject(strResult);
                    if (oJsonUpdateVisitDetail.has("errorCode")) {
                        String strMessage = oJsonUpdateVisitDetail.getString("errorMessage");
                        causeInterrupt(strMessage);
                        return;
                    } else if (oJsonUpdateVisitDetail.has("Response")) {
                        JSONArray oJsonArray = oJsonUpdateVisitDetail.getJSONArray("Response");
                        JSONObject oJsonResponse = oJsonArray.getJSONObject(0);
                        if (oJsonResponse.has("RESP_CODE")) {
                            int iResponseCode = oJsonResponse.getInt("RESP_CODE");
                            String strMessage = oJsonResponse.getString("RESP_MSG");
                            if (iResponseCode != 0) {
                                causeInterrupt(strMessage);
                                return;
                            }
                            // Batch_ID ties the follow-up photo upload to this visit.
                            strBatchCode = oJsonResponse.getString("Batch_ID");
                            tempBatchCode = oJsonResponse.getString("Batch_ID");
                            // With a photo held, the visit is not reset yet: the upload starts at
                            // once and uploadSuccess or uploadInterrupt finish the cycle. Without
                            // a photo the form is reset now through clearDynamicViews. Either way
                            // RESP_MSG is then shown in a dialog.
                            if (flagPhotoStatus == 1) {
                                if (Commons.isNetworkAvailable(oContext)) {
                                    Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                    uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                    updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                    String strMobileNo = oDatabase.getString("USER_UID");
                                    String strFile = API.fUpdateVisitImageAPI();
                                    String strParams = API.fUpdateVisitImageParams(strMobileNo + millis, strBatchCode, bitmapAsString, "V");
                                    PostProcessor oUploader = new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE);
                                    oUploader.execute(strFile, strParams);
                                } else {
                                    uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                }
                            } else {
                                clearDynamicViews();
                            }
                            Commons.alertDialogFrag(getActivity(), strMessage, getActivity());
                        }
                    }
                } catch (JSONException e) {
                    causeInterrupt("JSONException Caught@UpdateVisitDetails");
                }
                break;
            case CUSTOMER_DETAILS:
                try {
                    // The progress dialog closes first so every outcome of the customer request
                    // ends it. isEmpty runs before the null test, so a null reply lands in the
                    // NullPointerException handler rather than the INVALID_RESPONSE branch.
                    progressDialog.dismiss();
                    if (strResult.isEmpty() || strResult == null) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject oJson = new JSONObject(strResult);
                    if (oJson.has("errorCode")) {
                        String strMessage = oJson.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        return;
                    } else if (oJson.has("Response")) {
                        JSONArray oJsonArray = oJson.getJSONArray("Response");
                        JSONObject oJsonResponse = oJsonArray.getJSONObject(0);
                        if (oJsonResponse.has("RESP_CODE")) {
                            int iResponseCode = oJsonResponse.getInt("RESP_CODE");
                            String strMessage = oJsonResponse.getString("RESP_MSG");
                            if (iResponseCode != 0) {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                                return;
                            }
                            // strSelectedCustomer and alSelectedCustomers are both cleared here.
                            // Both must stay index-aligned for the picker to map a row back to a
                            // customer.
                            alCustomerDataSource.clear();
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            // Every element of Response, including the first one that carries
                            // RESP_CODE, is parsed into a Customer by Gson.
                            for (int i = 0; i < oJsonArray.length(); i++) {
                                String strResponse = oJsonArray.getJSONObject(i).toString();
                                Customer oCustomer = oGson.fromJson(strResponse, Customer.class);
                                alCustomerDataSource.add(oCustomer);
                            }
                            if (alCustomerDataSource.size() > 0) {
                                for (int i = 0; i < alCustomerDataSource.size(); i++) {
                                    alSelectedCustomers.add(alCustomerDataSource.get(i));
                                    // Picker label: the name alone when MOBILE_NO is empty,
                                    // otherwise the name followed by the number in brackets; name
                                    // A1 with number 555 gives "A1 (555 )".
                                    if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty()) {
                                        strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                    } else {
                                        strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                    }
                                }
                                if (strSelectedCustomer.size() > 0) {
                                    if (alSelectedCustomers.size() > 0) {
                                        View dynamicView = getActivity().findViewById(R.id.innerview);
                                        MaterialEditText customer_selector = (MaterialEditText) dynamicView.findViewById(R.id.customer_selector);
                                        customer_selector.setVisibility(View.VISIBLE);
                                        Log.e("selectedCustomers ", "" + alSelectedCustomers.size());
                                        // The picker opens on a tap of the customer field; the
                                        // listener is replaced on every reply and the dialog reads
                                        // strSelectedCustomer as it stands when opened.
                                        customer_selector.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog(strSelectedCustomer);
                                            }
                                        });
                                    } else {
                                        View dynamicView = getActivity().findViewById(R.id.innerview);
                                        final MaterialSpinner customer_selector = (MaterialSpinner) dynamicView.findViewById(R.id.customer_selector);
                                        customer_selector.setVisibility(View.GONE);
                                        MaterialEditText outstanding_amount = (MaterialEditText) dynamicView.findViewById(R.id.outstanding_amount);
                                        MaterialEditText customer_type = (MaterialEditText) dynamicView.findViewById(R.id.customer_type);
                                        MaterialEditText customer_id = (MaterialEditText) dynamicView.findViewById(R.id.customer_id);
                                        outstanding_amount.setVisibility(View.GONE);
                                        customer_type.setVisibility(View.GONE);
                                        customer_id.setVisibility(View.GONE);
                                        alViewValues.set(0, "");
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                }
                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException exception) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception exception) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Location hierarchy reply: builds alSourceDetails and the state spinner. A non-zero
            // RESP_CODE, no records or no named state opens the retry dialog instead of the error
            // panel.
            case GET_DETAILS:
                try {
                    progressDialog.dismiss();
                    if (strResult.isEmpty() || strResult == null) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject oJson = new JSONObject(strResult);
                    if (oJson.has("errorCode")) {
                        String strMessage = oJson.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        return;
                    } else if (oJson.has("Response")) {
                        JSONArray oJsonArray = oJson.getJSONArray("Response");
                        JSONObject oJsonResponse = oJsonArray.getJSONObject(0);
                        if (oJsonResponse.has("RESP_CODE")) {
                            int iResponseCode = oJsonResponse.getInt("RESP_CODE");
                            if (iResponseCode != 0) {
                                displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                            } else {
                                alSourceDetails.clear();
                                alState.clear();
                                for (int i = 0; i < oJsonArray.length(); i++) {
                                    String strResponse = oJsonArray.getJSONObject(i).toString();
                                    StateZoneCity source = oGson.fromJson(strResponse, StateZoneCity.class);
                                    // Empty levels become NOT_DEFINED so the cascade can detect a
                                    // missing level by comparing against that marker.
                                    if (source.getBranch().isEmpty()) {
                                        source.setBranch(NOT_DEFINED);
                                    }
                                    if (source.getZone().isEmpty()) {
                                        source.setZone(NOT_DEFINED);
                                    }
                                    if (source.getCity().isEmpty()) {
                                        source.setCity(NOT_DEFINED);
                                    }
                                    alSourceDetails.add(source);
                                }
                                if (alSourceDetails.size() > 0) {
                                    for (int i = 0; i < alSourceDetails.size(); i++) {
                                        String strState = alSourceDetails.get(i).getState();
                                        // Records with an empty state stay in alSourceDetails but
                                        // add no state entry.
                                        if (!strState.isEmpty()) {
                                            alState.add(strState);
                                        }
                                    }
                                    if (alState.size() > 0) {
                                        View dynamicView = getActivity().findViewById(R.id.innerview);
                                        dynamicView.setVisibility(View.VISIBLE);
                                        final MaterialSpinner state_selector = (MaterialSpinner) dynamicView.findViewById(R.id.state_selector);
                                        final MaterialSpinner zone_selector = (MaterialSpinner) dynamicView.findViewById(R.id.zone_selector);
                                        final MaterialSpinner branch_selector = (MaterialSpinner) dynamicView.findViewById(R.id.branch_selector);
                                        final MaterialSpinner city_selector = (MaterialSpinner) dynamicView.findViewById(R.id.city_selector);
                                        final MaterialEditText customer_selector = (MaterialEditText) dynamicView.findViewById(R.id.customer_selector);
                                        final MaterialEditText outstanding_amount = (MaterialEditText) dynamicView.findViewById(R.id.outstanding_amount);
                                        final MaterialEditText customer_type = (MaterialEditText) dynamicView.findViewById(R.id.customer_type);
                                        MaterialEditText customer_id = (MaterialEditText) dynamicView.findViewById(R.id.customer_id);
                                        // The fragment listens to all four spinners so
                                        // onItemSelected drives the cascade; only the state
                                        // spinner is visible until a state is picked.
                                        state_selector.setOnItemSelectedListener(this);
                                        branch_selector.setOnItemSelectedListener(this);
                                        zone_selector.setOnItemSelectedListener(this);
                                        city_selector.setOnItemSelectedListener(this);
                                        uniqueStates = Commons.getUniqueArrayList(alState);
                                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        state_selector.setAdapter(dataAdapter);
                                        state_selector.setPaddingSafe(0, 0, 0, 0);
                                        state_selector.setVisibility(View.VISIBLE);
                                        city_selector.setVisibility(View.GONE);
                                        customer_selector.setVisibility(View.GONE);
                                        zone_selector.setVisibility(View.GONE);
                                        branch_selector.setVisibility(View.GONE);
                                        outstanding_amount.setVisibility(View.GONE);
                                        customer_type.setVisibility(View.GONE);
                                        customer_id.setVisibility(View.GONE);
                                    } else {
                                        displayAlertAndRetry(getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException exception) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception exception) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Parameter list reply: on success stamps millis for the first visit id and passes the
            // whole reply to loadFromCache to rebuild the form. Error texts here come from the
            // exception's own message.
            case GET_PARAM_LIST:
                try {
                    progressView.setVisibility(View.GONE);
                    if (strResult.isEmpty() || strResult == null) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject oJson = new JSONObject(strResult);
                    if (oJson.has("errorCode")) {
                        String strMessage = oJson.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        return;
                    } else if (oJson.has("Response")) {
                        JSONArray oJsonArray = oJson.getJSONArray("Response");
                        JSONObject oJsonResponse = oJsonArray.getJSONObject(0);
                        if (oJsonResponse.has("RESP_CODE")) {
                            int iResponseCode = oJsonResponse.getInt("RESP_CODE");
                            String strMessage = oJsonResponse.getString("RESP_MSG");
                            if (iResponseCode != 0) {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                                return;
                            }
                            millis = System.currentTimeMillis();
                            loadFromCache(strResult);
                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException exception) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, exception.getMessage());
                } catch (Exception exception) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, exception.getMessage());
                }
                break;
            // Photo upload reply: every failure, including parse errors, goes to uploadInterrupt,
            // which keeps the photo and batch code and sets flag 2 for a retry; success goes to
            // uploadSuccess.
            case UPLOAD_VISIT_IMAGE:
                if (strResult == null || strResult.isEmpty()) {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                JSONObject oJsonUploadVisitDetail;
                try {
                    oJsonUploadVisitDetail = new JSONObject(strResult);
                    if (oJsonUploadVisitDetail.has("errorCode")) {
                        String strMessage = oJsonUploadVisitDetail.getString("errorMessage");
                        uploadInterrupt(strMessage);
                        return;
                    } else if (oJsonUploadVisitDetail.has("Response")) {
                        JSONArray oJsonArray = oJsonUploadVisitDetail.getJSONArray("Response");
                        JSONObject oJsonResponse = oJsonArray.getJSONObject(0);
                        if (oJsonResponse.has("RESP_CODE")) {
                            int iResponseCode = oJsonResponse.getInt("RESP_CODE");
                            String strMessage = oJsonResponse.getString("RESP_MSG");
                            if (iResponseCode != 0) {
                                uploadInterrupt(strMessage);
                                return;
                            }
                            uploadSuccess();
                        }
                    }
                } catch (JSONException e) {
                    uploadInterrupt("JSONException Caught@UploadImage");
                } catch (NullPointerException exception) {
                    uploadInterrupt("NullPointerException Caught@UploadImage");
                } catch (Exception exception) {
                    uploadInterrupt("Exception Caught@UploadImage");
                }
                break;
        }
    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Searchable single-choice customer picker built over the given labels; typing in search_text
     * applies the adapter filter to narrow the rows, and a click fills the customer fields.
     */
    void dialog(final ArrayList<String> strSelectedCustomer) {
        View dynamicView = getActivity().findViewById(R.id.innerview);
        final MaterialEditText outstanding_amount = (MaterialEditText) dynamicView.findViewById(R.id.outstanding_amount);
        final MaterialEditText customer_type = (MaterialEditText) dynamicView.findViewById(R.id.customer_type);
        final MaterialEditText customer_id = (MaterialEditText) dynamicView.findViewById(R.id.customer_id);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_list, null);
        TextView detailHead = (TextView) convertView.findViewById(R.id.detail_head);
        final EditText search_text = (EditText) convertView.findViewById(R.id.search_text);
        search_text.setVisibility(View.VISIBLE);
        final ArrayAdapter Adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, strSelectedCustomer);
        ListView listView = (ListView) convertView.findViewById(R.id.dialog_ListView);
        ImageButton btnClose = (ImageButton) convertView.findViewById(R.id.close);
        detailHead.setText("Name");
        // Assign adapter to ListView
        listView.setAdapter(Adapter);
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                alertDialog.dismiss();
                // the list may be filtered, so map the clicked row back to the full customer list
                int position = strSelectedCustomer.indexOf(adapterView.getItemAtPosition(i));
                // indexOf returns the first equal label, so customers with identical name and
                // number resolve to the first of them. On a match CUSTOMER_ID and slot 0 are set
                // and the three detail fields are filled from STATUS, CUST_TYPE and CUST_ID.
                if (position >= 0) {
                    CUSTOMER_ID = alSelectedCustomers.get(position).getCUST_ID();
                    alViewValues.set(0, CUSTOMER_ID);
                    outstanding_amount.setVisibility(View.VISIBLE);
                    customer_type.setVisibility(View.VISIBLE);
                    customer_id.setVisibility(View.VISIBLE);
                    outstanding_amount.setText(alSelectedCustomers.get(position).getSTATUS());
                    customer_type.setText(alSelectedCustomers.get(position).getCUST_TYPE());
                    customer_id.setText(alSelectedCustomers.get(position).getCUST_ID());
                    MaterialEditText customer_selector = (MaterialEditText) getActivity().findViewById(R.id.innerview).findViewById(R.id.customer_selector);
                    customer_selector.setText(alSelectedCustomers.get(position).getNAME());
                } else {
                    // No match: slot 0 is emptied and the detail fields hidden, so the mandatory
                    // check will ask for a customer again.
                    alViewValues.set(0, "");
                    outstanding_amount.setVisibility(View.GONE);
                    customer_type.setVisibility(View.GONE);
                    customer_id.setVisibility(View.GONE);
                }
            }
        });
        builder.setView(convertView);
        // alertDialog is kept in a field so the row click and the close button can dismiss it;
        // with cancelling off, back and outside touches leave it open.
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Handles a submit failure: shows the message and makes the fields and both buttons usable
     * again. Photo state and batch code stay as they are.
     */
    private void causeInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
    }

    /**
     * Upload failure: shows the message, makes the photo button usable and sets flagPhotoStatus to
     * 2 so its next tap resends the held photo. The update button and fields are not touched, so
     * after a submit with a photo they stay locked until an upload succeeds or the form is
     * rebuilt.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Plain Ok dialog for validation messages; it leaves the form state as it is.
     */
    private void displayAlert(String stringMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(stringMessage);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Rebuilds the form from a parameter-list reply: empties every per-field list, the content
     * view, the batch code and the held photo, reads each Response entry into the parallel lists,
     * inflates one header per group with its fields, adds the submit area and requests the
     * location hierarchy.
     */
    private void loadFromCache(String strResult) {
        try {
            JSONObject oJson = new JSONObject(strResult);
            JSONArray oJsonArray = oJson.getJSONArray("Response");
            alViewCodes.clear();
            alViewValues.clear();
            alViewTypes.clear();
            alDynamicViews.clear();
            alViewLabels.clear();
            alViewGrpNames.clear();
            alViewFlags.clear();
            alViewOptions.clear();
            alViewLength.clear();
            alDepValues.clear();
            alDepIDs.clear();
            alStars.clear();
            contentView.removeAllViews();
            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";
            for (int i = 0; i < oJsonArray.length(); i++) {
                JSONObject oJsonResponse = oJsonArray.getJSONObject(i);
                String strViewLabel = oJsonResponse.getString("name");
                // Every entry needs name, code, type, length, list, grp_name, flag, DEP_VALUE and
                // DEP_ID; a missing key throws JSONException and shows the panel error. A
                // non-numeric length or DEP_ID throws NumberFormatException, which reaches the
                // generic handler in onResultReceived.
                int iViewCode = oJsonResponse.getInt("code");
                String strViewType = oJsonResponse.getString("type");
                String strViewLength = oJsonResponse.getString("length");
                // An empty length becomes 0 and an empty DEP_ID becomes -1.
                int iViewLength = (strViewLength.isEmpty()) ? 0 : Integer.parseInt(strViewLength);
                String strViewOptions = oJsonResponse.getString("list");
                String strViewGrpName = oJsonResponse.getString("grp_name");
                String strViewFlag = oJsonResponse.getString("flag");
                String strDepValue = oJsonResponse.getString("DEP_VALUE");
                String strDepID = oJsonResponse.getString("DEP_ID");
                // The CAMERA entry is a setting, not a field: flag M makes the photo required at
                // submit. It takes no position in the lists, so positions count only the remaining
                // entries.
                if (strViewLabel.equals("CAMERA")) {
                    if (strViewFlag.equals("M")) {
                        oDatabase.putBoolean("CAMERA", true);
                    } else {
                        oDatabase.putBoolean("CAMERA", false);
                    }
                } else {
                    alViewCodes.add(iViewCode);
                    alViewTypes.add(strViewType);
                    alViewOptions.add(strViewOptions);
                    alViewLength.add(iViewLength);
                    alViewLabels.add(strViewLabel);
                    alViewGrpNames.add(strViewGrpName);
                    alViewFlags.add(strViewFlag);
                    alViewValues.add("");
                    alDepValues.add(strDepValue);
                    alDepIDs.add((strDepID.isEmpty()) ? -1 : Integer.parseInt(strDepID));
                }
            }
            final ArrayList<String> alInflatedGroupNames = new ArrayList<>();
            final ArrayList<ImageView> alImageViews = new ArrayList<>();
            idStatuses.clear();
            final ArrayList<LinearLayout> alViews = new ArrayList<>();
            // For each group name met for the first time, inflate its header and add all fields
            // with that name, so fields appear grouped in order of first appearance. Example:
            // groups [A, B, A] give widgets in the order of fields 0, 2, 1 while alViewCodes keeps
            // 0, 1, 2.
            for (int i = 0; i < alViewCodes.size(); i++) {
                if (!alInflatedGroupNames.contains(alViewGrpNames.get(i))) {
                    alInflatedGroupNames.add(alViewGrpNames.get(i));
                    // Ids come from the group's first field code; code 80 gives arrow 1080, status
                    // 1000080 and payload 1000000080. Codes above 1147483647 wrap the payload id
                    // to a negative int.
                    int arrowID = alViewCodes.get(i) + 1000;
                    int idStatus = alViewCodes.get(i) + 1000000;
                    int linearID = alViewCodes.get(i) + 1000000000;
                    LayoutInflater currentInflater = getActivity().getLayoutInflater();
                    View headerView = currentInflater.inflate(R.layout.view_header_other, null);
                    LinearLayout headerView1 = (LinearLayout) headerView.findViewById(R.id.headerView);
                    LinearLayout linearView = (LinearLayout) headerView.findViewById(R.id.payloadView);
                    linearView.setVisibility(View.VISIBLE);
                    linearView.setId(linearID);
                    alViews.add(linearView);
                    LayoutInflater innerInflater = getActivity().getLayoutInflater();
                    // Every group header gets its own copy of the location and customer layout,
                    // given id innerview; the location lookups elsewhere search for that id from
                    // the activity.
                    View innerView = innerInflater.inflate(R.layout.city_selector_info_csd, null);
                    innerView.setId(R.id.innerview);
                    linearView.addView(innerView);
                    TextView tvHeader = (TextView) headerView.findViewById(R.id.tvHeader);
                    ImageView imageStatus = (ImageView) headerView.findViewById(R.id.iv_status);
                    ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_arrow);
                    imageView.setId(arrowID);
                    imageStatus.setId(idStatus);
                    alImageViews.add(imageView);
                    idStatuses.add(imageStatus);
                    tvHeader.setText(alViewGrpNames.get(i));
                    // Records whether the group has a mandatory field; it decides the header's
                    // status colour below.
                    ArrayList<Boolean> alMandatories = new ArrayList<>();
                    for (int j = 0; j < alViewCodes.size(); j++) {
                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(j))) {
                            LayoutInflater innerbFlater = getActivity().getLayoutInflater();
                            View view = innerbFlater.inflate(R.layout.dynamic_field, null);
                            LinearLayout dynamicView = (LinearLayout) view.findViewById(R.id.dynamicView);
                            final TextView starView = (TextView) view.findViewById(R.id.starView);
                            // The star gets the field code as id, the same id the widget receives,
                            // and alStars keeps it at the widget's position.
                            starView.setId(alViewCodes.get(j));
                            alStars.add(starView);
                            String widgetType = alViewTypes.get(j);
                            switch (widgetType) {
                                case "LIST":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alMandatories.add(true);
                                    }
                                    final MaterialSpinner metSpinner = new MaterialSpinner(oContext);
                                    LinearLayout.LayoutParams spinnerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    metSpinner.setLayoutParams(spinnerLayout);
                                    metSpinner.setHint("Select " + alViewLabels.get(j));
                                    // The spinner id is the field code, which its listener uses
                                    // both to pick the special cases and to find its value slot.
                                    metSpinner.setId(alViewCodes.get(j));
                                    metSpinner.setFloatingLabelText(alViewLabels.get(j));
                                    String[] strOptions;
                                    // Options are separated by |; when comma-separated sets exist,
                                    // the first set is shown at first. Example: "A|B,C|D" shows A
                                    // and B.
                                    if (alViewOptions.get(j).contains(",")) {
                                        strOptions = (alViewOptions.get(j).split(","))[0].split("\\|");
                                    } else {
                                        strOptions = alViewOptions.get(j).split("\\|");
                                    }
                                    ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,
                                            strOptions);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    metSpinner.setAdapter(dataAdapter);
                                    metSpinner.setPaddingSafe(0, 0, 0, 0);
                                    dynamicView.addView(metSpinner);
                                    linearView.addView(dynamicView);
                                    alDynamicViews.add(metSpinner);
                                    metSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                                            // parameter code 84 shows or hides the fields at positions 3 to 5
                                            if (adapterView.getId() == 84) {
                                                // MET shows fields 3 to 5 with empty values so they
                                                // must be filled; any other choice hides them and
                                                // stores NA so validation passes them. Positions
                                                // here are list positions, so the response must keep
                                                // these fields at those places.
                                                if (adapterView.getItemAtPosition(index).toString().equals("MET")) {
                                                    alDynamicViews.get(3).setVisibility(View.VISIBLE);
                                                    alDynamicViews.get(4).setVisibility(View.VISIBLE);
                                                    alDynamicViews.get(5).setVisibility(View.VISIBLE);
                                                    alStars.get(3).setVisibility(View.VISIBLE);
                                                    alStars.get(4).setVisibility(View.VISIBLE);
                                                    alStars.get(5).setVisibility(View.VISIBLE);
                                                    alViewValues.set(3, "");
                                                    alViewValues.set(4, "");
                                                    alViewValues.set(5, "");
                                                    fillDynamicData(alViewCodes.get(3), "");
                                                    fillDynamicData(alViewCodes.get(4), "");
                                                    fillDynamicData(alViewCodes.get(5), "");
                                                } else {
                                                    alDynamicViews.get(3).setVisibility(View.GONE);
                                                    alDynamicViews.get(4).setVisibility(View.GONE);
                                                    alDynamicViews.get(5).setVisibility(View.GONE);
                                                    alStars.get(3).setVisibility(View.GONE);
                                                    alStars.get(4).setVisibility(View.GONE);
                                                    alStars.get(5).setVisibility(View.GONE);
                                                    alViewValues.set(3, "NA");
                                                    alViewValues.set(4, "NA");
                                                    alViewValues.set(5, "NA");
                                                }
                                                // Stores the chosen item in this spinner's slot,
                                                // found through its id, which equals its field code.
                                                if (index >= 0) {
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                } else {
                                                    fillDynamicData(adapterView.getId(), "");
                                                    fillDynamicData(adapterView.getId(), "");
                                                }
                                            // parameter code 89 shows or hides the field at position 8
                                            } else if (adapterView.getId() == 89) {
                                                // YES shows field 8 with an empty value; any other
                                                // choice hides it and stores NA through its code so
                                                // validation passes it.
                                                if (adapterView.getItemAtPosition(index).toString().equals("YES")) {
                                                    alDynamicViews.get(8).setVisibility(View.VISIBLE);
                                                    alStars.get(8).setVisibility(View.VISIBLE);
                                                    fillDynamicData(alViewCodes.get(8), "");
                                                    fillDynamicData(alViewCodes.get(8), "");
                                                } else {
                                                    alDynamicViews.get(8).setVisibility(View.GONE);
                                                    alStars.get(8).setVisibility(View.GONE);
                                                    fillDynamicData(alViewCodes.get(8), "NA");
                                                    fillDynamicData(alViewCodes.get(8), "NA");
                                                }
                                                if (index >= 0) {
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                } else {
                                                    fillDynamicData(adapterView.getId(), "");
                                                    fillDynamicData(adapterView.getId(), "");
                                                }
                                            // parameter code 83 picks the option set of the list at position 6
                                            } else if (adapterView.getId() == 83) {
                                                // The option string at position 6 holds
                                                // comma-separated sets; this spinner's index 0, 1 or
                                                // 2 loads the matching set into the spinner at
                                                // position 6. Example: "A|B,C|D,E" with index 1
                                                // shows C and D. Other indexes leave it unchanged.
                                                String[] strOption = alViewOptions.get(6).split(",");
                                                View alternateVoltageView = alDynamicViews.get(6);
                                                switch (index) {
                                                    case 0:
                                                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,
                                                                strOption[index].split("\\|"));
                                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) alternateVoltageView).setAdapter(dataAdapter);
                                                        break;
                                                    case 1:
                                                        dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,
                                                                strOption[index].split("\\|"));
                                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) alternateVoltageView).setAdapter(dataAdapter);
                                                        break;
                                                    case 2:
                                                        dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,
                                                                strOption[index].split("\\|"));
                                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) alternateVoltageView).setAdapter(dataAdapter);
                                                        break;
                                                }
                                                if (index >= 0) {
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                } else {
                                                    fillDynamicData(adapterView.getId(), "");
                                                    fillDynamicData(adapterView.getId(), "");
                                                }
                                            } else {
                                                if (index >= 0) {
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(index).toString());
                                                } else {
                                                    fillDynamicData(adapterView.getId(), "");
                                                    fillDynamicData(adapterView.getId(), "");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                    break;
                                case "TEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alMandatories.add(true);
                                    }
                                    // Single-line text field whose character counter uses the
                                    // field length; the watcher keyed by the code keeps its slot
                                    // current.
                                    MaterialEditText metNonEdittext = new MaterialEditText(oContext);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    metNonEdittext.setLayoutParams(lp);
                                    metNonEdittext.setId(alViewCodes.get(j));
                                    metNonEdittext.setMaxCharacters(alViewLength.get(j));
                                    metNonEdittext.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    metNonEdittext.setFloatingLabelText(alViewLabels.get(j));
                                    metNonEdittext.setFloatingLabelPadding(2);
                                    metNonEdittext.setSingleLine(true);
                                    metNonEdittext.setSingleLineEllipsis(true);
                                    metNonEdittext.setMaxCharacters(alViewLength.get(j));
                                    metNonEdittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    metNonEdittext.setShowClearButton(true);
                                    metNonEdittext.setHintTextColor(getResources().getColor(R.color.disabled));
                                    metNonEdittext.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    metNonEdittext.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    metNonEdittext.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    metNonEdittext.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(metNonEdittext);
                                    linearView.addView(dynamicView);
                                    alDynamicViews.add(metNonEdittext);
                                    break;
                                case "MTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alMandatories.add(true);
                                    }
                                    // Same as the single-line field except that it allows several
                                    // lines.
                                    MaterialEditText metEdittext = new MaterialEditText(oContext);
                                    LinearLayout.LayoutParams lpMulti = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    metEdittext.setLayoutParams(lpMulti);
                                    metEdittext.setId(alViewCodes.get(j));
                                    metEdittext.setMaxCharacters(alViewLength.get(j));
                                    metEdittext.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    metEdittext.setFloatingLabelText(alViewLabels.get(j));
                                    metEdittext.setFloatingLabelPadding(2);
                                    metEdittext.setSingleLine(false);
                                    metEdittext.setSingleLineEllipsis(true);
                                    metEdittext.setMaxCharacters(alViewLength.get(j));
                                    metEdittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    metEdittext.setShowClearButton(true);
                                    metEdittext.setHintTextColor(getResources().getColor(R.color.disabled));
                                    metEdittext.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    metEdittext.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    metEdittext.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    metEdittext.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(metEdittext);
                                    linearView.addView(dynamicView);
                                    alDynamicViews.add(metEdittext);
                                    break;
                                case "DATE":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alMandatories.add(true);
                                    }
                                    // Not focusable, so it cannot be typed into; a tap opens a
                                    // date picker and then a time picker, and the result is
                                    // written to the field and, through fillDynamicData, to its
                                    // slot.
                                    final MaterialEditText dateView = new MaterialEditText(oContext);
                                    dateView.setId(alViewCodes.get(j));
                                    LinearLayout.LayoutParams lpDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    dateView.setLayoutParams(lpDate);
                                    dateView.setFocusable(false);
                                    dateView.setFocusableInTouchMode(false);
                                    dateView.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dateView.setFloatingLabelText(alViewLabels.get(j));
                                    dateView.setFloatingLabelPadding(2);
                                    dateView.setSingleLine(false);
                                    dateView.setSingleLineEllipsis(true);
                                    dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dateView.setShowClearButton(true);
                                    dateView.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dateView.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dateView.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dateView.setHint("Select " + alViewLabels.get(j));
                                    dateView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker datePickerView, int selectedYear, int selectedMonth, int selectedDay) {
                                                    final String strYear = String.valueOf(selectedYear);
                                                    // The picker's month starts at 0, so 1 is added; day
                                                    // and month are not zero-padded, so day 5 with month
                                                    // index 2 gives "5/3/" before the year.
                                                    final String strMonth = String.valueOf(selectedMonth + 1);
                                                    final String strDay = String.valueOf(selectedDay);
                                                    Calendar currentTime = Calendar.getInstance();
                                                    int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                                                    int minute = currentTime.get(Calendar.MINUTE);
                                                    TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                        @Override
                                                        public void onTimeSet(TimePicker timePickerView, int selectedHour, int selectedMinute) {
                                                            String strDate = strDay + "/" + strMonth + "/" + strYear;
                                                            // Minutes below 10 get a leading zero and hours do
                                                            // not: hour 9, minute 7 gives "9:07", hour 14,
                                                            // minute 30 gives "14:30".
                                                            String strTime = selectedHour + ":" + (selectedMinute <= 9 ? "0" + selectedMinute : String.valueOf(selectedMinute));
                                                            dateView.setText(strDate + " " + strTime);
                                                            fillDynamicData(dateView.getId(), strDate + " " + strTime);
                                                        }
                                                    }, hour, minute, true);
                                                    timePicker.setTitle("Select Time");
                                                    timePicker.show();
                                                }
                                            }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
                                            datePicker.setCancelable(false);
                                            // selectable range: from now up to 24 days ahead
                                            long minDate = System.currentTimeMillis() - 1000L;
                                            datePicker.getDatePicker().setMinDate(minDate);
                                            datePicker.getDatePicker().setMaxDate(minDate + 2073600000L);
                                            datePicker.setTitle("Select Date");
                                            datePicker.show();
                                        }
                                    });
                                    dynamicView.addView(dateView);
                                    linearView.addView(dynamicView);
                                    alDynamicViews.add(dateView);
                                    break;
                                case "HTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alMandatories.add(true);
                                    }
                                    // Hidden text field holding the customer id; its star is
                                    // hidden too, and the picker writes the id into slot 0
                                    // directly.
                                    MaterialEditText metNonEdittext00 = new MaterialEditText(oContext);
                                    LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    metNonEdittext00.setLayoutParams(lp0);
                                    metNonEdittext00.setId(alViewCodes.get(j));
                                    metNonEdittext00.setMaxCharacters(alViewLength.get(j));
                                    metNonEdittext00.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    metNonEdittext00.setFloatingLabelText(alViewLabels.get(j));
                                    metNonEdittext00.setFloatingLabelPadding(2);
                                    metNonEdittext00.setSingleLine(false);
                                    metNonEdittext00.setSingleLineEllipsis(true);
                                    metNonEdittext00.setMaxCharacters(alViewLength.get(j));
                                    metNonEdittext00.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    metNonEdittext00.setShowClearButton(true);
                                    metNonEdittext00.setHintTextColor(getResources().getColor(R.color.disabled));
                                    metNonEdittext00.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    metNonEdittext00.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    metNonEdittext00.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    metNonEdittext00.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(metNonEdittext00);
                                    linearView.addView(dynamicView);
                                    alDynamicViews.add(metNonEdittext00);
                                    // hidden field, filled from the customer selection
                                    metNonEdittext00.setVisibility(View.GONE);
                                    starView.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                    // Red status circle for a group with any mandatory field, green otherwise.
                    if (alMandatories.contains(true)) {
                        imageStatus.setImageResource(R.drawable.circle_red);
                    } else {
                        imageStatus.setImageResource(R.drawable.circle_green);
                    }
                    contentView.addView(headerView1);
                }
            }
            // The submit area goes after all groups, and the two button fields and tvMessage are
            // assigned only here, so the click handlers depend on the form having been built.
            LayoutInflater currentInflater = getActivity().getLayoutInflater();
            View customerHeader = currentInflater.inflate(R.layout.view_submit_details, null);
            updateVisitDetails = (CircularProgressButton) customerHeader.findViewById(R.id.b_action_update_details);
            uploadPhoto = (CircularProgressButton) customerHeader.findViewById(R.id.b_action_update_picture);
            tvMessage = (TextView) customerHeader.findViewById(R.id.strMessage);
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(customerHeader);
            contentView.setVisibility(View.VISIBLE);
            // The location request comes after the build, so the GET_DETAILS handler finds the
            // innerview layouts in place.
            if (Commons.isNetworkAvailable(oContext)) {
                String mobileNo = oDatabase.getString("MOBILE_NO");
                progressDialog.show();
                Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                oProcessor.execute(API.fGetDetails(mobileNo));
            } else {
                displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (JSONException e) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
        }

    }

    /**
     * Stores the trimmed value in every slot whose code equals iViewCode; an unknown code changes
     * nothing. Example: code 81 at position 1 with " x " sets alViewValues[1] to "x". Repeating a
     * call with the same value gives the same result.
     */
    private void fillDynamicData(int iViewCode, String strValue) {
        ArrayList<String> alCustomerID = new ArrayList<>();
        if (strValue.trim().isEmpty()) {
            Log.e("strValue", "EMPTY");
        } else {
            Log.e("strValue", strValue.trim());
        }
        for (int i = 0; i < alViewCodes.size(); i++) {
            if (iViewCode == alViewCodes.get(i)) {
                Log.e("index", "" + i);
                alViewValues.set(i, strValue.trim());
            }
        }
    }

}
