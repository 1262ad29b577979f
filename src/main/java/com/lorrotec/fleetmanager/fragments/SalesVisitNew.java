/*
 * Runs a visit-entry form whose fields come from the server: a GET_PARAM_LIST request returns
 * parameter rows, loadFromCache turns them into collapsible groups of spinners, text, date and
 * checkbox inputs, and the entered values live in parallel lists indexed by response order.
 * fillDynamicData is the main write path for those values and also recolours each group's status
 * dot. Submitting checks mandatory entries, posts them as JSON through UPDATE_VISIT_DETAILS and,
 * when a photo was captured, follows with an UPLOAD_VISIT_IMAGE post that reuses the returned
 * Batch_ID and the same request key. Picking "Existing" in a list opens a dialog that narrows
 * GET_DETAILS rows by state, zone, branch and city down to a CUSTOMER_DETAILS list, and stores the
 * chosen customer's id under code 129. Results are handled in onResultReceived, switched on the
 * RequestSource each request was created with, so the form has to be built before the submit
 * buttons or dialog spinners are used.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.SalesVisitHistoryActivity;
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
 * Acts as the Dispatcher for every Processor and PostProcessor request it starts, as the click
 * listener for the refresh, submit, photo and dialog-cancel views, and as the item-selected
 * listener for the five spinners of the existing-customer dialog.
 */
public class SalesVisitNew extends Fragment implements Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Error, progress and content containers from the fragment layout; contentView is emptied and
     * refilled by loadFromCache on each successful parameter load.
     */
    LinearLayout errorView, contentView;
    ProgressBar progressView;
    AppCompatButton refreshView;
    /**
     * tvMessage is not in the fragment layout; it is found in the submit section that
     * loadFromCache inflates, so it is null until the parameter list has loaded.
     */
    TextView errorMessage, emptyView, tvMessage;
    ImageView errorDrawable;
    View mRootView;
    /**
     * The spinners of the existing-customer dialog, assigned only in initDialog; each rebuild of
     * the dialog replaces them with new instances.
     */
    MaterialSpinner mCustomerSelector;
    MaterialSpinner mStateSelector, mCitySelector, mBranchSelector, mZoneSelector;

    /**
     * Both buttons are inflated in loadFromCache together with tvMessage, and clearDynamicViews,
     * uploadSuccess, causeInterrupt and uploadInterrupt all use them, so none of those may run
     * before a parameter list has loaded.
     */
    CircularProgressButton updateVisitDetails;

    CircularProgressButton uploadPhoto;

    Gson oGson;
    TinyDB oDatabase;
    Context oContext;

    private Dialog dialog;
    private ImageButton cancelBtn;
    /**
     * Time suffix of the request key USER_UID + millis. It is set when the parameter list loads
     * and renewed only in the delayed reset after a successful submit or upload, so an image
     * upload sent after an update carries the same key; USER_UID "U7" and millis 123 give "U7123".
     */
    long millis;

    /**
     * Set to this in initializeUserInterface and passed to every request, so whichever instance
     * initialised last receives the results.
     */
    public static Dispatcher oDispatcher;
    /**
     * alState collects the non-empty state of every GET_DETAILS row, duplicates included;
     * uniqueStates is its deduplicated form and backs the state spinner, so a state spinner
     * position indexes uniqueStates.
     */
    ArrayList<String> alState = new ArrayList<>();
    /**
     * Every GET_DETAILS row with empty branch, zone or city already replaced by NOT_DEFINED; the
     * dsSelected lists below are subsets of it narrowed by the current state, zone or branch pick.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * alCustomerDataSource and strSelectedCustomer are filled in the same loop, so a customer
     * spinner position picks the matching Customer; alSelectedCustomers is only cleared by the
     * city, zone and branch handlers before a new request.
     */
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();


    /**
     * Placeholder written over empty branch, zone and city values so the cascade in onItemSelected
     * can test a level's presence by looking at the first filtered row.
     */
    String NOT_DEFINED = "NOT_DEFINED";

    /**
     * flag counts customer-spinner selection events since the dialog was built, and only the
     * second and later ones are acted on. flagPhotoStatus is 0 with no photo, 1 with a captured
     * photo not yet sent, and 2 after a failed upload, and it decides what the photo button does.
     */
    private int flag = 0, flagPhotoStatus;

    /**
     * One entry per parameter row in response order, so index i of codes, values, types, labels,
     * group names, flags, options, lengths, DEP_VALUEs and DEP_IDs all describe the same
     * parameter; alViewValues starts as "" for each row and holds what is sent.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    ArrayList<Integer> alViewLength = new ArrayList<>();
    ArrayList<String> alViewValues = new ArrayList<>();
    ArrayList<String> alViewTypes = new ArrayList<>();
    ArrayList<String> alViewLabels = new ArrayList<>();
    /**
     * Filled while groups are built, so its order is group by group in first-appearance order; it
     * lines up with the response-ordered lists when each group's rows are contiguous in the
     * response and every row has one of the five handled types.
     */
    ArrayList<View> alDynamicViews = new ArrayList<>();
    ArrayList<String> alViewGrpNames = new ArrayList<>();
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    ArrayList<String> alDepValues = new ArrayList<>();
    ArrayList<String> alViewFlags = new ArrayList<>();
    ArrayList<String> alViewOptions = new ArrayList<>();

    boolean hideView;
    /**
     * One status dot per group, in first-appearance order of group names, which is the same order
     * fillDynamicData uses to pick the dot to recolour.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<>();
    /**
     * strBatchCode holds the Batch_ID from a successful update and is sent with the image upload;
     * it is cleared after a full success and kept after a failed upload so a retry can reuse it.
     */
    private String strBatchCode = "", tempBatchCode = "";
    /**
     * Filled by callApiExistingCustomers and used by every CUSTOMER_DETAILS request, so the
     * dialog's first request has to run before any city, zone or branch pick.
     */
    String strMobileNumber;

    private int INDEX = 0;
    /**
     * The captured photo after Commons.getBitMapAsString; "" means no photo, and it is cleared
     * whenever flagPhotoStatus returns to 0.
     */
    private String bitmapAsString = "";

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;


    //<editor-fold desc="Fragment Life Cycle & Initializers">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context has to be stored before initializeUserInterface, which builds TinyDB from it
        // and later hands it to every dynamically created view.
        mRootView = inflater.inflate(R.layout.enterprise_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        // Enables the history item added in onCreateOptionsMenu.
        setHasOptionsMenu(true);
        return mRootView;
    }

    /**
     * Registers this instance as the dispatcher and starts the parameter-list request; its result
     * reaches onResultReceived, which calls loadFromCache to build the form.
     */
    private void initializeUserInterface() {
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();
        contentView = mRootView.findViewById(R.id.contentView);
        errorView = mRootView.findViewById(R.id.errorView);
        progressView = mRootView.findViewById(R.id.progressView);
        errorMessage = mRootView.findViewById(R.id.errorMessage);
        errorDrawable = mRootView.findViewById(R.id.errorDrawable);
        refreshView = mRootView.findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);
        // Without a network the request is not sent and the error view is shown; refreshView later
        // repeats the same request.
        if (Commons.isNetworkAvailable(oContext)) {
            String mobileNumber = oDatabase.getString("MOBILE_NO");
            try {
                // The second argument selects the form definition being requested; the mobile
                // number comes from TinyDB under "MOBILE_NO".
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(mobileNumber, "ENTERPRISE_VISIT"));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (MalformedURLException | URISyntaxException ertReq) {
            }
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Builds the JSON array sent with a visit: one {pValue, pCode} object per parameter, in
     * response order, with each value as it stands.
     */
    private String getJsonString() {
        // Example: codes [12, 27], values ["x", "abc"] and LEAD_ID "45" produce
        // [{"pValue":"x","pCode":"12"},{"pValue":"LEAD45  abc","pCode":"27"}], with pCode sent as
        // a string.
        JSONArray dsJSONArray = new JSONArray();
        for (int index = 0; index < alViewCodes.size(); index++) {
            JSONObject jsonObj = new JSONObject();
            try {
                // Code 27 is prefixed with "LEAD", the stored LEAD_ID and two spaces. LEAD_ID "45"
                // and value "abc" give "LEAD45  abc".
                if (alViewCodes.get(index) == 27) {
                    jsonObj.put("pValue", "LEAD" + oDatabase.getString("LEAD_ID")
                            + "  " + alViewValues.get(index));
                    jsonObj.put("pCode", String.valueOf(alViewCodes.get(index)));
                } else {
                    jsonObj.put("pValue", alViewValues.get(index));
                    jsonObj.put("pCode", String.valueOf(alViewCodes.get(index)));
                }

            } catch (JSONException jsonExc) {
                jsonExc.printStackTrace();
            }
            // The object is added even when a put failed, so the array length always matches the
            // number of parameter codes.
            dsJSONArray.put(jsonObj);
        }
        return dsJSONArray.toString();
    }

    @Override
    public void onClick(View view) {
        // Four click sources share this handler: submit, photo, refresh after an error, and the
        // dialog's cancel button.
        switch (view.getId()) {
            case R.id.b_action_update_details:
                getJsonString();
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                tvMessage.setVisibility(View.GONE);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                // One entry per value examined: true for a filled or optional value, false for the
                // first mandatory ("M") value that is empty, after which the loop stops. Values
                // ["", "b"] with flags ["M","M"] give [false], and only the first field shows an
                // error.
                final ArrayList<Boolean> alBoolStatus = new ArrayList<>();
                for (int index = 0; index < alViewValues.size(); index++) {
                    if (alViewValues.get(index).isEmpty() && alViewFlags.get(index).equals("M")) {
                        View dynamicView = alDynamicViews.get(index);
                        alBoolStatus.add(false);
                        // Error text depends on the field type; CHECKBOX and HTEXT get none, and
                        // checkbox values start as "N" so they are not empty anyway.
                        switch (alViewTypes.get(index)) {
                            case "LIST":
                                if (dynamicView instanceof MaterialSpinner) {
                                    ((MaterialSpinner) dynamicView).setError("Please select " + alViewLabels.get(index));
                                }
                                break;
                            case "DATE":
                                if (dynamicView instanceof MaterialEditText) {
                                    ((MaterialEditText) dynamicView).setError("Please select " + alViewLabels.get(index));
                                }
                                break;
                            case "TEXT":
                            case "MTEXT":
                                if (dynamicView instanceof MaterialEditText) {
                                    ((MaterialEditText) dynamicView).setError("Please type " + alViewLabels.get(index));
                                }
                                break;
                        }
                        break;
                    } else {
                        alBoolStatus.add(true);
                    }
                }
                // Location is checked before the validation result is used, so with location off
                // the user sees the location dialog even when fields are missing.
                if (Commons.CheckGpsStatus(getActivity())) {
                    if (!alBoolStatus.contains(false)) {
                        if (Commons.isNetworkAvailable(oContext)) {
                            // From here the form is locked: fields disabled and both buttons
                            // unclickable until causeInterrupt, uploadInterrupt or the delayed
                            // reset after success hands control back.
                            updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                            enableDynamicViews(false);
                            try {
                                updateVisitDetails.setClickable(false);
                                uploadPhoto.setClickable(false);
                                // With a photo attached the upload button only announces that it
                                // is waiting; the upload itself starts after the update succeeds,
                                // because it needs the returned Batch_ID.
                                if (flagPhotoStatus == 1) {
                                    uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                }
                                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                // Sends the request key USER_UID + millis, USER_UID, F_CODE, the
                                // JSON parameter array, and the latitude and longitude stored in
                                // TinyDB, with 0.00 sent when none are stored.
                                new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateVisitDetailsNew(oDatabase.getString("USER_UID") + millis, oDatabase.getString("USER_UID"),oDatabase.getString("F_CODE"), getJsonString(),oDatabase.getDouble("getLatitude", 0.00),oDatabase.getDouble("getLongitude", 0.00)));
                            } catch (MalformedURLException mUrlExc) {
                                causeInterrupt("MalformedURLException Caught@UpdateVisitDetails");
                            } catch (URISyntaxException uriExc) {
                                causeInterrupt("URISyntaxException Caught@UpdateVisitDetails");
                            }
                        } else {
                            causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    } else {
                        Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                    }
                } else {
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                    // Shown when location is off. "Enable" asks MainActivity's refresher to
                    // refresh; "Close" or the back key closes the hosting activity.
                    new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(R.string.app_name) + " says,").setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                            // Returning true for every key consumes all key events while this
                            // dialog is up, not only back.
                            return true;
                        }
                    }).show();
                }
                break;
            // The photo button works as a three-state toggle driven by flagPhotoStatus: capture
            // when empty, discard when a photo is held, retry the upload after a failure.
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                switch (flagPhotoStatus) {
                    case 0:
                        capturePicture();
                        break;
                    case 1:
                        // Discarding returns to state 0, so the next click opens the camera again.
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    case 2:
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            // A retry reuses the Batch_ID and millis kept from the earlier update,
                            // so the server receives the same key and batch as the first attempt.
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                        } else {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;
            // Same request as initializeUserInterface, started again from the error view's refresh
            // button.
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String mobileNumber = oDatabase.getString("MOBILE_NO");
                    try {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(mobileNumber, "ENTERPRISE_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (MalformedURLException | URISyntaxException ertReq) {
                    }
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
            // Closes the existing-customer dialog; the dismiss listener also clears the field, so
            // the next "Existing" pick builds a new dialog.
            case R.id.cancel_btn:
                dialog.dismiss();
                dialog = null;
                break;
        }
    }
    //</editor-fold>


    //<editor-fold desc="BackEnd API & Activity Result Methods">
    private void capturePicture() {
        // Uses the system camera intent; when no app can handle it nothing happens and
        // flagPhotoStatus stays as it was.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // With no output location given, the camera returns its picture as a small Bitmap
                // in the "data" extra.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                // Scaling to the bitmap's own width and height keeps its dimensions before it is
                // encoded to a string.
                Bitmap scaled = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(scaled);
                // State 1 makes the next click on the photo button discard this picture, and a
                // submit then uploads it after the update.
                flagPhotoStatus = 1;
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                // A cancelled or failed capture drops any earlier photo as well, returning to
                // state 0.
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
        Log.e("Destroy", "Happening");
    }

    //</editor-fold>


    //<editor-fold desc="Visibility Maintainers">
    private void enableDynamicViews(boolean strBool) {
        // Enables or disables every dynamic field, with the same flag for all.
        for (int index = 0; index < alDynamicViews.size(); index++) {
            alDynamicViews.get(index).setEnabled(strBool);
        }
    }

    /**
     * Runs after an update that had no photo to send. It marks success at once, asks VisitFragment
     * to reset its customer selection, and after Config.POST_DELAY_TIME unlocks the buttons, takes
     * a new millis so the next visit gets a new request key, and empties the fields.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        try {
            // The static VisitFragment dispatcher may not be set; any exception from this call is
            // ignored so the reset still goes ahead.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception exc) {
        }
        // Second argument 0 is used with success texts and 1 with error texts in every
        // displayTastyToast call here.
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        INDEX = 0;
        // Dropping the Batch_ID means a later photo retry cannot reuse this submission.
        strBatchCode = "";
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                // A new millis makes the next submit use a new request key.
                millis = System.currentTimeMillis();
                try {
                    ViewFragment.oRefresher.refresh();
                } catch (Exception exc) {
                }
                // Resets each field by type. Checkboxes go back to "N", lists to selection 0 with
                // an empty value, and text-type fields are emptied; TEXT and MTEXT carry an
                // EditTextWatcher, so emptying them also writes "" back through fillDynamicData.
                for (int index = 0; index < alDynamicViews.size(); index++) {
                    View dynamicView = alDynamicViews.get(index);
                    dynamicView.setEnabled(true);
                    switch (alViewTypes.get(index)) {
                        case "CHECKBOX":
                            if (dynamicView instanceof CheckBox) {
                                ((CheckBox) dynamicView).setChecked(false);
                                fillDynamicData(dynamicView.getId(), "N");
                            }
                            break;
                        case "LIST":
                            if (dynamicView instanceof MaterialSpinner) {
                                ((MaterialSpinner) dynamicView).setSelection(0);
                            }
                            fillDynamicData(dynamicView.getId(), "");
                            break;
                        case "TEXT":
                        case "DATE":
                        case "HTEXT":
                        case "MTEXT":
                            if (dynamicView instanceof MaterialEditText) {
                                ((MaterialEditText) dynamicView).setText("");
                            }
                            break;
                    }
                    // hideView is checked once per field inside the loop; with it false the
                    // VisitFragment refresher is called, and any exception it throws is ignored.
                    if (hideView) {
                        contentView.setVisibility(View.GONE);
                        ViewPlanDetailedActivity.oRefresher.refresh();
                        ((TextView) mRootView.findViewById(R.id.messageView)).setVisibility(View.VISIBLE);
                    } else {
                        try {
                            VisitFragment.oRefresher.refresh();
                        } catch (Exception exc) {
                        }
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Runs after the image upload succeeds, which follows a successful update, so both buttons
     * show completion. The photo state, Batch_ID and encoded picture are cleared before the
     * delayed reset, so a later retry click cannot resend this picture.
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
        // Same delayed reset as clearDynamicViews: buttons unlocked, new millis, fields emptied;
        // here a LIST value is cleared only when the view really is a MaterialSpinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideView) {
                    ((TextView) mRootView.findViewById(R.id.messageView)).setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                millis = System.currentTimeMillis();
                for (int iCount = 0; iCount < alDynamicViews.size(); iCount++) {
                    View dynamicView = alDynamicViews.get(iCount);
                    dynamicView.setEnabled(true);
                    switch (alViewTypes.get(iCount)) {
                        case "CHECKBOX":
                            if (dynamicView instanceof CheckBox) {
                                ((CheckBox) dynamicView).setChecked(false);
                                fillDynamicData(dynamicView.getId(), "N");
                            }
                            break;
                        case "LIST":
                            if (dynamicView instanceof MaterialSpinner) {
                                ((MaterialSpinner) dynamicView).setSelection(0);
                                fillDynamicData(dynamicView.getId(), "");
                            }
                            break;
                        case "TEXT":
                        case "DATE":
                        case "HTEXT":
                        case "MTEXT":
                            if (dynamicView instanceof MaterialEditText) {
                                ((MaterialEditText) dynamicView).setText("");
                            }
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }
//</editor-fold>


    //<editor-fold desc="OnTaskCompleted Methods">
    @Override
    public void onTaskCompleted(String strUniqueKey, RequestSource requestSource, String result) {
    }

    /**
     * The Dispatcher callbacks here and above are left empty; the results this fragment acts on
     * all come through onResultReceived.
     */
    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Every request of this fragment reports here. Each case reads the reply as either
     * {"errorCode", "errorMessage"} or {"Response":[...]} with RESP_CODE and RESP_MSG on the first
     * element, where RESP_CODE 0 means success.
     */
    @Override
    public void onResultReceived(RequestSource requestSource, String result) {
        switch (requestSource) {
            case GET_PARAM_LIST:
                try {
                    progressView.setVisibility(View.GONE);
                    // A null result reaches isEmpty first, so it ends in the NullPointerException
                    // branch rather than the "invalid response" branch.
                    if (!result.isEmpty() && result != null) {
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult.has("errorCode")) {
                            String strMessage = jsonResult.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        } else if (jsonResult.has("Response")) {
                            JSONArray jsonArray = jsonResult.getJSONArray("Response");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // A first element without RESP_CODE leaves the screen with the
                            // progress view hidden and no message.
                            if (jsonObject.has("RESP_CODE")) {
                                int iResponse = jsonObject.getInt("RESP_CODE");
                                String strResponse = jsonObject.getString("RESP_MSG");
                                if (iResponse == 0) {
                                    // A new millis is taken per loaded form, so each form starts
                                    // with a new request key.
                                    millis = System.currentTimeMillis();
                                    // The whole raw reply is handed over and parsed again, since
                                    // loadFromCache reads every element of Response, not just the
                                    // first.
                                    loadFromCache(result);
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strResponse);
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException jsonExc) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, jsonExc.getMessage());
                } catch (NullPointerException nullExc) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@ParamList");
                } catch (Exception exc) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, exc.getMessage());
                }
                break;
            // A success stores the Batch_ID, then either chains the image upload (photo held) or
            // finishes with clearDynamicViews; errors go to causeInterrupt, which unlocks the
            // form.
            case UPDATE_VISIT_DETAILS:
                if (!result.isEmpty() && result != null) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult.has("errorCode")) {
                            String strErrorMessage = jsonResult.getString("errorMessage");
                            causeInterrupt(strErrorMessage);
                        } else if (jsonResult.has("Response")) {
                            JSONArray jsonArray = jsonResult.getJSONArray("Response");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            if (jsonObject.has("RESP_CODE")) {
                                int iResponse = jsonObject.getInt("RESP_CODE");
                                String strResponse = jsonObject.getString("RESP_MSG");
                                if (iResponse == 0) {
                                    /*
                                    {"Response":[{"RESP_CODE":0,"RESP_MSG":"SUCCESS","Batch_ID":"..."}]}
                                     */
                                    strBatchCode = jsonObject.getString("Batch_ID");
                                    tempBatchCode = jsonObject.getString("Batch_ID");
                                    // With a photo held but no network the update stays saved on
                                    // the server while the upload is marked failed, leaving state
                                    // 2 so the photo button retries with the stored Batch_ID.
                                    if (flagPhotoStatus == 1) {
                                        if (Commons.isNetworkAvailable(oContext)) {
                                            Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                            updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                            // The upload carries the same key as the update, the
                                            // Batch_ID just received, the encoded picture and the
                                            // literal "V".
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                                        } else {
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    } else {
                                        clearDynamicViews();
                                    }
                                    // The server's RESP_MSG is shown in a dialog after every
                                    // successful update, whichever branch ran above.
                                    Commons.alertDialogFrag(getActivity(),strResponse,getActivity());
                                } else {
                                    causeInterrupt(strResponse);
                                }
                            }
                        }
                    } catch (JSONException jsonExc) {
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;

            // Success ends in uploadSuccess; every failure goes to uploadInterrupt, which keeps
            // the Batch_ID and sets state 2 for a retry.
            case UPLOAD_VISIT_IMAGE:
                if (!result.isEmpty() && result != null) {
                    /**
                     * {"Response":[{"RESP_CODE":0,"RESP_MSG":"SUCCESS"}]}
                     */
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult.has("errorCode")) {
                            String strErrorMessage = jsonResult.getString("errorMessage");
                            uploadInterrupt(strErrorMessage);
                        } else if (jsonResult.has("Response")) {
                            JSONArray jsonArray = jsonResult.getJSONArray("Response");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.has("RESP_CODE")) {
                                int iResponse = jsonObject.getInt("RESP_CODE");
                                String strResponse = jsonObject.getString("RESP_MSG");
                                if (iResponse == 0) {
                                    uploadSuccess();
                                } else {
                                    uploadInterrupt(strResponse);
                                }
                            }
                        }
                    } catch (JSONException jsonExc) {
                        uploadInterrupt("JSONException Caught@UploadImage");
                    } catch (NullPointerException nullExc) {
                        uploadInterrupt("NullPointerException Caught@UploadImage");
                    } catch (Exception exc) {
                        uploadInterrupt("Exception Caught@UploadImage");
                    }
                } else {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;

            // Fills the state spinner of the existing-customer dialog. Each element of Response
            // becomes a StateZoneCity row; any failure or empty result shows a snackbar, which
            // also closes the dialog.
            case GET_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);
                    if (!result.isEmpty() && result != null) {
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult.has("errorCode")) {
                            String strMessage = jsonResult.getString("errorMessage");
                            displaySnackbar(oContext, mRootView, strMessage);
                        } else if (jsonResult.has("Response")) {
                            JSONArray jsonArray = jsonResult.getJSONArray("Response");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.has("RESP_CODE")) {
                                int iResponse = jsonObject.getInt("RESP_CODE");
                                if (iResponse == 0) {
                                    alSourceDetails.clear();
                                    alState.clear();

                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(index);
                                        String strResponse = jsonObj.toString();
                                        StateZoneCity oDataSource = oGson.fromJson(strResponse, StateZoneCity.class);

                                        // Empty branch, zone and city become NOT_DEFINED so the
                                        // cascade can tell a missing level from a real value.
                                        if(oDataSource.getBranch().isEmpty())
                                        {
                                            oDataSource.setBranch(NOT_DEFINED);
                                        }

                                        if(oDataSource.getZone().isEmpty())
                                        {
                                            oDataSource.setZone(NOT_DEFINED);
                                        }

                                        if(oDataSource.getCity().isEmpty())
                                        {
                                            oDataSource.setCity(NOT_DEFINED);
                                        }
                                        alSourceDetails.add(oDataSource);
                                    }
                                    if (alSourceDetails.size() > 0) {
                                        for (int iCount = 0; iCount < alSourceDetails.size(); iCount++) {
                                            // Rows with an empty state are left out of the state
                                            // list but stay in alSourceDetails.
                                            String strState = alSourceDetails.get(iCount).getState();
                                            if(!strState.isEmpty()) {
                                                alState.add(strState);
                                            }
                                        }

                                        if(alState.size() > 0) {
                                            // The spinner shows uniqueStates, and onItemSelected
                                            // reads the same list by position, so both stay in
                                            // step.
                                            uniqueStates = Commons.getUniqueArrayList(alState);
                                            ArrayAdapter<Object> adapterState = new ArrayAdapter<Object>(getActivity(),
                                                    android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                            adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            mStateSelector.setAdapter(adapterState);
                                            mStateSelector.setPaddingSafe(0, 0, 0, 0);
                                            mStateSelector.setVisibility(View.VISIBLE);
                                            // Deeper selectors are hidden until a state is picked
                                            // and the cascade decides which level follows.
                                            mCitySelector.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.GONE);
                                            mCustomerSelector.setVisibility(View.GONE);
                                            mZoneSelector.setVisibility(View.GONE);
                                            mBranchSelector.setVisibility(View.GONE);
                                            contentView.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            displaySnackbar(oContext, mRootView, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        displaySnackbar(oContext, mRootView, getString(R.string.NO_DATA_FOUND));
                                    }
                                } else {
                                    displaySnackbar(oContext, mRootView, getString(R.string.NO_DATA_FOUND));
                                }
                            }
                        }
                    } else {
                        displaySnackbar(oContext, mRootView, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException jsonExc) {
                    displaySnackbar(oContext, mRootView, "JSONException Caught@VisitFragment");
                } catch (NullPointerException nullExc) {
                    displaySnackbar(oContext, mRootView, "NullPointerException Caught@VisitFragment");
                } catch (Exception exc) {
                    displaySnackbar(oContext, mRootView, "Exception Caught@VisitFragment");
                }
                break;

            // Fills the customer spinner. Each element of Response becomes a Customer; the label
            // is the name, plus the mobile number in brackets when present: NAME "Shop" and
            // MOBILE_NO "98" give "Shop (98 )".
            case CUSTOMER_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);
                    if (!result.isEmpty() && result != null) {
                        JSONObject jsonResult = new JSONObject(result);
                        if (jsonResult.has("errorCode")) {
                            String strMessage = jsonResult.getString("errorMessage");
                            displaySnackbar(oContext, mRootView, strMessage);
                        } else if (jsonResult.has("Response")) {
                            JSONArray jsonArray = jsonResult.getJSONArray("Response");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.has("RESP_CODE")) {
                                int iResponse = jsonObject.getInt("RESP_CODE");
                                String strResponse = jsonObject.getString("RESP_MSG");
                                if (iResponse == 0) {
                                    alCustomerDataSource.clear();
                                    strSelectedCustomer.clear();
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(index);
                                        String strResponse1 = jsonObj.toString();
                                        Customer oDataSource = oGson.fromJson(strResponse1, Customer.class);
                                        alCustomerDataSource.add(oDataSource);
                                    }
                                    if (alCustomerDataSource.size() > 0) {
                                        for (int iCount = 0; iCount < alCustomerDataSource.size(); iCount++) {
                                            // alSelectedCustomers is not cleared in this case; the
                                            // city, zone and branch handlers clear it before each
                                            // request.
                                            alSelectedCustomers.add(alCustomerDataSource.get(iCount));
                                            if (alCustomerDataSource.get(iCount).getMOBILE_NO().isEmpty()) {
                                                strSelectedCustomer.add(alCustomerDataSource.get(iCount).getNAME());
                                            } else {
                                                strSelectedCustomer.add(alCustomerDataSource.get(iCount).getNAME() + " (" + alCustomerDataSource.get(iCount).getMOBILE_NO() + " )");
                                            }
                                        }
                                        if (strSelectedCustomer.size() > 0) {
                                            // setData builds the adapter from strSelectedCustomer,
                                            // so spinner positions match alCustomerDataSource,
                                            // which the customer handler reads.
                                            setData();
                                            contentView.setVisibility(View.VISIBLE);
                                        } else {
                                            displaySnackbar(oContext, mRootView, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        displaySnackbar(oContext, mRootView, getString(R.string.NO_DATA_FOUND));
                                    }
                                } else {
                                    displaySnackbar(oContext, mRootView, strResponse);
                                }
                            }
                        }
                    } else {
                        displaySnackbar(oContext, mRootView, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException jsonExc) {
                    displaySnackbar(oContext, mRootView, "JSONException Caught@VisitFragment");
                } catch (NullPointerException nullExc) {
                    displaySnackbar(oContext, mRootView, "NullPointerException Caught@VisitFragment");
                } catch (Exception exc) {
                    displaySnackbar(oContext, mRootView, "Exception Caught@VisitFragment");
                }
                break;
        }
    }

    /**
     * Marks the visit submit as failed. The message appears under the buttons, and the fields and
     * both buttons become usable again.
     */
    private void causeInterrupt(String strErrorMessage) {
        // Toast type 1 pairs with the error text, matching the other failure paths.
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
        updateVisitDetails.setClickable(true);
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Unlike causeInterrupt, only the photo button is unlocked: the update button and fields stay
     * locked, so after a successful update the way forward is a retry of the upload through state
     * 2.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Rebuilds the whole form from the parameter reply: clears the parallel lists and the
     * container, resets photo and batch state, reads each row into the lists, then builds one
     * collapsible group per distinct grp_name and appends the submit section.
     */
    private void loadFromCache(String strResult) {
        try {
            JSONObject jsonResponse = new JSONObject(strResult);
            JSONArray jsonArray = jsonResponse.getJSONArray("Response");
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
            contentView.removeAllViews();
            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonParam = jsonArray.getJSONObject(index);
                // getString and getInt throw when a key is missing, so a row lacking any of these
                // keys aborts the build and the error view shows the exception message.
                String strEntry = jsonParam.getString("name");
                int iCode = jsonParam.getInt("code");
                String strVtype = jsonParam.getString("type");
                String strVlength = jsonParam.getString("length");
                // An empty length becomes 0; a non-numeric one throws NumberFormatException,
                // caught by the generic handler at the end.
                int iVlength = 0;
                if (!strVlength.isEmpty()) {
                    iVlength = Integer.parseInt(strVlength);
                }
                String strVlist = jsonParam.getString("list");
                String strGrpName = jsonParam.getString("grp_name");
                String strFlag = jsonParam.getString("flag");
                String strDepValue = jsonParam.getString("DEP_VALUE");
                String strDepID = jsonParam.getString("DEP_ID");
                alViewCodes.add(iCode);
                alViewTypes.add(strVtype);
                alViewOptions.add(strVlist);
                alViewLength.add(iVlength);
                alViewLabels.add(strEntry);
                alViewGrpNames.add(strGrpName);
                alViewFlags.add(strFlag);
                // Every value starts empty; only checkboxes are seeded ("N") while their views are
                // built.
                alViewValues.add("");
                alDepValues.add(strDepValue);
                // An empty DEP_ID becomes -1, meaning the row depends on no spinner.
                int iDepID = -1;
                if (!strDepID.isEmpty()) {
                    iDepID = Integer.parseInt(strDepID);
                }
                alDepIDs.add(iDepID);
            }
            ArrayList<String> alViewGroups = new ArrayList<>();
            ArrayList<ImageView> idArrows = new ArrayList<>();
            idStatuses.clear();
            ArrayList<LinearLayout> idPayloadViews = new ArrayList<>();

            // Walks rows in response order and builds a group the first time its grp_name is seen,
            // so groups appear in first-appearance order.
            for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                if (!alViewGroups.contains(alViewGrpNames.get(iCount))) {
                    alViewGroups.add(alViewGrpNames.get(iCount));
                    // Header ids derive from the group's first code: code 27 gives arrow 1027,
                    // status 1000027 and payload 1000000027; a code above 1147483647 would
                    // overflow the payload id.
                    final int arrowID = alViewCodes.get(iCount) + 1000;
                    final int statusID = alViewCodes.get(iCount) + 1000000;
                    final int payloadID = alViewCodes.get(iCount) + 1000000000;
                    View headerView = getActivity().getLayoutInflater().inflate(R.layout.view_header, null);
                    final LinearLayout headerLayout = headerView.findViewById(R.id.headerView);
                    final LinearLayout payloadView = headerView.findViewById(R.id.payloadView);
                    payloadView.setVisibility(View.GONE);
                    payloadView.setId(payloadID);
                    idPayloadViews.add(payloadView);
                    TextView tvGrp = headerView.findViewById(R.id.tvHeader);
                    final ImageView iv_status = headerView.findViewById(R.id.iv_status);
                    final ImageView ivArrow = headerView.findViewById(R.id.iv_arrow);
                    ivArrow.setId(arrowID);
                    iv_status.setId(statusID);
                    idArrows.add(ivArrow);
                    idStatuses.add(iv_status);
                    tvGrp.setText(alViewGrpNames.get(iCount));
                    // Header text and arrow share this accordion behaviour: tapping toggles this
                    // group's payload and collapses every other group, matched by payload id.
                    tvGrp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int index = 0; index < alViewGroups.size(); index++) {
                                if (payloadView.getId() == idPayloadViews.get(index).getId()) {
                                    if (payloadView.getVisibility() == View.VISIBLE) {
                                        ivArrow.setImageResource(R.drawable.ic_add_circle);
                                        payloadView.setVisibility(View.GONE);
                                    } else {
                                        ivArrow.setImageResource(R.drawable.ic_remove_circle);
                                        payloadView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    idArrows.get(index).setImageResource(R.drawable.ic_add_circle);
                                    idPayloadViews.get(index).setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    ivArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int index = 0; index < alViewGroups.size(); index++) {
                                if (payloadView.getId() == idPayloadViews.get(index).getId()) {
                                    if (payloadView.getVisibility() == View.VISIBLE) {
                                        ivArrow.setImageResource(R.drawable.ic_add_circle);
                                        payloadView.setVisibility(View.GONE);
                                    } else {
                                        ivArrow.setImageResource(R.drawable.ic_remove_circle);
                                        payloadView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    idArrows.get(index).setImageResource(R.drawable.ic_add_circle);
                                    idPayloadViews.get(index).setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    // Collects true for each mandatory LIST, TEXT, MTEXT or DATE field in this
                    // group and false for checkboxes; since all values start empty, any mandatory
                    // field makes the group start red.
                    final ArrayList<Boolean> alBoolStatus = new ArrayList<>();
                    // Build the input fields belonging to this group
                    for (int iPos = 0; iPos < jsonArray.length(); iPos++) {
                        // Takes only rows of the current group, in response order, from anywhere
                        // in the response.
                        if (alViewGrpNames.get(iCount).equals(alViewGrpNames.get(iPos))) {
                            View dynamicView = getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            LinearLayout dynamicContainer = dynamicView.findViewById(R.id.dynamicView);
                            TextView strMandatory = dynamicView.findViewById(R.id.starView);
                            int iLength = 0;
                            switch (alViewTypes.get(iPos)) {
                                // The spinner's id is the parameter code, which its listener
                                // passes to fillDynamicData and which DEP_ID values refer to.
                                case "LIST":
                                    //Add Spinner
                                    if (alViewFlags.get(iPos).equals("M")) {
                                        alBoolStatus.add(true);

                                    } else {
                                        strMandatory.setVisibility(View.GONE);
                                    }
                                    MaterialSpinner oCustomSpinner = new MaterialSpinner(oContext);
                                    oCustomSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    oCustomSpinner.setHint("Select " + alViewLabels.get(iPos));
                                    oCustomSpinner.setId(alViewCodes.get(iPos));
                                    oCustomSpinner.setFloatingLabelText(alViewLabels.get(iPos));
                                    String strDataSource = alViewOptions.get(iPos);
                                    final String strDelimiter = "\\|";
                                    // Options are split on a literal "|" (escaped because split
                                    // takes a regex): "New|Existing|CC" gives three entries.
                                    String[] arrDatasource = strDataSource.split(strDelimiter);

                                    // The option list of the LIST row at response index 1 is kept
                                    // for the history screen; other types at that index leave it
                                    // unset.
                                    if(iPos == 1)
                                    {
                                        customerTypes = arrDatasource;
                                    }


                                    ArrayAdapter<Object> adapterDataSource;
                                    adapterDataSource = new ArrayAdapter<Object>(getActivity(),
                                            android.R.layout.simple_spinner_item, arrDatasource);
                                    adapterDataSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    oCustomSpinner.setAdapter(adapterDataSource);
                                    oCustomSpinner.setPaddingSafe(0, 0, 0, 0);

                                    dynamicContainer.addView(oCustomSpinner);
                                    payloadView.addView(dynamicContainer);
                                    alDynamicViews.add(oCustomSpinner);
                                    oCustomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // When some row names this spinner in DEP_ID, the
                                            // first such row (in response order) is shown if its
                                            // DEP_VALUE equals the picked text and hidden
                                            // otherwise, and only text-type fields are toggled.
                                            // With DEP_ID 10 and DEP_VALUE "Other", picking
                                            // "Other" in spinner 10 shows that field.
                                            if (alDepIDs.contains(parent.getId())) {
                                                for (int iPos = 0; iPos < alDepIDs.size(); iPos++) {
                                                    if (alDepIDs.get(iPos) == parent.getId()) {
                                                        if (alDepValues.get(iPos).equals(parent.getItemAtPosition(position).toString())) {
                                                            int iId = alDynamicViews.get(iPos).getId();
                                                            View dynamicView = alDynamicViews.get(iPos);
                                                            if (dynamicView instanceof MaterialEditText) {
                                                                ((MaterialEditText) dynamicView).setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            View dynamicView = alDynamicViews.get(iPos);
                                                            if (dynamicView instanceof MaterialEditText) {
                                                                ((MaterialEditText) dynamicView).setVisibility(View.GONE);
                                                            }
                                                        }
                                                        if (position >= 0) {
                                                            // A group's dot is computed when its first row is
                                                            // reached in fillDynamicData's loop, before a later
                                                            // row's new value is stored; the repeated call lets
                                                            // the dot reflect the value just set.
                                                            fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                            fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                        } else {
                                                            fillDynamicData(parent.getId(), "");
                                                            fillDynamicData(parent.getId(), "");
                                                        }
                                                        break;
                                                    }
                                                }
                                            } else {
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    // On spinners that no row depends on, "Existing"
                                                    // (any case) opens the customer dialog, while "New"
                                                    // or "CC" clear the value under code 129.
                                                    if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Existing"))
                                                    {

                                                        initDialog();
                                                    }
                                                    else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("New"))
                                                    {
                                                      fillDynamicData(129, "");
                                                    }else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("CC"))
                                                    {
                                                        fillDynamicData(129, "");
                                                    }
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                    break;
                                case "TEXT":
                                    if (alViewFlags.get(iPos).equals("M")) {
                                        alBoolStatus.add(true);
                                    } else {
                                        strMandatory.setVisibility(View.GONE);
                                    }
                                    // Single-line input whose character limit is the row's length
                                    // (0 when length was empty); every text change is written back
                                    // by an EditTextWatcher bound to the code.
                                    MaterialEditText dynamicEditText = new MaterialEditText(oContext);
                                    dynamicEditText.setId(alViewCodes.get(iPos));

                                    dynamicEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dynamicEditText.setMaxCharacters(alViewLength.get(iPos));
                                    dynamicEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dynamicEditText.setFloatingLabelText(alViewLabels.get(iPos));
                                    dynamicEditText.setFloatingLabelPadding(2);
                                    dynamicEditText.setSingleLine(true);
                                    dynamicEditText.setSingleLineEllipsis(true);
                                    dynamicEditText.setMaxCharacters(alViewLength.get(iPos));
                                    dynamicEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dynamicEditText.setShowClearButton(true);
                                    dynamicEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dynamicEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dynamicEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dynamicEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(iPos)));
                                    dynamicEditText.setHint("Enter " + alViewLabels.get(iPos));
                                    //Add EditText
                                    dynamicContainer.addView(dynamicEditText);
                                    payloadView.addView(dynamicContainer);
                                    alDynamicViews.add(dynamicEditText);
                                    break;
                                case "MTEXT":
                                    if (alViewFlags.get(iPos).equals("M")) {
                                        alBoolStatus.add(true);
                                    } else {
                                        strMandatory.setVisibility(View.GONE);
                                    }
                                    // Same as TEXT but multi-line.
                                    MaterialEditText dynamicEditText1 = new MaterialEditText(oContext);
                                    dynamicEditText1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dynamicEditText1.setId(alViewCodes.get(iPos));
                                    iLength = alViewLength.get(iPos);
                                    dynamicEditText1.setMaxCharacters(iLength);
                                    dynamicEditText1.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dynamicEditText1.setFloatingLabelText(alViewLabels.get(iPos));
                                    dynamicEditText1.setFloatingLabelPadding(2);
                                    dynamicEditText1.setSingleLine(false);
                                    dynamicEditText1.setSingleLineEllipsis(true);
                                    dynamicEditText1.setMaxCharacters(alViewLength.get(iPos));
                                    dynamicEditText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dynamicEditText1.setShowClearButton(true);
                                    dynamicEditText1.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dynamicEditText1.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dynamicEditText1.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dynamicEditText1.addTextChangedListener(new EditTextWatcher(alViewCodes.get(iPos)));
                                    dynamicEditText1.setHint("Enter " + alViewLabels.get(iPos));
                                    //Add EditText
                                    dynamicContainer.addView(dynamicEditText1);
                                    payloadView.addView(dynamicContainer);
                                    alDynamicViews.add(dynamicEditText1);
                                    break;
                                case "DATE":
                                    if (alViewFlags.get(iPos).equals("M")) {
                                        alBoolStatus.add(true);
                                    } else {
                                        strMandatory.setVisibility(View.GONE);
                                    }
                                    // Not focusable, so the value can only come from the pickers.
                                    // A tap opens a date picker and then a 24-hour time picker;
                                    // only minutes get a leading zero, so day 5, monthOfYear 2
                                    // (zero-based), hour 9 and minute 7 give "5/3/<year> 9:07".
                                    final MaterialEditText dateEditText = new MaterialEditText(oContext);
                                    dateEditText.setId(alViewCodes.get(iPos));
                                    Log.e("alVtion)",String.valueOf(alViewCodes.get(iPos)));

                                    dateEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dateEditText.setFocusable(false);
                                    dateEditText.setFocusableInTouchMode(false);
                                    dateEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dateEditText.setFloatingLabelText(alViewLabels.get(iPos));
                                    dateEditText.setFloatingLabelPadding(2);
                                    dateEditText.setSingleLine(false);
                                    dateEditText.setSingleLineEllipsis(true);
                                    dateEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dateEditText.setShowClearButton(true);
                                    dateEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dateEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dateEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dateEditText.setHint("Select " + alViewLabels.get(iPos));
                                    dateEditText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            final Calendar c = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                                    new DatePickerDialog.OnDateSetListener() {
                                                        @Override
                                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                            final String sYear = String.valueOf(year);
                                                            final String sMonth = String.valueOf(monthOfYear + 1);
                                                            final String sDay = String.valueOf(dayOfMonth);
                                                            Calendar cal = Calendar.getInstance();
                                                            int hour = cal.get(Calendar.HOUR_OF_DAY);
                                                            int minute = cal.get(Calendar.MINUTE);
                                                            TimePickerDialog mTimePicker;
                                                            mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                                @Override
                                                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                                    String strDate = sDay + "/" + sMonth + "/" + sYear;
                                                                    String strTime = selectedHour + ":" + (selectedMinute <= 9 ? "0" + selectedMinute : selectedMinute);
                                                                    dateEditText.setText(strDate + " " + strTime);
                                                                    fillDynamicData(dateEditText.getId(), strDate + " " + strTime);
                                                                }
                                                            }, hour, minute, true);//Yes 24 hour time

                                                            mTimePicker.setTitle("Select Time");
                                                            mTimePicker.show();
                                                        }
                                                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                                            datePickerDialog.setCancelable(false);
                                            datePickerDialog.setTitle("Select Date");
                                            datePickerDialog.show();
                                        }
                                    });
                                    dynamicContainer.addView(dateEditText);
                                    payloadView.addView(dynamicContainer);
                                    alDynamicViews.add(dateEditText);
                                    // Date fields start hidden and only a spinner dependency can
                                    // show them; a hidden mandatory date still counts in the
                                    // submit check and the group colour.
                                    dateEditText.setVisibility(View.GONE);
                                    break;
                                case "CHECKBOX":
                                    // Seeded as "N" through addValueinList, since fillDynamicData
                                    // would reach status dots of groups not built yet; clicks then
                                    // store "Y" or "N".
                                    CheckBox checkBox = new CheckBox(oContext);
                                    checkBox.setId(alViewCodes.get(iPos));
                                    addValueinList(checkBox.getId(), "N");
                                    // A checkbox adds false, so it never turns its group red at
                                    // build time.
                                    alBoolStatus.add(false);
                                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    checkBox.setText(alViewLabels.get(iPos));
                                    checkBox.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            boolean bStatus = ((CheckBox) view).isChecked();
                                            if (bStatus) {
                                                fillDynamicData(checkBox.getId(), "Y");
                                            } else {
                                                fillDynamicData(checkBox.getId(), "N");
                                            }
                                        }
                                    });
                                    payloadView.addView(checkBox);
                                    alDynamicViews.add(checkBox);
                                    break;

                            }

                        }
                    }

                    // Red when the group has any mandatory field, green otherwise; fillDynamicData
                    // recomputes this as values change.
                    if (alBoolStatus.contains(true)) {
                        iv_status.setImageResource(R.drawable.circle_red);
                    } else {
                        iv_status.setImageResource(R.drawable.circle_green);
                    }
                    contentView.addView(headerLayout);
                }
            }

            // The submit section is appended after all groups, and its buttons are assigned to the
            // fields every later submit, upload and reset path uses.
            View visitDetailsView = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            updateVisitDetails = visitDetailsView.findViewById(R.id.b_action_update_details);
            uploadPhoto = visitDetailsView.findViewById(R.id.b_action_update_picture);
            tvMessage = visitDetailsView.findViewById(R.id.strMessage);
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(visitDetailsView);
            contentView.setVisibility(View.VISIBLE);

        } catch (JSONException jsonExc) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, jsonExc.getMessage());
        } catch (Exception exc) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, exc.getMessage());
        }
    }
//</editor-fold>


    //<editor-fold desc="Dynamic Data fillers">
    private void fillDynamicData(int iCode, String strValue) {
        // Values are trimmed, so input of only spaces is stored as "" and counts as empty for the
        // mandatory checks.
        strValue = strValue.trim();
        String strTempVal = (strValue.isEmpty()) ? "EMPTY" : strValue;
        Log.e("strValue", strTempVal);
        ArrayList<String> uniqueNames = new ArrayList<>();
        // Stores the value under every row with a matching code, then for each group
        // (first-appearance order, the same as idStatuses) sets red if any mandatory row is empty.
        // Example: group rows 0 and 1 are mandatory with ["a", ""]; fill(code of row 1, "b")
        // colours red at row 0, then stores "b", and a second call turns it green.
        for (int index = 0; index < alViewCodes.size(); index++) {
            if (iCode == alViewCodes.get(index)) {
                Log.e("index", "" + index);
                alViewValues.set(index, strValue);
            }
            if (!uniqueNames.contains(alViewGrpNames.get(index))) {
                uniqueNames.add(alViewGrpNames.get(index));
                int position = uniqueNames.size() - 1;
                Log.e("position", "" + position);
                final ArrayList<Boolean> alBoolStatus = new ArrayList<>();
                alBoolStatus.clear();

                for (int iCount = 0; iCount < alViewCodes.size(); iCount++) {
                    if (alViewGrpNames.get(index).equals(alViewGrpNames.get(iCount))) {
                        if (alViewFlags.get(iCount).equals("M")) {
                            if (alViewValues.get(iCount).isEmpty()) {
                                alBoolStatus.add(true);
                                Log.e("alBoolStatus", "" + alBoolStatus.size());
                            }
                        }
                    }
                }

                if (alBoolStatus.contains(true)) {
                    Log.e(uniqueNames.get(position), "RED");
                    idStatuses.get(position).setImageResource(R.drawable.circle_red);
                } else {
                    Log.e(uniqueNames.get(position), "GREEN");
                    idStatuses.get(position).setImageResource(R.drawable.circle_green);
                }
            }
        }
    }
    //</editor-fold>

    private void callApiExistingCustomers() {
        if (Commons.isNetworkAvailable(oContext)) {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            try {
                new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNumber));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }

        } else {
            displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    //<editor-fold desc="Dynamic Data fillers">
    private void addValueinList(int iCode, String strValue) {
        strValue = strValue.trim();
        String strTempVal = (strValue.isEmpty()) ? "EMPTY" : strValue;
        Log.e("strValue", strTempVal);
        for (int index = 0; index < alViewCodes.size(); index++) {
            if (iCode == alViewCodes.get(index)) {
                Log.e("index", "" + index);
                alViewValues.set(index, strValue);
            }
        }
    }
//</editor-fold>

    //<editor-fold desc="Dialog Initializer">
    private void initDialog() {
        if (dialog == null) {
            flag = 0;
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.existing_customer_dialog_layout);
            cancelBtn = dialog.findViewById(R.id.cancel_btn);
            emptyView = dialog.findViewById(R.id.emptyView);
            mStateSelector = dialog.findViewById(R.id.state_selector);
            mZoneSelector = dialog.findViewById(R.id.zone_selector);
            mBranchSelector = dialog.findViewById(R.id.branch_selector);
            mCitySelector = dialog.findViewById(R.id.city_selector);
            mCustomerSelector = dialog.findViewById(R.id.customer_selector);
            mStateSelector.setOnItemSelectedListener(this);
            mCitySelector.setOnItemSelectedListener(this);
            mCustomerSelector.setOnItemSelectedListener(this);
            mBranchSelector.setOnItemSelectedListener(this);
            mZoneSelector.setOnItemSelectedListener(this);
            cancelBtn.setOnClickListener(this);
            // Touching outside dismisses the dialog, and the dismiss listener clears the
            // reference so the next pick builds it again.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dismissed) {
                    // Clears the field only if it still holds the dismissed dialog, so a dialog
                    // built later keeps its reference.
                    if (dialog == dismissed) {
                        dialog = null;
                    }
                }
            });
            dialog.show();
        }
        callApiExistingCustomers();

    }
//</editor-fold>

    //<editor-fold desc="Custom Adapter">
    void setData() {
        if (alSelectedCustomers.size() > 0) {
            ArrayAdapter<Object> adapterCustomers = new ArrayAdapter<Object>(getActivity(),
                    android.R.layout.simple_spinner_item, strSelectedCustomer.toArray());
            adapterCustomers.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCustomerSelector.setAdapter(adapterCustomers);
            mCustomerSelector.setPaddingSafe(0, 0, 0, 0);
            mCustomerSelector.setVisibility(View.VISIBLE);
            Log.e("selectedCustomers ", "" + alSelectedCustomers.size());
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mCustomerSelector.setVisibility(View.GONE);
        }
    }


    /**
     * Cascade of the dialog: each level is filtered from the rows the previous level left and the
     * next existing level is shown. A level counts as present only if the first filtered row has a
     * real value, so zones [NOT_DEFINED, "North"] skip the zone level.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.state_selector:
                String strState;
                errorView.setVisibility(View.GONE);
                // The code treats a negative position as no pick and hides the deeper selectors.
                if (position >= 0) {
                    strState = uniqueStates.get(position);
                    Log.e("strSelectedState", strState);
                    String strSelectedZone = "";
                    String strSelectedBranch = "";
                    String strSelectedCity = "";
                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int zCount = 0; zCount < alSourceDetails.size(); zCount++) {
                        if (alSourceDetails.get(zCount).getState().equals(strState)) {
                            strSelectedZone = alSourceDetails.get(zCount).getZone();
                            dsSelectedZone.add(alSourceDetails.get(zCount));
                            alZone.add(strSelectedZone);
                        }
                    }
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter<Object> adapterZone = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        adapterZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(adapterZone);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mCustomerSelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);
                    } else {
                        mZoneSelector.setVisibility(View.GONE);
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int bCount = 0; bCount < alSourceDetails.size(); bCount++) {
                            if (alSourceDetails.get(bCount).getState().equals(strState)) {
                                strSelectedBranch = alSourceDetails.get(bCount).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(bCount));
                                alBranch.add(strSelectedBranch);
                            }
                        }

                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter<Object> adapterBranch = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            adapterBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(adapterBranch);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            mCustomerSelector.setVisibility(View.GONE);
                        } else {
                            mBranchSelector.setVisibility(View.GONE);
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int cCount = 0; cCount < alSourceDetails.size(); cCount++) {
                                if (alSourceDetails.get(cCount).getState().equals(strState)) {
                                    strSelectedCity = alSourceDetails.get(cCount).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(cCount));
                                    alCity.add(strSelectedCity);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter<Object> adapterCity = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(adapterCity);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);
                                mCitySelector.setVisibility(View.VISIBLE);
                            } else {
                                mCitySelector.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                mCustomerSelector.setVisibility(View.GONE);
                                // A state with no zone, branch or city level cannot reach
                                // customers, so the error view reports it.
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.CITY_NOT_FOUND));
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;

            // A city pick requests customers by city with type "C".
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    try {
                        String strCustomer = uniqueCities.get(position);
                        Log.e("strSelectedCity", strCustomer);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressView.setVisibility(View.VISIBLE);
                        new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "C", strCustomer));
                    } catch (Exception exc) {
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;

            case R.id.customer_selector:
                errorView.setVisibility(View.GONE);
                // flag counts every event since the dialog was built; the first is ignored, and
                // from the second on a pick stores that customer's CUST_ID under code 129 and
                // closes the dialog.
                flag = flag + 1;
                if (flag > 1 && position >= 0) {
                    fillDynamicData(129, alCustomerDataSource.get(position).getCUST_ID());
                    dialog.dismiss();
                    dialog = null;
                }
                break;

            // A zone pick narrows the state's rows by zone; with no branch or city level below it,
            // customers are requested by zone with type "Z".
            case R.id.zone_selector:
                String strZone;
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mCustomerSelector.setVisibility(View.GONE);
                if (position >= 0) {
                    strZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strZone);

                    String strSelectedBranch = "";
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    for (int zCount = 0; zCount < dsSelectedZone.size(); zCount++) {
                        if (dsSelectedZone.get(zCount).getZone().equals(strZone)) {
                            strSelectedBranch = dsSelectedZone.get(zCount).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(zCount));
                            alBranch.add(strSelectedBranch);
                        }
                    }

                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter<Object> adapterBranch = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        adapterBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(adapterBranch);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mCustomerSelector.setVisibility(View.GONE);
                    } else {
                        mBranchSelector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int cCount = 0; cCount < dsSelectedZone.size(); cCount++) {
                            if (dsSelectedZone.get(cCount).getZone().equals(strZone)) {
                                String strSelectedCity = dsSelectedZone.get(cCount).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(cCount));
                                alCity.add(strSelectedCity);
                            }
                        }
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter<Object> adapterCity = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(adapterCity);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);
                            mCitySelector.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                mCitySelector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strZone);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressView.setVisibility(View.VISIBLE);
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "Z", strZone));
                            } catch (Exception exc) {
                            }
                        }
                    }

                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;

            // A branch pick narrows the branch rows by branch; with no city level below it,
            // customers are requested by branch with type "B".
            case R.id.branch_selector:
                String strBranch;
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    strBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strBranch);

                    String strSelectedCity = "";
                    dsSelectedCity.clear();
                    alCity.clear();
                    for (int cCount = 0; cCount < dsSelectedBranch.size(); cCount++) {
                        if (dsSelectedBranch.get(cCount).getBranch().equals(strBranch)) {
                            strSelectedCity = dsSelectedBranch.get(cCount).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(cCount));
                            alCity.add(strSelectedCity);
                        }
                    }
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter<Object> adapterCity = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(adapterCity);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            mCitySelector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strBranch);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "B", strBranch));
                        } catch (Exception exc) {
                        }
                    }

                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);

                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
//</editor-fold>

    //<editor-fold desc="Custom Error UI">
    private void displaySnackbar(Context mContext, View mView, String strMessage) {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        Snackbar snackBar = Snackbar.make(mView, strMessage, Snackbar.LENGTH_LONG);
        snackBar.setActionTextColor(mContext.getResources().getColor(R.color.white));
        View sbView = snackBar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        snackBar.show();
    }
//</editor-fold>

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the history item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_history, menu);
    }

    /**
     * Option list of the LIST row at response index 1, null until a form with such a row has
     * loaded.
     */
    private String[] customerTypes;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the history screen, passing the stored option array as "customerType" only when it
        // has been set.
        if (item.getItemId() == R.id.menu_history) {
            Intent intent = new Intent(getActivity(), SalesVisitHistoryActivity.class);
            if(customerTypes!=null)
            intent.putExtra("customerType", customerTypes);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards every edit of a text field to fillDynamicData under the field's code; onTextChanged
     * and afterTextChanged both send the full text, so each edit produces two calls and the group
     * dot reflects the new value after the second.
     */
    private class EditTextWatcher implements TextWatcher {

        int viewCode;

        public EditTextWatcher(int iViewCode) {
            viewCode = iViewCode;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            fillDynamicData(viewCode, charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            fillDynamicData(viewCode, editable.toString());
        }
    }
}
