/*
 * Builds and submits a server-defined visit form. It requests the "OTHER_VISIT" field list, builds
 * grouped input views from it (text, multi-line, list, hidden text and date-time) and keeps each
 * field's code, type, flag, label and current value in parallel lists. Text watchers, spinner
 * listeners and picker callbacks all store values through fillDynamicData, which finds the slot by
 * field code. Submitting checks the mandatory fields and sends every value as a JSON array, keyed
 * by the chosen customer id or by a user-plus-timestamp id. A captured photo is then uploaded with
 * the batch id that the details response returns. A state, zone, branch, city and customer cascade
 * of spinners, fed by two more requests, fills value 5 and CUSTOMER_ID; every response comes back
 * through onResultReceived, keyed by RequestSource.
 */
package com.lorrotec.fleetmanager.fragments;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.ViewPlanDetailedActivity;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
import com.lorrotec.fleetmanager.fragments.jp.VisitFragment;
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
 * The fragment is its own response receiver, button click handler and shared listener for the
 * location spinners, so network results, taps and spinner choices all land in methods of this one
 * instance and share its fields.
 */
public class OtherVisitF004 extends Fragment implements Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Set to this instance before the first request and handed to every Processor and
     * PostProcessor as the callback target. onDestroy clears it only while it still points here,
     * so a newer instance's registration survives the teardown of an older one.
     */
    public static Dispatcher oDispatcher;
    /**
     * Request code passed with the camera intent; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int  REQUEST_IMAGE_CAPTURE   = 1001;
    Context oContext;
    TinyDB oDatabase;
    /**
     * Field codes parsed from "code", one per field in response order. The same numbers become the
     * ids of the input views, which is how fillDynamicData maps a view id back to a value slot.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    /**
     * Maximum characters per field, parsed from "length"; an empty length string becomes 0.
     */
    ArrayList<Integer> alViewLength = new ArrayList<>();
    /**
     * Current value of each field, index-aligned with alViewCodes. Every entry starts as "" and
     * holds trimmed text; getJsonString sends every entry, empty ones included. Index 5 holds the
     * chosen customer name and index 6 is checked as the activity start time, so the response must
     * put those fields at those positions.
     */
    ArrayList<String> alViewValues = new ArrayList<>();
    /**
     * Field types. The builder handles TEXT, MTEXT, LIST, HTEXT and DATE, and any other type adds
     * no view, which would shift alDynamicViews against these lists.
     */
    ArrayList<String> alViewTypes = new ArrayList<>();
    ArrayList<String> alViewLabels = new ArrayList<>();
    /**
     * Input views in the order the group loop builds them: each group in order of first
     * appearance, with its fields in response order. Index i here matches index i in the per-field
     * lists only when each group's fields are contiguous in the response.
     */
    ArrayList<View> alDynamicViews = new ArrayList<>();
    /**
     * Group names per field. The first appearance of each name decides the order of the sections
     * on screen.
     */
    ArrayList<String> alViewGrpNames = new ArrayList<>();
    /**
     * DEP_ID per field, or -1 when the string is empty. A LIST field whose DEP_ID equals its own
     * code is the only list that blocks submit when it is empty, and a list whose code appears
     * anywhere here runs the show and hide branch in its selection listener.
     */
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    /**
     * DEP_VALUE per field. The selection listener compares only entry 0 with the chosen item text.
     */
    ArrayList<String> alDepValues = new ArrayList<>();
    /**
     * Required-field markers, one per built field, added in the same group-walk order as
     * alDynamicViews; the dependency branch shows and hides them by offset from INDEX.
     */
    ArrayList<TextView> alStars = new ArrayList<>();
    /**
     * "M" marks a mandatory field. Any other flag hides the marker and keeps the field out of the
     * red group status.
     */
    ArrayList<String> alViewFlags = new ArrayList<>();
    /**
     * Raw option strings for LIST fields, with items separated by "|".
     */
    ArrayList<String> alViewOptions = new ArrayList<>();
    /**
     * Found inside the submit layout that loadFromCache inflates. They are null until the first
     * field list has been built, so the click and response paths that touch them need a loaded
     * form.
     */
    CircularProgressButton updateVisitDetails, uploadPhoto;
    TextView tvMessage;
    /**
     * Status icons, one per group header, collected afresh on each build.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<>();
    LinearLayout contentView, errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    View mRootView;
    Gson oGson;
    /**
     * When true, the delayed resets after a completed visit hide the form and show the message
     * view in its place. The shown code only reads this flag.
     */
    boolean hideView;
    /**
     * Shown before the location and customer lookups and dismissed when their responses arrive.
     */
    ProgressDialog progressDialog;
    /**
     * Batch_ID from the last successful details update, sent with the photo upload so the server
     * can link the image to that update. Cleared after a completed visit.
     */
    private String strBatchCode       = "";
    private String tempBatchCode       = "";
    /**
     * Photo state: 0 means no photo, 1 means a photo has been captured and waits to go up with the
     * next submit, and 2 means an upload failed and the photo button will retry it.
     * uploadInterrupt sets 2; capture sets 1; cancel, discard and success set 0.
     */
    private int    flagPhotoStatus;
    /**
     * Offset added to view positions in the dependency listener. It is reset to 0 after each visit
     * and reload, and the delayed resets also pass it to setSelection, which moves every list back
     * to position 0.
     */
    private int    INDEX              = 0;
    /**
     * The captured image as a string from Commons.getBitMapAsString. It is emptied together with
     * every reset of the photo state.
     */
    private String bitmapAsString     = "";
    /**
     * Placeholder stored in place of an empty branch, zone or city. When the first matching row at
     * a level carries it, the cascade skips that level.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Rows of the location lookup (GET_DETAILS). Every level of the cascade filters these rows or
     * a subset of them.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * All customers parsed from the last CUSTOMER_DETAILS response.
     */
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    /**
     * Customers in spinner order. Entry i belongs to label i in strSelectedCustomer, so a spinner
     * position can be used directly as an index here.
     */
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    /**
     * Display labels for the customer spinner, built in the same loop and order as
     * alSelectedCustomers.
     */
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    /**
     * Raw names for the level being built, duplicates included; the unique lists below are derived
     * from them.
     */
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    /**
     * Deduplicated names given to the spinner adapters. onItemSelected indexes these lists by
     * spinner position, so each must stay the source of its spinner's adapter.
     */
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();
    /**
     * Location rows narrowed by the choice made at the level above; the next level filters these
     * rows rather than the full set.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();
    /**
     * Id of the chosen customer, or empty when none is chosen. On submit, empty switches the
     * request to the user-plus-millis id, and for raw spinner position 1 an empty id blocks the
     * submit.
     */
    String CUSTOMER_ID = "";
    /**
     * Timestamp that makes visit ids unique when no customer is chosen. It is set when the field
     * list loads and renewed after each completed visit.
     */
    long millis;
    /**
     * Factory with no arguments; the fragment loads everything it needs through its own requests.
     */
    public static OtherVisitF004 newInstance() {
        return new OtherVisitF004();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. oContext is set before initializeUserInterface because both
        // TinyDB and the network check need it.
        mRootView = inflater.inflate(R.layout.other_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        return mRootView;
    }
    /**
     * Wires the error and progress views, then asks for the "OTHER_VISIT" field list. The form is
     * built only when that response arrives (GET_PARAM_LIST → loadFromCache).
     */
    private void initializeUserInterface() {
        // Registered before any request starts, so the response handler can reach this instance.
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();
        contentView = mRootView.findViewById(R.id.contentView);
        errorView = mRootView.findViewById(R.id.errorView);
        progressView = mRootView.findViewById(R.id.progressView);
        errorMessage = mRootView.findViewById(R.id.errorMessage);
        errorDrawable = mRootView.findViewById(R.id.errorDrawable);
        refreshView = mRootView.findViewById(R.id.refreshView);
        // Created once here and reused for every lookup.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");

        refreshView.setOnClickListener(this);

        // Without a network the error view is shown and no request starts; its refresh button
        // repeats the same request.
        if (Commons.isNetworkAvailable(oContext)) {
            String strMobileNumber = oDatabase.getString("MOBILE_NO");
            try {
                // If building or starting the request throws, the exception is swallowed, and the
                // two visibility changes below are skipped.
                Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                oProcessor.execute(API.fGetParamList(strMobileNumber, "OTHER_VISIT"));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) { }
        } else Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
    }

    /**
     * Serialises the form into one JSON object per field, in alViewCodes order, each holding
     * pValue and pCode; the code is sent as a string. For example, codes [11, 12] with values
     * ["A", ""] give two objects: pValue "A" with pCode "11", and pValue "" with pCode "12". Empty
     * optional fields are included.
     */
    private String getJsonString() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < alViewCodes.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pValue", alViewValues.get(i));
                jsonObject.put("pCode", String.valueOf(alViewCodes.get(i)));
            } catch (JSONException e) { e.printStackTrace(); }

            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the submit button, the photo button and the error view's refresh
        // button, chosen by view id.
        switch (v.getId()) {
            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                tvMessage.setVisibility(View.GONE);
                // Clears any complete or error state left from the previous attempt before this
                // run of checks.
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                ArrayList<Boolean> evalStatus = new ArrayList<>();
                // Builds one verdict list for the form. A filled or optional field adds true; a
                // mandatory empty field adds false only in the type cases below and adds nothing
                // otherwise. Submit goes ahead when no false is present.
                for (int i = 0; i < alViewValues.size(); i++) {
                    if (alViewValues.get(i).isEmpty() && alViewFlags.get(i).equals("M")) {
                        // Hidden text fields never block submit, even when mandatory.
                        if (!alViewTypes.get(i).equals("HTEXT") ) {
                            View v1 = alDynamicViews.get(i);
                            switch (alViewTypes.get(i)) {
                                // A mandatory empty date blocks submit only when view 0 is a
                                // spinner showing "SITE VISIT"; for any other choice it adds
                                // nothing and is let through.
                                case "DATE":
                                    if (alDynamicViews.get(0) instanceof MaterialSpinner) {
                                        MaterialSpinner spinner0 = (MaterialSpinner) alDynamicViews.get(0);
                                        if (spinner0.getSelectedItem().toString().equals("SITE VISIT")) {
                                            if (v1 instanceof MaterialEditText){
                                                ((MaterialEditText)v1).setError("Please select " + alViewLabels.get(i));
                                            }
                                            // Recorded even when the view is not an edit text, so
                                            // the error display is optional but the block still
                                            // holds.
                                            evalStatus.add(false);
                                        }
                                    }

                                    break;
                                case "TEXT":
                                case "MTEXT":
                                    if (alDynamicViews.get(0) instanceof MaterialSpinner) {
                                        MaterialSpinner spinner0 = (MaterialSpinner) alDynamicViews.get(0);
                                        // Subtracts one from the spinner's raw position, so raw
                                        // position 1 gives 0. The same offset is used when sending
                                        // below, so this is the case that must carry a customer.
                                        int selectedItemPosition = spinner0.getSelectedItemPosition() - 1;
                                        if (selectedItemPosition == 0) {
                                            View v2 = alDynamicViews.get(2);
                                            View v3 = alDynamicViews.get(3);
                                            // In that case the fields at views 2 and 3 may stay
                                            // empty. continue skips the rest of the loop body, so
                                            // these fields add no verdict at all.
                                            if (v1  == v2 || v1 == v3){ continue; } else {
                                                if (v1 instanceof MaterialEditText){
                                                    ((MaterialEditText)v1).setError("Please select " + alViewLabels.get(i));
                                                }
                                                evalStatus.add(false);
                                            }
                                        } else{
                                            if (v1 instanceof MaterialEditText){
                                                ((MaterialEditText)v1).setError("Please select " + alViewLabels.get(i));
                                            }
                                            evalStatus.add(false);
                                        }
                                    }
                                    break;
                                case "LIST":
                                    // Only a list whose DEP_ID equals its own code counts as
                                    // missing; other mandatory empty lists pass.
                                    if (alDepIDs.get(i).equals(alViewCodes.get(i))){
                                        evalStatus.add(false);
                                        if (v1 instanceof MaterialSpinner){
                                            ((MaterialSpinner)v1).setError("Please select " + alViewLabels.get(i));
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    else { evalStatus.add(true); }
                }
                // Location services are checked before the field verdicts, so with GPS off the
                // dialog below appears even for a valid form.
                if (Commons.CheckGpsStatus(getActivity())) {
                    // An empty verdict list also passes this check.
                    if (!evalStatus.contains(false)){
                        if (Commons.isNetworkAvailable(oContext)) {
                            try {
                                // Nothing is sent unless view 0 is a spinner. View 1 must also be
                                // a spinner, because it is cast here without a check.
                                if (alDynamicViews.get(0) instanceof MaterialSpinner) {
                                    MaterialSpinner spinner0 = (MaterialSpinner) alDynamicViews.get(0);
                                    MaterialSpinner spinner1 = (MaterialSpinner) alDynamicViews.get(1);
                                    int selectedItemPosition = spinner0.getSelectedItemPosition() - 1;
                                    // Raw position 1 requires a customer. Example: with spinner 0
                                    // at raw position 1 and CUSTOMER_ID empty, the alerts below
                                    // explain what is missing instead of sending.
                                    if (selectedItemPosition == 0) {
                                        // The alert names the first missing piece: the
                                        // sub-activity spinner still at position 0, then an empty
                                        // value 6 (the start time), and otherwise the site.
                                        if (CUSTOMER_ID.isEmpty()) {
                                            if (spinner1.getSelectedItemPosition() == 0) {
                                                displayAlert("Please select SubActivity");
                                            }else {
                                                if (alViewValues.get(6).isEmpty()){
                                                    displayAlert("Please select Activity Start Time.");
                                                }else {
                                                    displayAlert("Please select Site Name by selecting State, Zone, Branch and City.");
                                                }
                                            }
                                        } else {
                                            // The form fields and both buttons are locked until a
                                            // response arrives. causeInterrupt re-enables the
                                            // fields and both buttons; the delayed reset in
                                            // clearDynamicViews or uploadSuccess re-enables
                                            // everything.
                                            updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                            enableDynamicViews(false);
                                            updateVisitDetails.setClickable(false);
                                            uploadPhoto.setClickable(false);
                                            // Photo state 1 means the upload will follow this
                                            // update, so the photo button's idle text shows that
                                            // it is waiting.
                                            if (flagPhotoStatus == 1) {
                                                uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                            }
                                            uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                            final Processor oProcessor = new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS);
                                            // The customer id keys the visit. Latitude and
                                            // longitude come from TinyDB under "getLatitude" and
                                            // "getLongitude" and fall back to 0 when absent.
                                            oProcessor.execute(API.fUpdateVisitDetailsNew(CUSTOMER_ID, oDatabase.getString("USER_UID"), oDatabase.getString("F_CODE"), getJsonString(), oDatabase.getDouble("getLatitude", 0D), oDatabase.getDouble("getLongitude", 0D)));
                                        }
                                    } else {
                                        // Any other purpose sends without a customer, using
                                        // USER_UID followed by millis as the id. Example: USER_UID
                                        // "U7" with millis 123456 gives "U7123456".
                                        updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                        enableDynamicViews(false);
                                        updateVisitDetails.setClickable(false);
                                        uploadPhoto.setClickable(false);
                                        if (flagPhotoStatus == 1) {
                                            uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                        }
                                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                        final Processor oProcessor = new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS);
                                        oProcessor.execute(API.fUpdateVisitDetailsNew(oDatabase.getString("USER_UID") + String.valueOf(millis), oDatabase.getString("USER_UID"), oDatabase.getString("F_CODE"), getJsonString(), oDatabase.getDouble("getLatitude", 0D), oDatabase.getDouble("getLongitude", 0D)));
                                    }
                                }
                            } catch (MalformedURLException e) {
                                // Both URL errors go through causeInterrupt, which undoes the
                                // locking done above.
                                causeInterrupt("MalformedURLException Caught@UpdateVisitDetails");
                            } catch (URISyntaxException e) {
                                causeInterrupt("URISyntaxException Caught@UpdateVisitDetails");
                            }
                        } else causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                    } else Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                } else {
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                    // The dialog cannot be cancelled by touch. Enable triggers the MainActivity
                    // refresher; Close and the back key finish the host activity. The key listener
                    // returns true, so it consumes every key event.
                    new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(R.string.app_name) + " says,").setMessage(getString(R.string.LOCATION_ACCESS_DENIED)).setPositiveButton(getString(R.string.enable), (dialog, which) -> {
                        MainActivity.mRefresher.refresh();
                        dialog.dismiss();
                    }).setNegativeButton(getString(R.string.close), (dialog, which) -> {
                        dialog.dismiss();
                        getActivity().finish();
                    }).setOnKeyListener((dialog, keyCode, event) -> {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                            dialog.dismiss();
                            getActivity().finish();
                        }
                        return true;
                    }).show();
                }
                break;
            // The photo button's action depends on flagPhotoStatus: 0 opens the camera, 1 discards
            // the attached photo, and 2 retries a failed upload.
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                switch (flagPhotoStatus) {
                    case 0:
                        // onActivityResult returns the result and moves the state to 1 on success.
                        capturePicture();
                        break;
                    case 1:
                        // A second tap on an attached photo removes it, so no upload will follow
                        // the next submit.
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    case 2:
                        // Retry path, reached only after uploadInterrupt has set state 2.
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            final PostProcessor oPostProcessor = new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE);
                            // The retry uses strBatchCode from the last successful details update.
                            // Its id argument is built as for the chained upload.
                            oPostProcessor.execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(CUSTOMER_ID.isEmpty() ? oDatabase.getString("USER_UID") + String.valueOf(millis) : CUSTOMER_ID, strBatchCode, bitmapAsString, "V"));
                        } else uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        break;
                }
                break;
            case R.id.refreshView:
                // Hides the error view first, so a failed network check below can show it again
                // with a fresh message.
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String strMobileNumber = oDatabase.getString("MOBILE_NO");
                    try {
                        Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                        // The refresh button asks for the "OTHER_VISIT" list, as the first load does.
                        oProcessor.execute(API.fGetParamList(strMobileNumber, "OTHER_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {

                    }
                } else Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                break;
        }
    }
    /**
     * Starts the camera only when some app can handle the capture intent; otherwise the tap does
     * nothing and shows no message. Starting it through the activity for this fragment sends the
     * result back to this fragment's onActivityResult.
     */
    private void capturePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager())!= null) {
            getActivity().startActivityFromFragment(this, intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Handles only the camera request code. A successful capture yields the thumbnail bitmap from
     * the "data" extra, stores it encoded and sets state 1; any other result clears the photo and
     * shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {

                Bundle extras = data.getExtras();
                Bitmap bitmap = (Bitmap) extras.get("data");
                // Scaling to the bitmap's own width and height keeps its size unchanged.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                        bitmap.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(bitmap);
                flagPhotoStatus = 1;
                // The photo button's complete state signals that a photo is attached.
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                // A cancelled or failed capture also drops any photo attached earlier, because the
                // state and string are reset here.
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("DestroyView", "Happening");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oDispatcher == this)
            oDispatcher = null;
        Log.e("Destroy", "Happening");
    }

    /**
     * Enables or disables every dynamic input; visibility is untouched. The location spinners
     * inside the inner selector are not in the list, so they keep their state.
     */
    private void enableDynamicViews(boolean enabled) {
        for (int i = 0; i < alDynamicViews.size(); i++) {
            final int INDEX = i;
            View currentView = alDynamicViews.get(INDEX);
            currentView.setEnabled(enabled);
        }
    }
    /**
     * Runs after a successful details update without a photo. It marks success at once, clears the
     * batch and customer id, and after the delay unlocks the form, renews millis, resets every
     * input and refreshes the screens that listen for visits.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        try {
            // An exception from this call, including one from an unset dispatcher, is ignored so
            // that the reset continues.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception ignored){}
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        // INDEX goes back to 0 before the delayed task reads it, so every list below returns to
        // position 0.
        INDEX = 0;
        strBatchCode = "";
        CUSTOMER_ID  = "";
        /*
         * [DELAY OPERATION]: Start
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                // The photo button is unlocked and millis renewed for the next visit.
                uploadPhoto.setClickable(true);
                millis = System.currentTimeMillis();
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                // Value 6 is cleared directly; for the other text fields, clearing the text below
                // fires their watchers, which clear the stored value.
                alViewValues.set(6, "");
                try {
                    ViewFragment.oRefresher.refresh();
                } catch (Exception ignored){}
                // Assumes that alDynamicViews and alViewTypes line up by index, as in the build.
                // DATE fields have no text watcher, so clearing their text here does not change
                // alViewValues.
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    View currentView = alDynamicViews.get(i);
                    currentView.setEnabled(true);
                    String strType = alViewTypes.get(i);
                    switch (strType) {
                        case "DATE":
                        case "TEXT":
                        case "MTEXT":
                            if (currentView instanceof  MaterialEditText){
                                ((MaterialEditText)currentView).setText("");
                            }
                            break;
                        case "LIST":
                            if (currentView instanceof  MaterialSpinner){
                                ((MaterialSpinner)currentView).setSelection(INDEX);
                            }
                            // Clears the list's stored value right away, without waiting for the
                            // spinner's own listener.
                            fillDynamicData(currentView.getId(), "");
                            break;
                    }
                }
                // This block runs once after the fields are reset.
                if (hideView) {
                    contentView.setVisibility(View.GONE);
                    // This call is outside a try, unlike the other refresh calls here.
                    ViewPlanDetailedActivity.oRefresher.refresh();
                    TextView tvMessage = mRootView.findViewById(R.id.messageView);
                    tvMessage.setVisibility(View.VISIBLE);
                }else {
                    try {
                        VisitFragment.oRefresher.refresh();
                    } catch (Exception ignored) {}
                }
            }
        }, Config.POST_DELAY_TIME);
        /*
         * [DELAY OPERATION]: End
         */
    }

    /**
     * Runs after the photo upload succeeds. It resets the photo and batch state, clears values 5
     * and 6 and the customer id, and after the delay unlocks the form and renews millis.
     */
    private void uploadSuccess() {
        // Both buttons show complete at once, and neither is clickable until the delayed task.
        Commons.displayTastyToast(oContext, 0, getString(R.string.upload_success));
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
        /*
         * [SETTING DEFAULT VALUES AFTER RESPONSE HAS BEEN RECEIVED FOR PHOTO UPLOAD]
         * Start
         */
        INDEX = 0;
        strBatchCode      = "";
        flagPhotoStatus = 0;
        bitmapAsString = "";
        /*
         * [SETTING DEFAULT VALUES AFTER RESPONSE HAS BEEN RECEIVED FOR PHOTO UPLOAD]
         * Stop
         */
        uploadPhoto.setIdleText(getString(R.string.add_photo));
        // Value 5 (the customer name), value 6 and CUSTOMER_ID are cleared immediately, before the
        // inputs are reset.
        alViewValues.set(5, "");
        CUSTOMER_ID = "";
        alViewValues.set(6, "");
        /*
         * [DELAY OPERATION]
         * Start
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideView){
                    TextView tvMessage = mRootView.findViewById(R.id.messageView);
                    tvMessage.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                millis = System.currentTimeMillis();
                // Same reset as clearDynamicViews, except that the list value is cleared only when
                // the view is a MaterialSpinner.
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    View currentView = alDynamicViews.get(i);
                    currentView.setEnabled(true);
                    String strType = alViewTypes.get(i);
                    switch (strType) {
                        case "DATE":
                        case "TEXT":
                        case "MTEXT":
                            if (currentView instanceof  MaterialEditText){
                                ((MaterialEditText)currentView).setText("");
                            }
                            break;
                        case "LIST":
                            if (currentView instanceof  MaterialSpinner){
                                ((MaterialSpinner)currentView).setSelection(INDEX);
                                fillDynamicData(currentView.getId(), "");
                            }
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
        /*
         * [DELAY OPERATION]
         * Stop
         */
    }

    @Override
    public void onResultReceived(RequestSource oResource, String strResult) {
        switch (oResource) {
            // Field-list response. On success the whole "Response" array becomes the field list,
            // so its first element must carry the field keys as well as RESP_CODE.
            case GET_PARAM_LIST:
                try {
                    // The spinner is hidden before parsing, so every path below ends with either
                    // the error view or the form.
                    progressView.setVisibility(View.GONE);
                    // An empty result falls through to the invalid-response error below.
                    if (!(strResult.isEmpty()) && (strResult != null)) {
                        final JSONObject oJsonObject = new JSONObject(strResult);
                        if (oJsonObject.has("errorCode")) {
                            final String strErrorMessage = oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                            return;
                        }
                        if (oJsonObject.has("Response")) {
                            final JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                            final JSONObject oResponse = oJsonArray.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                final int iResponseCode = oResponse.getInt("RESP_CODE");
                                final String strResponseMessage = oResponse.getString("RESP_MSG");
                                if (iResponseCode != 0) {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strResponseMessage);
                                    return;
                                }
                                // A fresh timestamp for the form that is about to be built; ids
                                // sent without a customer use it.
                                millis = System.currentTimeMillis();
                                loadFromCache(strResult);
                                // After the build, the location selector added among the fields
                                // starts hidden until a purpose that needs it is chosen.
                                getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                            }
                        }
                        // A response without "Response" or RESP_CODE ends here, with nothing but
                        // the progress view hidden.
                        return;
                    }
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }
                break;
            // Details-update response. Failures go through causeInterrupt, which unlocks the form.
            // Success stores Batch_ID, and then either chains the photo upload or resets the form.
            case UPDATE_VISIT_DETAILS:
                if (!(strResult.isEmpty()) && (strResult != null)) {
                    try {
                        final JSONObject oJsonObject = new JSONObject(strResult);
                        if (oJsonObject.has("errorCode")) {
                            final String strErrorMessage = oJsonObject.getString("errorMessage");
                            causeInterrupt(strErrorMessage);
                            return;
                        }
                        if (oJsonObject.has("Response")) {
                            final JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                            final JSONObject oResponse = oJsonArray.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                final int iResponseCode = oResponse.getInt("RESP_CODE");
                                final String strResponseMessage = oResponse.getString("RESP_MSG");
                                if (iResponseCode != 0) {
                                    /*
                                     * [REQUEST COULD NOT BE FULLFILLED FOR SOME REASON]
                                     */
                                    causeInterrupt(strResponseMessage);
                                    return;
                                }
                                /*
                                 * [REQUEST WAS SUCCESSFUL, DERIVE AND PRESENT INFORMATION]
                                 */
                                /*
                                 * [PARSE THE RESPONSE RECEIVED AND DERIVE BATCH CODE]
                                 */
                                strBatchCode = oResponse.getString("Batch_ID");
                                tempBatchCode = oResponse.getString("Batch_ID");
                                /*
                                 * [CHECK, IF PHOTO IS ATTACHED]
                                 */
                                if (flagPhotoStatus == 1) {
                                    /*
                                    * [UPLOAD BITMAP GENERATED AS STRING ALONGWITH BATCH CODE]
                                    */
                                    if (Commons.isNetworkAvailable(oContext)) {
                                        Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                        uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                        // The details step is shown complete while the photo
                                        // button spins. The details button and fields stay locked
                                        // until the upload ends in uploadSuccess.
                                        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                        final PostProcessor oPostProcessor = new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE);
                                        oPostProcessor.execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(CUSTOMER_ID.isEmpty() ? oDatabase.getString("USER_UID") + String.valueOf(millis) : CUSTOMER_ID, strBatchCode, bitmapAsString, "V"));
                                    } else
                                    {
                                        // The upload is not attempted. State becomes 2, so the
                                        // photo button can retry later with the stored batch code,
                                        // while the details button and fields stay locked.
                                        uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                    }
                                } else {
                                    /*
                                     * [CLEAR THE DYNAMIC VIEWS AFTER POST IS COMPLETE, WHEN NO PHOTO UPLOAD]
                                     * Start
                                     */
                                    clearDynamicViews();
                                    /*
                                     * [CLEAR THE DYNAMIC VIEWS AFTER POST IS COMPLETE, WHEN NO PHOTO UPLOAD]
                                     * Stop
                                     */
                                }
                                // The server's message is shown in both branches, after the upload
                                // has started or the reset has been scheduled.
                                Commons.alertDialogFrag(getActivity(), strResponseMessage, getActivity());
                            }
                        }
                    } catch (JSONException e) {
                        /*
                         * [DISPLAY ALERT AND RESET CIRCULAR FILL BUTTON STATUS, ALONGWITH UPDATING VALUES]
                         */
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else {
                    /*
                     * [ERROR OCCUR BECAUSE API RESPONDED WITH AN UNDESIRABLE RESPONSE]
                     */
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
            // Photo-upload response. Every failure, including parse and runtime exceptions, goes
            // to uploadInterrupt, which sets state 2 for a retry; success goes to uploadSuccess.
            case UPLOAD_VISIT_IMAGE:
                if (!(strResult.isEmpty()) && (strResult != null)) {
                    try {
                        final JSONObject oJsonObject = new JSONObject(strResult);
                        if (oJsonObject.has("errorCode")) {
                            final String strErrorMessage = oJsonObject.getString("errorMessage");
                            /*
                             * [DISPLAY ALERT AND RESET CIRCULAR FILL BUTTON STATUS, ALONGWITH UPDATING VALUES]
                             */
                            uploadInterrupt(strErrorMessage);
                            return;
                        }
                        if (oJsonObject.has("Response")) {
                            final JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                            final JSONObject oResponse = oJsonArray.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                final int iResponseCode = oResponse.getInt("RESP_CODE");
                                final String strResponseMessage = oResponse.getString("RESP_MSG");
                                if (iResponseCode != 0) {
                                    /*
                                     * [DISPLAY ALERT AND RESET CIRCULAR FILL BUTTON STATUS, ALONGWITH UPDATING VALUES]
                                     */
                                    uploadInterrupt(strResponseMessage);
                                    return;
                                }
                                uploadSuccess();
                            }
                        }
                    } catch (JSONException e) {
                        uploadInterrupt("JSONException Caught@UploadImage");
                    } catch (NullPointerException e) {
                        uploadInterrupt("NullPointerException Caught@UploadImage");
                    } catch (Exception e) {
                        uploadInterrupt("Exception Caught@UploadImage");
                    }
                } else {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
            // Customer lookup response, started by a city, branch or zone choice. It fills the
            // customer spinner inside the location selector.
            case CUSTOMER_DETAILS:
                try {
                    // Dismissed first, so the dialog closes on error responses as well.
                    progressDialog.dismiss();
                    if (!(strResult.isEmpty()) && (strResult != null)) {
                        final JSONObject oJsonObject = new JSONObject(strResult);
                        if (oJsonObject.has("errorCode")) {
                            final String strErrorMessage = oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                            return;
                        }
                        if (oJsonObject.has("Response")) {
                            final JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                            final JSONObject oResponse = oJsonArray.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                final int iResponseCode = oResponse.getInt("RESP_CODE");
                                final String strResponseMessage = oResponse.getString("RESP_MSG");
                                if (iResponseCode != 0) {
                                    /*
                                     * [INTERNAL FAILURE FOR USER REQUEST]
                                     */
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strResponseMessage);
                                    return;
                                }
                                /*
                                 * [USER REQUEST COMPLETED, LOAD DATA FROM API TO A GENERIC CONTAINER]
                                 */
                                /*
                                 * [CLEAR THE DATASOURCE BEFORE ASSIGNING A NEW ONE]
                                 */
                                alCustomerDataSource.clear();
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                // Every element, including the first one that carries RESP_CODE,
                                // is parsed as a Customer.
                                for (int i = 0; i < oJsonArray.length(); i++) {
                                    String jsonString = oJsonArray.getJSONObject(i).toString();
                                    Customer oCustomer = oGson.fromJson(jsonString, Customer.class);
                                    alCustomerDataSource.add(oCustomer);
                                }
                                /*
                                 * [DATA LOADED INTO A DATASOURCE, LOAD DATA FROM A SOURCE TO DESINATED CONTROLLLER UNIQUELY]
                                 */

                                /*
                                 * [VALIDATE AVAILABILITY OF DATA IN DATASOURCE, BEFORE ASSIGNING]
                                 */
                                if (alCustomerDataSource.size() > 0) {
                                    // The label adds the mobile number when present. Example: NAME
                                    // "A" with MOBILE_NO "555" gives "A (555 )", and an empty
                                    // MOBILE_NO gives "A".
                                    for (int i = 0; i < alCustomerDataSource.size(); i++) {
                                        alSelectedCustomers.add(alCustomerDataSource.get(i));
                                        if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty())
                                            strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                        else {
                                            strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                        }
                                    }
                                    // Both lists gain one entry per customer in the loop above, so
                                    // with a non-empty source both sizes are above zero.
                                    if (strSelectedCustomer.size() > 0) {
                                        if (alSelectedCustomers.size() > 0) {
                                            // Looked up through the activity, because the selector
                                            // lives inside the dynamic form and carries the
                                            // innerview id.
                                            MaterialSpinner oCustomerSpinner = getActivity().findViewById(R.id.innerview).findViewById(R.id.customer_selector);
                                            ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, strSelectedCustomer.toArray());
                                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            // Setting the adapter leads to the customer_selector
                                            // case in onItemSelected, which is registered when the
                                            // location rows arrive.
                                            oCustomerSpinner.setAdapter(dataAdapter);
                                            oCustomerSpinner.setPaddingSafe(0,0,0,0);
                                            oCustomerSpinner.setVisibility(View.VISIBLE);
                                            Log.e("selectedCustomers ",""+alSelectedCustomers.size());
                                        }else {
                                            MaterialSpinner oCustomerSpinner = getActivity().findViewById(R.id.innerview).findViewById(R.id.customer_selector);
                                            oCustomerSpinner.setVisibility(View.GONE);
                                            alViewValues.set(5, "");
                                            CUSTOMER_ID = "";
                                        }
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }
                            }
                        }
                        return;
                    }
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Location-rows response, started when the purpose spinner is set. Failures here offer
            // a retry dialog instead of the error view.
            case GET_DETAILS:
                try {
                    progressDialog.dismiss();
                    if (!(strResult.isEmpty()) && (strResult != null)) {
                        final JSONObject oJsonObject = new JSONObject(strResult);
                        if (oJsonObject.has("errorCode")) {
                            final String strErrorMessage = oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                            return;
                        }
                        if (oJsonObject.has("Response")) {
                            final JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                            final JSONObject oResponse = oJsonArray.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                final int iResponseCode = oResponse.getInt("RESP_CODE");
                                // Any non-zero code is shown as "no data" with a retry option;
                                // RESP_MSG is not read here.
                                if (iResponseCode != 0) {
                                    displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                                    return;
                                }
                                /*
                                 * [USER REQUEST COMPLETED, LOAD DATA FROM API TO A GENERIC CONTAINER]
                                 */
                                /*
                                 * [CLEAR THE DATASOURCE BEFORE ASSIGNING A NEW ONE]
                                 */
                                alSourceDetails.clear();
                                alState.clear();
                                // Every element, the first included, becomes a StateZoneCity row.
                                // Empty branch, zone or city values are replaced with NOT_DEFINED
                                // so that the cascade can skip those levels.
                                for (int i = 0; i < oJsonArray.length(); i++) {
                                    String jsonString = oJsonArray.getJSONObject(i).toString();
                                    StateZoneCity oStateZoneCity = oGson.fromJson(jsonString, StateZoneCity.class);
                                    if (oStateZoneCity.getBranch().isEmpty()){
                                        oStateZoneCity.setBranch(NOT_DEFINED);
                                    }
                                    if (oStateZoneCity.getZone().isEmpty()){
                                        oStateZoneCity.setZone(NOT_DEFINED);
                                    }
                                    if (oStateZoneCity.getCity().isEmpty()){
                                        oStateZoneCity.setCity(NOT_DEFINED);
                                    }
                                    alSourceDetails.add(oStateZoneCity);
                                }
                                /*
                                 * [DATA LOADED INTO A DATASOURCE, LOAD DATA FROM A SOURCE TO DESINATED CONTROLLLER UNIQUELY]
                                 */
                                /*
                                 * [VALIDATE AVAILABILITY OF DATA IN DATASOURCE, BEFORE ASSIGNING]
                                 */
                                if (alSourceDetails.size() > 0) {
                                    for (int i = 0; i < alSourceDetails.size(); i++) {

                                        String strState = alSourceDetails.get(i).getState();
                                        // Rows with an empty state still take part in the lower
                                        // levels, but they add nothing to the state list.
                                        if (!strState.isEmpty()) alState.add(strState);
                                    }
                                    if (alState.size() > 0) {
                                        // The selector becomes visible only when at least one
                                        // state exists.
                                        View oInnerView = getActivity().findViewById(R.id.innerview);
                                        oInnerView.setVisibility(View.VISIBLE);
                                        MaterialSpinner oStateSpinner = oInnerView.findViewById(R.id.state_selector);
                                        MaterialSpinner oZoneSpinner = oInnerView.findViewById(R.id.zone_selector);
                                        MaterialSpinner oBranchSpinner = oInnerView.findViewById(R.id.branch_selector);
                                        MaterialSpinner oCitySpinner = oInnerView.findViewById(R.id.city_selector);
                                        MaterialSpinner oCustomerSpinner = oInnerView.findViewById(R.id.customer_selector);

                                        // All five spinners share this fragment's onItemSelected,
                                        // which tells them apart by id.
                                        oStateSpinner.setOnItemSelectedListener(this);
                                        oBranchSpinner.setOnItemSelectedListener(this);
                                        oZoneSpinner.setOnItemSelectedListener(this);
                                        oCitySpinner.setOnItemSelectedListener(this);
                                        oCustomerSpinner.setOnItemSelectedListener(this);

                                        // The state spinner's positions index uniqueStates, so the
                                        // adapter must be built from this same list.
                                        uniqueStates = Commons.getUniqueArrayList(alState);
                                        ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        oStateSpinner.setAdapter(dataAdapter);

                                        oStateSpinner.setPaddingSafe(0,0,0,0);
                                        oStateSpinner.setVisibility(View.VISIBLE);
                                        // Lower levels are hidden until a state is chosen, so
                                        // choices from an earlier lookup are not shown.
                                        oCitySpinner.setVisibility(View.GONE);
                                        oCustomerSpinner.setVisibility(View.GONE);
                                        oZoneSpinner.setVisibility(View.GONE);
                                        oBranchSpinner.setVisibility(View.GONE);
                                    } else {
                                        displayAlertAndRetry(getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                                }
                            }
                        }
                        return;
                    }
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
        }
    }

    /**
     * Used for failures of the details update. The fields and both buttons are re-enabled and the
     * update button is shown as interrupted; the photo state is left as it was.
     */
    private void causeInterrupt(String strErrorMessage) {
        // Toast type 1 is the error style used throughout this fragment.
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
        // Only the update button shows interrupted; the photo button's progress stays as it was.
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Used for failures of the photo upload. State 2 turns the next photo tap into a retry with
     * the stored batch code. Only the photo button is unlocked, so the details button and fields
     * stay as they were.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        View oInnerView = getActivity().findViewById(R.id.innerview);
        MaterialSpinner oStateSpinner = oInnerView.findViewById(R.id.state_selector);
        MaterialSpinner oZoneSpinner = oInnerView.findViewById(R.id.zone_selector);
        MaterialSpinner oBranchSpinner = oInnerView.findViewById(R.id.branch_selector);
        MaterialSpinner oCitySpinner = oInnerView.findViewById(R.id.city_selector);
        MaterialSpinner oCustomerSpinner = oInnerView.findViewById(R.id.customer_selector);
        switch (parent.getId()) {
            // A state choice narrows the full row set. It leads to the zone, branch or city
            // spinner and never requests customers directly.
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                // A negative position counts as no choice; it hides every lower level and clears
                // the customer.
                if (position >= 0) {
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);
                    /*
                     * [FIND ZONES AVAILABLE IN SELECTED STATE]
                     * Start
                     */
                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            String strZone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strZone);
                        }
                    }
                    /*
                     * [FIND ZONES AVAILABLE IN SELECTED STATE]
                     * Stop
                     */
                    if (alZone.size() > 0) {
                        // Only the first matching row decides whether the state has zones, so
                        // mixed rows follow the first one.
                        if (!alZone.get(0).equals(NOT_DEFINED)) {
                            uniqueZones = Commons.getUniqueArrayList(alZone);
                            ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(getActivity(),
                                    android.R.layout.simple_spinner_item, uniqueZones.toArray());
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            oZoneSpinner.setAdapter(dataAdapter);
                            oZoneSpinner.setPaddingSafe(0, 0, 0, 0);
                            oZoneSpinner.setVisibility(View.VISIBLE);
                            oCitySpinner.setVisibility(View.GONE);
                            // A new state invalidates any customer chosen before.
                            alViewValues.set(5, "");
                            CUSTOMER_ID = "";
                            oCustomerSpinner.setVisibility(View.GONE);
                            oBranchSpinner.setVisibility(View.GONE);
                        } else {
                            // With no zones, the branches of the state's rows are listed instead.
                            oZoneSpinner.setVisibility(View.GONE);
                            /*
                             * [FIND BRANCHES AVAILABLE IN SELECTED STATE]
                             * Start
                             */
                            dsSelectedBranch.clear();
                            alBranch.clear();
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String strBranch = alSourceDetails.get(i).getBranch();
                                    dsSelectedBranch.add(alSourceDetails.get(i));
                                    alBranch.add(strBranch);
                                }
                            }
                            /*
                             * [FIND BRANCHES AVAILABLE IN SELECTED STATE]
                             * Stop
                             */
                            if (alBranch.size() > 0) {
                                if (!alBranch.get(0).equals(NOT_DEFINED)) {
                                    uniqueBranches = Commons.getUniqueArrayList(alBranch);
                                    ArrayAdapter<Object> dataAdapterBranch = new ArrayAdapter<Object>(getActivity(),
                                            android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                                    dataAdapterBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    oBranchSpinner.setAdapter(dataAdapterBranch);
                                    oBranchSpinner.setPaddingSafe(0, 0, 0, 0);
                                    oBranchSpinner.setVisibility(View.VISIBLE);
                                    oCitySpinner.setVisibility(View.GONE);
                                    oCustomerSpinner.setVisibility(View.GONE);
                                } else {
                                    oBranchSpinner.setVisibility(View.GONE);
                                    /*
                                     * [FIND CITIES AVAILABLE IN SELECTED STATE]
                                     * Start
                                     */
                                    dsSelectedCity.clear();
                                    alCity.clear();
                                    for (int i = 0; i < alSourceDetails.size(); i++) {
                                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                            String strCity = alSourceDetails.get(i).getCity();
                                            dsSelectedCity.add(alSourceDetails.get(i));
                                            alCity.add(strCity);
                                        }
                                    }
                                    /*
                                     * [FIND CITIES AVAILABLE IN SELECTED STATE]
                                     * Stop
                                     */
                                    if (alCity.size() > 0) {
                                        if (!alCity.get(0).equals(NOT_DEFINED)) {
                                            uniqueCities = Commons.getUniqueArrayList(alCity);
                                            ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                                    android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                            dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            oCitySpinner.setAdapter(dataAdapterCity);
                                            oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                                            oCitySpinner.setVisibility(View.VISIBLE);
                                        } else {
                                            // If the state has no zone, branch or city, the
                                            // customer spinner stays hidden and no customer lookup
                                            // starts.
                                            oCitySpinner.setVisibility(View.GONE);
                                            alViewValues.set(5, "");
                                            CUSTOMER_ID = "";
                                            oCustomerSpinner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        oCitySpinner.setVisibility(View.GONE);
                                        alViewValues.set(5, "");
                                        CUSTOMER_ID = "";
                                        oCustomerSpinner.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                oBranchSpinner.setVisibility(View.GONE);
                                /*
                                 * [FIND CITIES AVAILABLE IN SELECTED STATE]
                                 * Start
                                 */
                                dsSelectedCity.clear();
                                alCity.clear();
                                for (int i = 0; i < alSourceDetails.size(); i++) {
                                    if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                        String strCity = alSourceDetails.get(i).getCity();
                                        dsSelectedCity.add(alSourceDetails.get(i));
                                        alCity.add(strCity);
                                    }
                                }
                                /*
                                 * [FIND CITIES AVAILABLE IN SELECTED STATE]
                                 * Stop
                                 */
                                if (alCity.size() > 0) {
                                    if (!alCity.get(0).equals(NOT_DEFINED)) {
                                        uniqueCities = Commons.getUniqueArrayList(alCity);
                                        ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                                android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        oCitySpinner.setAdapter(dataAdapterCity);
                                        oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                                        oCitySpinner.setVisibility(View.VISIBLE);
                                    } else {
                                        oCitySpinner.setVisibility(View.GONE);
                                        alViewValues.set(5, "");
                                        CUSTOMER_ID = "";
                                        oCustomerSpinner.setVisibility(View.GONE);
                                    }
                                } else {
                                    oCitySpinner.setVisibility(View.GONE);
                                    alViewValues.set(5, "");
                                    CUSTOMER_ID = "";
                                    oCustomerSpinner.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // An empty zone list takes the same branch-then-city fallback as an
                        // undefined zone.
                        oZoneSpinner.setVisibility(View.GONE);
                        /*
                         * [FIND BRANCHES AVAILABLE IN SELECTED STATE]
                         * Start
                         */
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                String strBranch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strBranch);
                            }
                        }
                        /*
                         * [FIND BRANCHES AVAILABLE IN SELECTED STATE]
                         * Stop
                         */
                        if (alBranch.size() > 0) {
                            if (!alBranch.get(0).equals(NOT_DEFINED)) {
                                uniqueBranches = Commons.getUniqueArrayList(alBranch);
                                ArrayAdapter<Object> dataAdapterBranch = new ArrayAdapter<Object>(getActivity(),
                                        android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                                dataAdapterBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                oBranchSpinner.setAdapter(dataAdapterBranch);
                                oBranchSpinner.setPaddingSafe(0, 0, 0, 0);
                                oBranchSpinner.setVisibility(View.VISIBLE);
                                oCitySpinner.setVisibility(View.GONE);
                                oCustomerSpinner.setVisibility(View.GONE);
                            } else {
                                oBranchSpinner.setVisibility(View.GONE);
                                /*
                                 * [FIND CITIES AVAILABLE IN SELECTED STATE]
                                 * Start
                                 */
                                dsSelectedCity.clear();
                                alCity.clear();
                                for (int i = 0; i < alSourceDetails.size(); i++) {
                                    if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                        String strCity = alSourceDetails.get(i).getCity();
                                        dsSelectedCity.add(alSourceDetails.get(i));
                                        alCity.add(strCity);
                                    }
                                }
                                /*
                                 * [FIND CITIES AVAILABLE IN SELECTED STATE]
                                 * Stop
                                 */
                                if (alCity.size() > 0) {
                                    if (!alCity.get(0).equals(NOT_DEFINED)) {
                                        uniqueCities = Commons.getUniqueArrayList(alCity);
                                        ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                                android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        oCitySpinner.setAdapter(dataAdapterCity);
                                        oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                                        oCitySpinner.setVisibility(View.VISIBLE);
                                    } else {
                                        oCitySpinner.setVisibility(View.GONE);
                                        alViewValues.set(5, "");
                                        CUSTOMER_ID = "";
                                        oCustomerSpinner.setVisibility(View.GONE);
                                    }
                                } else {
                                    oCitySpinner.setVisibility(View.GONE);
                                    alViewValues.set(5, "");
                                    CUSTOMER_ID = "";
                                    oCustomerSpinner.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            oBranchSpinner.setVisibility(View.GONE);
                            /*
                             * [FIND CITIES AVAILABLE IN SELECTED STATE]
                             * Start
                             */
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String strCity = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strCity);
                                }
                            }
                            /*
                             * [FIND CITIES AVAILABLE IN SELECTED STATE]
                             * Stop
                             */
                            if (alCity.size() > 0) {
                                if (!alCity.get(0).equals(NOT_DEFINED)) {
                                    uniqueCities = Commons.getUniqueArrayList(alCity);
                                    ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                            android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                    dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    oCitySpinner.setAdapter(dataAdapterCity);
                                    oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                                    oCitySpinner.setVisibility(View.VISIBLE);
                                } else {
                                    oCitySpinner.setVisibility(View.GONE);
                                    alViewValues.set(5, "");
                                    CUSTOMER_ID = "";
                                    oCustomerSpinner.setVisibility(View.GONE);
                                }
                            } else {
                                oCitySpinner.setVisibility(View.GONE);
                                alViewValues.set(5, "");
                                CUSTOMER_ID = "";
                                oCustomerSpinner.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    oCitySpinner.setVisibility(View.GONE);
                    oCustomerSpinner.setVisibility(View.GONE);
                    alViewValues.set(5, "");
                    CUSTOMER_ID = "";
                    oZoneSpinner.setVisibility(View.GONE);
                    oBranchSpinner.setVisibility(View.GONE);
                }
                break;
            // A branch choice filters the rows kept for the chosen state or zone. If those rows
            // have cities, the city spinner follows; otherwise customers are requested by branch
            // with the "B" scope.
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    String strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    /*
                     * [FIND CITIES IN SELECTED BRANCH]
                     * Start
                     */
                    dsSelectedCity.clear();
                    alCity.clear();
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        // Only dsSelectedBranch is filtered, so it must have been filled by the
                        // state or zone choice made before this one.
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            String strCity = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strCity);
                        }
                    }
                    /*
                     * [FIND CITIES IN SELECTED BRANCH]
                     * Stop
                     */
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCitySpinner.setAdapter(dataAdapterCity);
                        oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                        oCitySpinner.setVisibility(View.VISIBLE);
                    } else {
                        // Errors while starting the lookup are swallowed; the progress dialog may
                        // already be showing by then.
                        try {
                        oCitySpinner.setVisibility(View.GONE);
                        Log.e("strSelectedBranch", strSelectedBranch);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressDialog.show();
                        String strMobileNumber = oDatabase.getString("MOBILE_NO");
                        final Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                        oProcessor.execute(API.fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        } catch (Exception ignored){}
                    }

                } else {
                    oCitySpinner.setVisibility(View.GONE);
                    alViewValues.set(5, "");
                    CUSTOMER_ID = "";
                    oCustomerSpinner.setVisibility(View.GONE);
                }
                break;
            // A zone choice hides the customer spinner first. If its rows have branches, the
            // branch spinner follows; otherwise cities; and if there are no cities, customers are
            // requested by zone with the "Z" scope.
            case R.id.zone_selector:
                oCustomerSpinner.setVisibility(View.GONE);
                if (position >= 0) {
                    String strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);
                    /*
                     * [FIND BRANCHES IN SELECTED ZONE]
                     * Start
                     */
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            String strBranch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strBranch);
                        }
                    }
                    /*
                     * [FIND BRANCHES IN SELECTED ZONE]
                     * Stop
                     */
                    if (alBranch.size() > 0) {
                        if (!alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter<Object> dataAdapterBranch = new ArrayAdapter<Object>(getActivity(),
                                    android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            dataAdapterBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            oBranchSpinner.setAdapter(dataAdapterBranch);
                            oBranchSpinner.setPaddingSafe(0, 0, 0, 0);
                            oBranchSpinner.setVisibility(View.VISIBLE);
                            oCitySpinner.setVisibility(View.GONE);
                            oCustomerSpinner.setVisibility(View.GONE);
                            // A new zone with branches invalidates any customer chosen before.
                            alViewValues.set(5, "");
                            CUSTOMER_ID = "";
                        } else {
                            oBranchSpinner.setVisibility(View.GONE);
                            /*
                             * [FIND CITIES IN SELECTED ZONE]
                             * Start
                             */
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int i = 0; i < dsSelectedZone.size(); i++) {
                                if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                    String strCity = dsSelectedZone.get(i).getCity();
                                    dsSelectedCity.add(dsSelectedZone.get(i));
                                    alCity.add(strCity);
                                }
                            }
                            /*
                             * [FIND CITIES IN SELECTED ZONE]
                             * Stop
                             */
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                        android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                oCitySpinner.setAdapter(dataAdapterCity);
                                oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                                oCitySpinner.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                oCitySpinner.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressDialog.show();
                                String strMobileNumber = oDatabase.getString("MOBILE_NO");
                                final Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                                oProcessor.execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                                } catch (Exception ignored){}
                            }
                        }
                    } else {
                        // An empty branch list takes the same city-or-customer fallback as an
                        // undefined branch.
                        oBranchSpinner.setVisibility(View.GONE);
                        /*
                         * [FIND CITIES IN SELECTED ZONE]
                         * Start
                         */
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                String strCity = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strCity);
                            }
                        }
                        /*
                         * [FIND CITIES IN SELECTED ZONE]
                         * Stop
                         */
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter<Object> dataAdapterCity = new ArrayAdapter<Object>(getActivity(),
                                    android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            oCitySpinner.setAdapter(dataAdapterCity);
                            oCitySpinner.setPaddingSafe(0, 0, 0, 0);
                            oCitySpinner.setVisibility(View.VISIBLE);
                        } else {
                            try {
                            oCitySpinner.setVisibility(View.GONE);
                            Log.e("strSelectedZone", strSelectedZone);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressDialog.show();
                            String strMobileNumber = oDatabase.getString("MOBILE_NO");
                            final Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                            oProcessor.execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                            } catch (Exception ignored){}
                        }
                    }
                } else {
                    oCitySpinner.setVisibility(View.GONE);
                    alViewValues.set(5, "");
                    CUSTOMER_ID = "";
                    oCustomerSpinner.setVisibility(View.GONE);
                    oBranchSpinner.setVisibility(View.GONE);
                }
                break;
            // A city choice always starts a customer lookup with the "C" scope, using the city
            // name as the filter.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    try {
                        String strSelectedCity = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelectedCity);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressDialog.show();
                        String strMobileNumber = oDatabase.getString("MOBILE_NO");
                        final Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                        oProcessor.execute(API.fCustomerDetails(strMobileNumber, "C", strSelectedCity));
                        // Leaves the switch on success; if building the request throws, the
                        // exception is swallowed and the break after the if block is reached.
                        break;
                    }catch (Exception ignored){}
                } else {
                    oCustomerSpinner.setVisibility(View.GONE);
                    alViewValues.set(5, "");
                    CUSTOMER_ID = "";
                }
                break;
            // The position indexes alSelectedCustomers directly; this works because the spinner's
            // adapter was built from labels in the same order. Value 5 gets the customer name and
            // CUSTOMER_ID the customer id.
            case R.id.customer_selector:
                if (position >= 0) {
                    alViewValues.set(5, alSelectedCustomers.get(position).getNAME());
                    CUSTOMER_ID = alSelectedCustomers.get(position).getCUST_ID();
                } else {
                    alViewValues.set(5, "");
                    CUSTOMER_ID = "";

                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Dispatcher callbacks that this fragment leaves empty; its responses arrive through
     * onResultReceived.
     */
    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Stores the text of one input under its field code, not its position, so the value slot is
     * found through alViewCodes whatever the view order is.
     */
    private class EditTextWatcher implements TextWatcher {
        int viewCode;
        public EditTextWatcher(int iViewCode){
            this.viewCode = iViewCode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both callbacks store the same text, so the stored value is current after every edit.
            fillDynamicData(this.viewCode, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillDynamicData(this.viewCode, s.toString());
        }
    }

    /**
     * Rebuilds the whole form from a field-list response. It clears every parallel list and the
     * content view, resets the photo and batch state, reads each field's keys, and then builds one
     * header section per group with the fields of that group, ending with the submit buttons. A
     * missing key throws JSONException, which shows the error view.
     */
    private void loadFromCache(String strResult) {
        try {
            final JSONObject oJsonObject = new JSONObject(strResult);
            final JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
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
            // A reload discards any attached photo and pending batch, because the new form starts
            // a new visit.
            INDEX = 0;
            strBatchCode      = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";
            for (int i = 0; i < oJsonArray.length(); i++) {
                JSONObject object = oJsonArray.getJSONObject(i);
                // Every listed key must be present, even when empty, because getString throws on a
                // missing key.
                final String strName = object.getString("name");
                final int iCode = object.getInt("code");
                final String strType = object.getString("type");
                final String strLength = object.getString("length");
                // An empty length gives 0; otherwise the text is parsed, for example "40" gives
                // 40. A non-numeric length throws NumberFormatException, which is not caught here
                // and reaches the caller's generic catch.
                final int iLength = strLength.isEmpty() ? 0 : Integer.parseInt(strLength);
                final String strOptions = object.getString("list");
                final String strGroupName = object.getString("grp_name");
                final String strFlag = object.getString("flag");
                final String strDepValue = object.getString("DEP_VALUE");
                final String strDepID = object.getString("DEP_ID");
                /*
                 * [PERFORM DATA COLLECTION HERE]
                 */
                alViewCodes.add(iCode);
                alViewTypes.add(strType);
                alViewOptions.add(strOptions);
                alViewLength.add(iLength);
                alViewLabels.add(strName);
                alViewGrpNames.add(strGroupName);
                alViewFlags.add(strFlag);
                alViewValues.add("");
                alDepValues.add(strDepValue);
                // An empty DEP_ID becomes -1, which matches no field code.
                alDepIDs.add(strDepID.isEmpty() ? -1 : Integer.parseInt(strDepID));
            }

            final ArrayList<String> alCategories = new ArrayList<>();
            final ArrayList<ImageView> alIcons = new ArrayList<>();
            final ArrayList<LinearLayout> alPayloads = new ArrayList<>();
            idStatuses.clear();
            // The outer loop starts a section at the first field of each new group name; the inner
            // loop then gathers every field of that group from the whole list.
            for (int i = 0; i < oJsonArray.length(); i++) {
                if (!(alCategories.contains(alViewGrpNames.get(i)))) {
                    alCategories.add(alViewGrpNames.get(i));
                    // Ids are derived from the group's first field code. Example: code 7 gives
                    // header 1007, status 1000007 and payload 1000000007.
                    final int iHeaderId = 1000 + alViewCodes.get(i);
                    final int iStatusId = 1000000 + alViewCodes.get(i);
                    final int iPayLoadId = 1000000000 + alViewCodes.get(i);
                    /*
                     * [INFLATE THE BASIC VIEW]
                     * Start
                     */
                    View oHeaderGroup = getActivity().getLayoutInflater().inflate(R.layout.view_header_other, null);
                    LinearLayout oViewHeader = oHeaderGroup.findViewById(R.id.headerView);
                    LinearLayout oViewPayload = oHeaderGroup.findViewById(R.id.payloadView);
                    oViewPayload.setVisibility(View.VISIBLE);
                    oViewPayload.setId(iPayLoadId);

                    /*
                     * [KEEPING TRACK OF VIEW SO GENERATED]
                     * Start
                     */
                    alPayloads.add(oViewPayload);
                    /*
                     * [INFLATE THE BASIC VIEW]
                     * Stop
                     */
                    TextView oHeader = oHeaderGroup.findViewById(R.id.tvHeader);
                    final ImageView oStateIcon = oHeaderGroup.findViewById(R.id.iv_status);
                    final ImageView oIconView = oHeaderGroup.findViewById(R.id.iv_arrow);
                    oIconView.setId(iHeaderId);
                    oStateIcon.setId(iStatusId);
                    alIcons.add(oIconView);
                    idStatuses.add(oStateIcon);

                    /*
                     * [KEEPING TRACK OF VIEW SO GENERATED]
                     * Stop
                     */
                    oHeader.setText(alViewGrpNames.get(i));
                    /*
                     * [LIST TO HOLD TEMPORARILY THE RERQUIRED STATUS]
                     * Start
                     */
                    ArrayList<Boolean> alTempRequiredStatus = new ArrayList<>();
                    /*
                     * [LIST TO HOLD TEMPORARILY THE RERQUIRED STATUS]
                     * Stop
                     */
                    for (int j = 0; j < oJsonArray.length(); j++) {
                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(j))) {
                            View oDynamicView = getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            LinearLayout oFieldLayout = oDynamicView.findViewById(R.id.dynamicView);
                            /*
                             * [MARKER SHOWN FOR REQUIRED FIELDS]
                             * Start
                             */
                            final TextView oViewStar = oDynamicView.findViewById(R.id.starView);
                            // The marker is tracked in alStars in the same order as the inputs
                            // added to alDynamicViews.
                            oViewStar.setId(alViewCodes.get(j));
                            alStars.add(oViewStar);
                            /*
                             * [MARKER SHOWN FOR REQUIRED FIELDS]
                             * Stop
                             */
                            switch (alViewTypes.get(j)) {
                                case "TEXT":
                                    // A mandatory field keeps its marker and marks the group for
                                    // the red status icon.
                                    if (!alViewFlags.get(j).equals("M")) {
                                        oViewStar.setVisibility(View.GONE);
                                    } else alTempRequiredStatus.add(true);
                                    final MaterialEditText oEditTextView = new MaterialEditText(oContext);
                                    oEditTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    oEditTextView.setId(alViewCodes.get(j));
                                    oEditTextView.setMaxCharacters(alViewLength.get(j));
                                    oEditTextView.setFloatingLabel(2);
                                    oEditTextView.setFloatingLabelText(alViewLabels.get(j));
                                    oEditTextView.setFloatingLabelPadding(2);
                                    oEditTextView.setSingleLine(true);
                                    oEditTextView.setSingleLineEllipsis(true);
                                    oEditTextView.setMaxCharacters(alViewLength.get(j));
                                    oEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oEditTextView.setShowClearButton(true);
                                    oEditTextView.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oEditTextView.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextView.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    // The watcher writes every edit into the value slot for this
                                    // field code.
                                    oEditTextView.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    oEditTextView.setHint("Enter " + alViewLabels.get(j));
                                    oFieldLayout.addView(oEditTextView);
                                    oViewPayload.addView(oFieldLayout);
                                    alDynamicViews.add(oEditTextView);
                                    break;
                                case "MTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        oViewStar.setVisibility(View.GONE);
                                    } else alTempRequiredStatus.add(true);
                                    final MaterialEditText oEditTextViewMulti = new MaterialEditText(oContext);
                                    oEditTextViewMulti.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    oEditTextViewMulti.setId(alViewCodes.get(j));
                                    oEditTextViewMulti.setMaxCharacters(alViewLength.get(j));
                                    oEditTextViewMulti.setFloatingLabel(2);
                                    oEditTextViewMulti.setFloatingLabelText(alViewLabels.get(j));
                                    oEditTextViewMulti.setFloatingLabelPadding(2);
                                    oEditTextViewMulti.setSingleLine(false);
                                    oEditTextViewMulti.setSingleLineEllipsis(true);
                                    oEditTextViewMulti.setMaxCharacters(alViewLength.get(j));
                                    oEditTextViewMulti.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oEditTextViewMulti.setShowClearButton(true);
                                    oEditTextViewMulti.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oEditTextViewMulti.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextViewMulti.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextViewMulti.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    oEditTextViewMulti.setHint("Enter " + alViewLabels.get(j));
                                    oFieldLayout.addView(oEditTextViewMulti);
                                    oViewPayload.addView(oFieldLayout);
                                    alDynamicViews.add(oEditTextViewMulti);
                                    break;
                                // Builds a spinner from the pipe-separated options. Example:
                                // "A|B|C" gives three items, while an empty option string gives
                                // one empty item.
                                case "LIST":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        oViewStar.setVisibility(View.GONE);
                                    }  else alTempRequiredStatus.add(true);
                                    MaterialSpinner oSpinnerView = new MaterialSpinner(oContext);
                                    oSpinnerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    oSpinnerView.setHint("Select " + alViewLabels.get(j));
                                    oSpinnerView.setId(alViewCodes.get(j));
                                    oSpinnerView.setFloatingLabelText(alViewLabels.get(j));
                                    // split takes a regex, which is why the pipe is escaped.
                                    final String strListItems[] = alViewOptions.get(j).split("\\|");
                                    ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, strListItems);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    oSpinnerView.setAdapter(dataAdapter);
                                    oSpinnerView.setPaddingSafe(0, 0, 0, 0);
                                    oFieldLayout.addView(oSpinnerView);
                                    oViewPayload.addView(oFieldLayout);
                                    alDynamicViews.add(oSpinnerView);
                                    // A selector is inflated for every list, but only the one
                                    // built when j equals 1 is attached, under the innerview id.
                                    // All later innerview lookups through the activity find that
                                    // one.
                                    View oViewCitySelector = getActivity().getLayoutInflater().inflate(R.layout.city_selector, null);
                                    oViewCitySelector.setId(R.id.innerview);
                                    if (j == 1){
                                        oViewPayload.addView(oViewCitySelector);
                                    }
                                    /*
                                     * [REGISTER LISTENER FOR SELECTED PURPOSE]
                                     */
                                    oSpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            /*
                                             * [PERFORM DEPENDENCY CHECK HERE BEFORE ASSIGNING]
                                             * Start
                                             */
                                            if (alDepIDs.contains(parent.getId())) {
                                                /*
                                                 * [PARENT FOUND,VERIFY FURTHER]
                                                 */
                                                if (alDepIDs.size() > 0) {
                                                    /*
                                                     * [VERIFY IF THE ID SELECTED HAS A VALUE SPECIFIED IN DEPENDABLE VARIABLE]
                                                     */
                                                    if (alDepValues.get(0).equals(parent.getItemAtPosition(position).toString())) {
                                                        // This path assumes at least INDEX+7 dynamic views
                                                        // and stars. On a match it shows the spinner at +1
                                                        // and the field and star at +6, and hides the
                                                        // pickers at +2 and +3 with their stars. The else
                                                        // branch does the inverse. Either way the location
                                                        // selector is hidden and value 5 and the customer id
                                                        // are cleared, so a site chosen earlier must be
                                                        // chosen again.
                                                        View v1 = alDynamicViews.get(INDEX+1);
                                                        TextView v2 = alStars.get(INDEX+1);
                                                        TextView v3 = alStars.get(INDEX+2);
                                                        TextView v4 = alStars.get(INDEX+3);
                                                        TextView v5 = alStars.get(INDEX+6);
                                                        View v = alDynamicViews.get(INDEX+6);
                                                        if (v instanceof MaterialEditText){
                                                            ((MaterialEditText)v).setVisibility(View.VISIBLE);
                                                        }
                                                        final View oPrevPickerView = alDynamicViews.get(INDEX+2);
                                                        View oCurrentPickerView = alDynamicViews.get(INDEX+3);
                                                        if (oCurrentPickerView instanceof MaterialEditText){
                                                            ((MaterialEditText)oCurrentPickerView).setVisibility(View.GONE);
                                                        }
                                                        if (oPrevPickerView instanceof MaterialEditText){
                                                            ((MaterialEditText)oPrevPickerView).setVisibility(View.GONE);
                                                        }
                                                        v2.setVisibility(View.VISIBLE);
                                                        v4.setVisibility(View.GONE);
                                                        v3.setVisibility(View.GONE);
                                                        v5.setVisibility(View.VISIBLE);
                                                        if (v1 instanceof MaterialSpinner){
                                                            ((MaterialSpinner)v1).setVisibility(View.VISIBLE);
                                                        }
                                                        getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                                        alViewValues.set(5, "");
                                                        CUSTOMER_ID = "";
                                                    }else{
                                                        View v1 = alDynamicViews.get(INDEX+1);
                                                        View oPrevPickerView = alDynamicViews.get(INDEX+3);
                                                        View oCurrentPickerView = alDynamicViews.get(INDEX+2);
                                                        View oPlacePickerView = alDynamicViews.get(INDEX+6);
                                                        TextView v2 = alStars.get(INDEX+2);
                                                        TextView v3 = alStars.get(INDEX+3);
                                                        TextView v4 = alStars.get(INDEX+1);
                                                        TextView v5 = alStars.get(INDEX+6);
                                                        if (oPlacePickerView instanceof MaterialEditText){
                                                            ((MaterialEditText)oPlacePickerView).setVisibility(View.GONE);
                                                        }
                                                        if (oCurrentPickerView instanceof MaterialEditText){
                                                            ((MaterialEditText)oCurrentPickerView).setVisibility(View.VISIBLE);
                                                        }
                                                        if (oPrevPickerView instanceof MaterialEditText){
                                                            ((MaterialEditText)oPrevPickerView).setVisibility(View.VISIBLE);
                                                        }
                                                        v3.setVisibility(View.VISIBLE);
                                                        v2.setVisibility(View.VISIBLE);
                                                        v4.setVisibility(View.GONE);
                                                        v5.setVisibility(View.GONE);
                                                        getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                                        alViewValues.set(5, "");
                                                        CUSTOMER_ID = "";
                                                        if (v1 instanceof MaterialSpinner){
                                                            ((MaterialSpinner)v1).setVisibility(View.GONE);
                                                        }
                                                    }
                                                    /*
                                                     * [PERFORM DEPENDENCY CHECK HERE BEFORE ASSIGNING]
                                                     * Stop
                                                     */
                                                    /*
                                                     * [UPDATE VIEW BY HITTING ON THIS INTERFACE]
                                                     * Start
                                                     */
                                                    if (position >= 0) {
                                                        // Stores the chosen item text; with no choice the
                                                        // stored value is empty. The second call writes the
                                                        // same value again.
                                                        fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                        fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    } else {
                                                        fillDynamicData(parent.getId(), "");
                                                        fillDynamicData(parent.getId(), "");
                                                    }
                                                    /*
                                                     * [UPDATE VIEW BY HITTING ON THIS INTERFACE]
                                                     * Stop
                                                     */
                                                    return;
                                                }
                                            }
                                            /*
                                             * [UPDATE VIEW BY HITTING ON THIS INTERFACE]
                                             * Start
                                             */
                                            if (position >= 0) {
                                                fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                            } else {
                                                fillDynamicData(parent.getId(), "");
                                                fillDynamicData(parent.getId(), "");
                                            }
                                            /*
                                             * [UPDATE VIEW BY HITTING ON THIS INTERFACE]
                                             * Stop
                                             */
                                            if (parent.getId() == alDynamicViews.get(INDEX + 1).getId() && parent.getSelectedItemPosition() > 0) {
                                                if (Commons.isNetworkAvailable(oContext)) {
                                                    /*
                                                     * [DERIVE MOBILE NUMBER FROM CACHE FIRST]
                                                     */
                                                    String strMobileNumber = oDatabase.getString("MOBILE_NO");
                                                    // The dialog stays up until the GET_DETAILS response
                                                    // dismisses it.
                                                    progressDialog.show();
                                                    final Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                                                    oProcessor.execute(API.fGetDetails(strMobileNumber));
                                                } else {
                                                    // Without a network, the retry dialog repeats the
                                                    // same lookup.
                                                    displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));
                                                }
                                            } else {
                                                getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                                alViewValues.set(5, "");
                                                CUSTOMER_ID = "";
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                            getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                            alViewValues.set(5, "");
                                            CUSTOMER_ID = "";
                                        }
                                    });
                                    break;
                                // Built hidden with its marker hidden, so it cannot be edited on
                                // screen. A mandatory flag still turns the group red, but the
                                // submit checks skip this type.
                                case "HTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        oViewStar.setVisibility(View.GONE);
                                    } else alTempRequiredStatus.add(true);
                                    final MaterialEditText oEditTextViewEmail = new MaterialEditText(oContext);
                                    oEditTextViewEmail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    oEditTextViewEmail.setId(alViewCodes.get(j));
                                    oEditTextViewEmail.setMaxCharacters(alViewLength.get(j));
                                    oEditTextViewEmail.setFloatingLabel(2);
                                    oEditTextViewEmail.setFloatingLabelText(alViewLabels.get(j));
                                    oEditTextViewEmail.setFloatingLabelPadding(2);
                                    oEditTextViewEmail.setSingleLine(false);
                                    oEditTextViewEmail.setSingleLineEllipsis(true);
                                    oEditTextViewEmail.setMaxCharacters(alViewLength.get(j));
                                    oEditTextViewEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oEditTextViewEmail.setShowClearButton(true);
                                    oEditTextViewEmail.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oEditTextViewEmail.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextViewEmail.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextViewEmail.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    oEditTextViewEmail.setHint("Enter " + alViewLabels.get(j));
                                    oFieldLayout.addView(oEditTextViewEmail);
                                    oViewPayload.addView(oFieldLayout);
                                    alDynamicViews.add(oEditTextViewEmail);
                                    oEditTextViewEmail.setVisibility(View.GONE);
                                    oViewStar.setVisibility(View.GONE);
                                    break;
                                // Date-time field filled only through the pickers. It is not
                                // focusable, so a tap opens the picker instead of the keyboard. It
                                // has no watcher and no flag check, so it never marks its group
                                // red, and it starts hidden with its marker hidden until the
                                // dependency branch shows it.
                                case "DATE":
                                    final MaterialEditText oEditTextDate = new MaterialEditText(oContext);
                                    oEditTextDate.setId(alViewCodes.get(j));
                                    Log.e("alVtion)", String.valueOf(alViewCodes.get(j)));
                                    oEditTextDate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    oEditTextDate.setFocusable(false);
                                    oEditTextDate.setFocusableInTouchMode(false);
                                    oEditTextDate.setFloatingLabel(2);
                                    oEditTextDate.setFloatingLabelText(alViewLabels.get(j));
                                    oEditTextDate.setFloatingLabelPadding(2);
                                    oEditTextDate.setSingleLine(false);
                                    oEditTextDate.setSingleLineEllipsis(true);
                                    oEditTextDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oEditTextDate.setShowClearButton(true);
                                    oEditTextDate.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oEditTextDate.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextDate.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oEditTextDate.setHint("Select " + alViewLabels.get(j));
                                    oEditTextDate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The pickers open at the current date and time in the
                                            // default time zone.
                                            final Calendar oCurrentTime = Calendar.getInstance(TimeZone.getDefault());
                                            final int iYear = oCurrentTime.get(Calendar.YEAR);
                                            final int iMonth = oCurrentTime.get(Calendar.MONTH);
                                            final int iDate = oCurrentTime.get(Calendar.DAY_OF_MONTH);
                                            DatePickerDialog oDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                    /*
                                                     * [SELECTED DATE FROM UI]
                                                     */
                                                    final String strYear = String.valueOf(year);
                                                    // The month is shifted by one because the picker's
                                                    // month is zero-based; month 0 is written as "1".
                                                    final String strMonth = String.valueOf(monthOfYear + 1);
                                                    final String strDate = String.valueOf(dayOfMonth);
                                                    final Calendar currentTime = Calendar.getInstance();
                                                    final int iCurrentHour = currentTime.get(Calendar.HOUR_OF_DAY);
                                                    final int iCurrentMinute = currentTime.get(Calendar.MINUTE);
                                                    TimePickerDialog oTimePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                        @Override
                                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                            /*
                                                             * [SELECTED TIME FROM UI]
                                                             */
                                                            final String strCurrentDate = strDate + "/" + strMonth + "/" + strYear;
                                                            // The minute is padded to two digits and the hour is
                                                            // not. Examples: 9 and 5 give "9:05", and 14 and 30
                                                            // give "14:30". Day and month are also unpadded in
                                                            // the date part, which is written day/month/year.
                                                            final String strCurrentTime = hourOfDay + ":" + ((minute <= 9 ) ? "0" + minute : minute);
                                                            oEditTextDate.setText(strCurrentDate + " " + strCurrentTime);
                                                            // Stored directly, because this field has no
                                                            // watcher.
                                                            fillDynamicData(oEditTextDate.getId(), (strCurrentDate + " " + strCurrentTime));
                                                        }
                                                    }, iCurrentHour, iCurrentMinute, true);
                                                    oTimePickerDialog.setTitle("Select Time");
                                                    // The time dialog can be cancelled; cancelling
                                                    // leaves the field and its stored value unchanged.
                                                    oTimePickerDialog.show();
                                                }
                                            }, iYear, iMonth, iDate);
                                            // The date dialog can't be dismissed by touching
                                            // outside it, only through its buttons.
                                            oDatePickerDialog.setCancelable(false);
                                            // The range ends one second before now, and 86400000
                                            // ms (24 × 60 × 60 × 1000) before that is the earliest
                                            // date allowed.
                                            long currentTime = System.currentTimeMillis() - 1000;
                                            // Only today and the previous day can be picked
                                            oDatePickerDialog.getDatePicker().setMinDate(currentTime - 86400000L);
                                            oDatePickerDialog.getDatePicker().setMaxDate(currentTime);
                                            oDatePickerDialog.setTitle("Select Date");
                                            oDatePickerDialog.show();
                                        }
                                    });
                                    oFieldLayout.addView(oEditTextDate);
                                    oViewPayload.addView(oFieldLayout);
                                    alDynamicViews.add(oEditTextDate);
                                    oEditTextDate.setVisibility(View.GONE);
                                    oViewStar.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                    // Red when any field in the group added a required status, green otherwise.
                    if (alTempRequiredStatus.contains(true)) {
                        oStateIcon.setImageResource(R.drawable.circle_red);
                    } else oStateIcon.setImageResource(R.drawable.circle_green);
                    contentView.addView(oViewHeader);
                }
            }
            /*
             * [INFLATE NEW VIEW TO CONTAIN THE SUBMIT BUTTON]
             * Start
             */
            final View oSubmitView = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            /*
             * [INFLATE NEW VIEW TO CONTAIN THE SUBMIT BUTTON]
             * Stop
             */
            /*
             * [DERIVE CONTROLS DEFINED IN LAYOUT]
             * Start
             */
            updateVisitDetails = oSubmitView.findViewById(R.id.b_action_update_details);
            uploadPhoto        = oSubmitView.findViewById(R.id.b_action_update_picture);
            tvMessage = oSubmitView.findViewById(R.id.strMessage);
            /*
             * [DERIVE CONTROLS DEFINED IN LAYOUT]
             * Stop
             */
            /*
             * SETTING PROPERTIES
             * Start
             */
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            // Both buttons share this fragment's onClick, which tells them apart by id.
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            /*
             * SETTING PROPERTIES
             * Stop
             */
            /*
             * [ADD CREATED VIEW TO PARENT LAYOUT]
             * Start
             */
            contentView.addView(oSubmitView);
            /*
             * [ADD CREATED VIEW TO PARENT LAYOUT]
             * Stop
             */
            contentView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            // Only JSON errors are reported here; other exceptions propagate to onResultReceived's
            // catch blocks.
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
        }
    }

    /**
     * Offers one Retry button and can't be cancelled, so it closes only through Retry. Retry
     * repeats the GET_DETAILS lookup, or opens a new dialog of this kind when there is still no
     * network.
     */
    private void displayAlertAndRetry(String stringMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(stringMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", (dialog, which) -> {
            if (Commons.isNetworkAvailable(oContext)) {
                /*
                 * [DERIVE MOBILE NUMBER FROM CACHE FIRST]
                 */
                String strMobileNumber = oDatabase.getString("MOBILE_NO");
                progressDialog.show();
                final Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                oProcessor.execute(API.fGetDetails(strMobileNumber));
            } else {
                displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        });
        builder.show();
    }
    /**
     * Plain notice with one OK button, used by the submit checks; it can be dismissed.
     */
    private void displayAlert(String stringMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(stringMessage);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Trims the value and writes it into every slot whose field code equals the given view id; an
     * id with no match changes nothing. Example: codes [11, 12, 11] and a call with 11 and " x "
     * set values 0 and 2 to "x".
     */
    private void fillDynamicData(final int iTargetViewID, final String strValue) {
        new ArrayList<>();
        String strTempValue = strValue.trim();
        Log.e("strValue", strTempValue.isEmpty() ? "EMPTY" : strTempValue);
        // Does not stop at the first match, so duplicate codes all receive the value.
        for (int i = 0; i < alViewCodes.size(); i++) {
            if (iTargetViewID == alViewCodes.get(i)) {
                Log.e("index", "" + i);
                alViewValues.set(i, strTempValue);
            }
        }
    }
}
