/*
 * Builds a visit-entry screen from a server-supplied field list. The user picks a customer through
 * cascading state, zone, branch and city spinners, then submits the entered values with GPS
 * coordinates, optionally followed by a photo upload. onResume sends two requests whose responses
 * come back through onResultReceived: loadFromCache turns the field list into grouped input
 * widgets, and the location rows fill the state spinner, after which onItemSelected narrows each
 * level and finally requests the customer list. Field data lives in parallel lists indexed by
 * field position; fillDynamicData keeps them current as widgets change, and getJsonString
 * serialises them for the update request. A successful update returns a batch ID, an attached
 * photo is uploaded next, and clearDynamicViews or uploadSuccess resets the form after a delay.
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
 * Acts as its own network callback (Dispatcher), button click handler and location-spinner
 * selection handler. The form widgets are created at runtime, so the submit buttons and the
 * message view stay null until the first field-list response has been handled by loadFromCache.
 */
public class AlarmVisit extends Fragment implements Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {
    //region ___Widgets
    Context oContext;
    /**
     * contentView receives the generated form and the submit layout; errorView is the panel that
     * Commons.displayError fills when a request or a parse fails.
     */
    LinearLayout
            contentView,
            errorView;
    /**
     * Both buttons come from the view_submit_details layout inflated in loadFromCache, so they are
     * null until a field list has loaded; the progress value set on each one is how the screen
     * shows the state of its request.
     */
    CircularProgressButton
            updateVisitDetails,
            uploadPhoto;
    /**
     * progressView shows while the field list loads; refreshView sits in the error panel and
     * re-sends both startup requests.
     */
    ProgressBar progressView;
    AppCompatButton refreshView;
    TextView
            tvMessage,
            errorMessage;
    ImageView errorDrawable;
    //endregion

    //region ___Object Instances
    public static Dispatcher oDispatcher;
    /**
     * Local key-value store read for MOBILE_NO, USER_UID, F_CODE and the last known coordinates.
     */
    TinyDB oDatabase;
    /**
     * Turns each element of a Response array into a StateZoneCity or Customer object.
     */
    Gson oGson;
    //endregion

    //region ___Variables
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Timestamp appended to USER_UID to form the upload ID when no customer is chosen; refreshed
     * when a field list loads successfully and after each successful upload. Example: USER_UID u7
     * with millis 42 gives u742.
     */
    long millis;
    /**
     * When true, the delayed resets hide the form and show messageView instead of reopening the
     * form for another entry.
     */
    boolean hideView;
    //endregion

    //region ___Views
    View mRootView;
    /**
     * Blocks the screen while customer or location lists are fetched; the spinner handlers and the
     * retry dialog show it, and the GET_DETAILS and CUSTOMER_DETAILS handlers dismiss it.
     */
    ProgressDialog progressDialog;
    //endregion

    //region ___Collections
    ArrayList<Integer>
            alViewCodes = new ArrayList<Integer>(),
            alViewLength = new ArrayList<Integer>();
    ArrayList<String>
            alViewValues = new ArrayList<String>(),
            alViewTypes = new ArrayList<String>(),
            alViewLabels = new ArrayList<String>();
    /**
     * Input widget of each field in build order: groups in order of first appearance, fields
     * within a group in response order. With groups A, B, A for fields 0 to 2, this list holds the
     * widgets of fields 0, 2, 1. Fields whose type is not DATE, MTEXT, TEXT, HTEXT or LIST get no
     * entry.
     */
    ArrayList<View> alDynamicViews = new ArrayList<View>();
    /**
     * Group name per field; fields sharing a name are placed under one header.
     */
    ArrayList<String> alViewGrpNames = new ArrayList<String>();
    /**
     * DEP_ID of each field as an int, -1 when the server sends an empty string; LIST spinners look
     * up their own id here to decide whether their choice toggles other fields.
     */
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    /**
     * DEP_VALUE of each field; the LIST dependency handler compares a pick against the first
     * entry.
     */
    ArrayList<String> alDepValues = new ArrayList<String>();
    /**
     * Required-marker TextView of each field in the same build order as alDynamicViews, but added
     * for every field before the type switch, so fields of an unknown type still take a slot here.
     */
    ArrayList<TextView> alStars = new ArrayList<TextView>();
    /**
     * Per-field flag; M marks a mandatory field, which the submit validation checks and which
     * keeps the star visible.
     */
    ArrayList<String> alViewFlags = new ArrayList<>();
    /**
     * Raw option string per field; LIST fields split it on the pipe character.
     */
    ArrayList<String> alViewOptions = new ArrayList<>();
    //endregion

    //region ___Other Declarations
    final ArrayList<ImageView> idStatuses = new ArrayList<ImageView>();
    /**
     * strBatchCode holds the Batch_ID from the last successful update and is sent with the image
     * upload; each reset puts it back to empty. tempBatchCode receives the same value, but no
     * reset in this class clears it.
     */
    private String strBatchCode = "", tempBatchCode = "";
    /**
     * flagPhotoStatus holds one of ATTACH_FAILED, ATTACH_SUCCESS or UPLOAD_FAILED and starts at 0,
     * which is ATTACH_FAILED.
     */
    private int INDEX = 0, flagPhotoStatus;
    /**
     * Photo encoded by Commons.getBitMapAsString after a capture; empty while no photo is
     * attached.
     */
    private String bitmapAsString = "";
    /**
     * States of the photo button: ATTACH_FAILED means the next tap opens the camera,
     * ATTACH_SUCCESS means a photo is waiting and the next tap discards it, and UPLOAD_FAILED
     * means the next tap resends the upload.
     */
    private final int
            ATTACH_FAILED = 0,
            ATTACH_SUCCESS = 1,
            UPLOAD_FAILED = 2;
    /**
     * Placeholder written into empty branch, zone or city values of location rows; the cascade
     * treats a first matching row carrying it as a missing level and moves to the next level down.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    //endregion

    //region ___Customer Related Collection-Variables
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * Customers from the last CUSTOMER_DETAILS response; alSelectedCustomers ends up with the same
     * entries in the same order, and the customer spinner position indexes into it.
     */
    ArrayList<Customer>
            alCustomerDataSource = new ArrayList<>(),
            alSelectedCustomers = new ArrayList<>();
    /**
     * strSelectedCustomer holds the spinner labels for alSelectedCustomers. The al lists hold one
     * value per matching row, and the unique lists are what the spinner adapters show, so a
     * selected position is looked up in the matching unique list.
     */
    ArrayList<String>
            strSelectedCustomer = new ArrayList<>(),
            alState = new ArrayList<>(),
            alCity = new ArrayList<>(),
            alZone = new ArrayList<>(),
            alBranch = new ArrayList<>(),
            uniqueStates = new ArrayList<>(),
            uniqueCities = new ArrayList<>(),
            uniqueZones = new ArrayList<>(),
            uniqueBranches = new ArrayList<>();
    /**
     * Rows still matching the selection at each level: dsSelectedZone is filtered by state,
     * dsSelectedBranch by state or zone, and dsSelectedCity by whichever level sits above it.
     */
    ArrayList<StateZoneCity>
            dsSelectedCity = new ArrayList<>(),
            dsSelectedZone = new ArrayList<>(),
            dsSelectedBranch = new ArrayList<>();
    /**
     * CUST_ID of the chosen customer, or empty when none is chosen; the submit path refuses to
     * send while it is empty.
     */
    String CUSTOMER_ID = "";
    //endregion

    public AlarmVisit() {
        // Required empty public constructor
    }

    /**
     * Only inflates the layout; view references and requests are set up in onResume, so they are
     * redone each time the fragment comes back.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = layoutInflater.inflate(R.layout.alarm_layout, null);
        return mRootView;
    }

    /**
     * Each resume re-sends both requests; when the field list arrives, loadFromCache rebuilds the
     * form from scratch, so values typed before leaving the screen are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The context is read again from the hosting activity on each resume.
        oContext = getActivity();
        initializeUserInterface();
    }

    private void initializeUserInterface() {
        oDispatcher = (Dispatcher) this;
        //TODO : Get reference to TinyDB
        oDatabase = new TinyDB(oContext);
        //TODO : Get reference to Gson
        oGson = new Gson();
        //TODO : View references
        contentView = mRootView.findViewById(R.id.contentView);
        errorView = mRootView.findViewById(R.id.errorView);
        progressView = mRootView.findViewById(R.id.progressView);
        errorMessage = mRootView.findViewById(R.id.errorMessage);
        errorDrawable = mRootView.findViewById(R.id.errorDrawable);
        refreshView = mRootView.findViewById(R.id.refreshView);
        // A new dialog is created on each resume, replacing the one held before.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        //TODO:Register Click Event
        refreshView.setOnClickListener(this);
        //TODO : Check if Network is Available
        if (Commons.isNetworkAvailable(oContext)) {
            //TODO : Fetch MOBILE_NO from Database
            String MOBILE_NO = oDatabase.getString("MOBILE_NO");
            // Nothing here orders the two responses; each is handled in its own case of
            // onResultReceived. If building a URL throws, the exception is dropped, and neither
            // the error panel nor the progress view changes.
            try {
                //TODO : API Integration
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(MOBILE_NO, "ALARM_VISIT"));
                new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(MOBILE_NO));
                // The progress view replaces the error panel only once both requests have been
                // started.
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            //TODO :Handle Internet Error
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Serialises the form for the update request as a JSON array with one object per field in
     * response order, holding the stored text as pValue and the field code as pCode. Codes 12 and
     * 15 with values a and empty give two objects: pValue a with pCode 12, then an empty pValue
     * with pCode 15.
     */
    private String getJsonString() {

        JSONArray oDynaDetails = new JSONArray();
        for (int index = 0; index < alViewCodes.size(); index++) {
            JSONObject oValue = new JSONObject();
            // A failed put is only logged; the possibly incomplete object is still added, so the
            // array keeps one entry per field.
            try {
                oValue.put("pValue", alViewValues.get(index));
                // Codes go out as strings, not numbers.
                oValue.put("pCode", String.valueOf(alViewCodes.get(index)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            oDynaDetails.put(oValue);
        }
        return oDynaDetails.toString();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the submit button, the photo button, or the error
        // panel's refresh button.
        switch (v.getId()) {
            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                tvMessage.setVisibility(View.GONE);
                // Clears the previous outcome message and button state before validating again.
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                // One entry per field, false only for a mandatory field whose stored value is
                // empty. Flags M and O with values empty and x give false, true, so the submit is
                // refused with INPUT_ERROR.
                ArrayList<Boolean> alValidate = new ArrayList<Boolean>();
                for (int index = 0; index < alViewValues.size(); index++) {
                    if (alViewFlags.get(index).equalsIgnoreCase("M")) {
                        if (alViewValues.get(index).equalsIgnoreCase("")) {
                            alValidate.add(false);
                        } else {
                            alValidate.add(true);
                        }
                    } else {
                        alValidate.add(true);
                    }
                }
                // Location services are checked before the validation result is used, so with GPS
                // off the dialog appears even when input is missing.
                if (Commons.CheckGpsStatus(getActivity())) {
                    if (!alValidate.contains(false)) {
                        //TODO : Check if Network is Available
                        if (Commons.isNetworkAvailable(oContext)) {
                            try {
                                // A customer must be chosen in the customer spinner; every reset
                                // clears CUSTOMER_ID, so each submission needs a fresh customer
                                // pick.
                                if (!CUSTOMER_ID.isEmpty()) {
                                    // Locks the fields and both buttons while the request runs;
                                    // causeInterrupt unlocks them on failure, and the delayed
                                    // resets unlock them on success.
                                    updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                    enableDynamicViews(false);
                                    updateVisitDetails.setClickable(false);
                                    uploadPhoto.setClickable(false);
                                    // With a photo attached, the photo button reads waiting for
                                    // upload, because the image is sent only after the update
                                    // returns a batch ID.
                                    if (flagPhotoStatus == ATTACH_SUCCESS) {
                                        uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                    }
                                    // The photo button returns to idle while the update runs. The
                                    // request then sends the stored values with latitude and
                                    // longitude read from TinyDB, using 0 for either one that is
                                    // missing.
                                    uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                    //TODO : API Integration
                                    new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateVisitDetailsNew(CUSTOMER_ID,
                                            oDatabase.getString("USER_UID"),
                                            oDatabase.getString("F_CODE"),
                                            getJsonString(),
                                            oDatabase.getDouble("getLatitude", 0),
                                            oDatabase.getDouble("getLongitude", 0)));
                                } else {
                                    displayAlert("Please select Customer");
                                }
                            } catch (MalformedURLException e) {
                                // Failures while building the request URL end in the same
                                // interrupted state as a server error, with a message naming the
                                // exception type.
                                causeInterrupt("MalformedURLException Caught@UpdateVisitDetails");
                            } catch (URISyntaxException e) {
                                causeInterrupt("URISyntaxException Caught@UpdateVisitDetails");
                            }
                        } else {
                            causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    } else {
                        Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                    }
                } else {
                    // Besides the snackbar, a non-cancellable dialog opens: Enable asks
                    // MainActivity to refresh, and Close finishes the activity.
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setTitle(getString(R.string.app_name) + " says,")
                            .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            })
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                // Returns true for every key, so no key reaches the dialog's
                                // default handling; Back additionally dismisses the dialog and
                                // finishes the activity.
                                @Override
                                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                        arg0.dismiss();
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
                // Every tap first resets the photo button's progress, then acts on flagPhotoStatus
                // as described at the constants.
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                switch (flagPhotoStatus) {
                    case ATTACH_FAILED:
                        // Opens the camera; flagPhotoStatus changes only when the result comes
                        // back in onActivityResult.
                        capturePicture();
                        break;
                    case ATTACH_SUCCESS:
                        // A second tap on an attached photo drops it instead of uploading it, and
                        // the button returns to the add photo text.
                        bitmapAsString = "";//Reset
                        flagPhotoStatus = ATTACH_FAILED;//Reset;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    // The retry sends the batch code and encoded image kept from the failed
                    // attempt; uploadInterrupt leaves both in place. Its first argument is built
                    // the same way as in the first attempt.
                    case UPLOAD_FAILED:
                        //TODO : Check if Network is Available
                        if (Commons.isNetworkAvailable(oContext)) {
                            //TODO : Start the Upload Animation
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            //TODO : API Integration
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(
                                    API.fUpdateVisitImageAPI(),
                                    API.fUpdateVisitImageParams(CUSTOMER_ID.isEmpty() ? oDatabase.getString("USER_UID") + millis : CUSTOMER_ID,
                                            strBatchCode,
                                            bitmapAsString,
                                            "V"));
                        } else {
                            // Without network, uploadInterrupt keeps the state at UPLOAD_FAILED,
                            // so a later tap tries again.
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;
            // Repeats the startup request pair from initializeUserInterface when the error panel's
            // refresh button is tapped.
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    //TODO : Fetch MOBILE_NO from Database
                    String MOBILE_NO = oDatabase.getString("MOBILE_NO");
                    try {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(MOBILE_NO, "ALARM_VISIT"));
                        new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(MOBILE_NO));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    //TODO :Handle Internet Error
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
        }
    }

    /**
     * Launches the camera only when some activity can handle the capture intent; otherwise the tap
     * does nothing. Starting it through the activity on this fragment's behalf routes the result
     * to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera returns its picture as a Bitmap under the data extra of the
                    // result intent.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    // Scaling to the bitmap's own width and height gives a new bitmap of the same
                    // size, which is then encoded into bitmapAsString.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                    bitmapAsString = Commons.getBitMapAsString(scaled);
                    // Marks the photo as attached; it is sent once an update succeeds, or when the
                    // photo button is tapped after a failed upload.
                    flagPhotoStatus = ATTACH_SUCCESS;
                    uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
                } else {
                    // A cancelled or failed capture also clears any photo attached earlier.
                    flagPhotoStatus = ATTACH_FAILED;
                    bitmapAsString = "";
                    Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
                }
                break;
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

    /**
     * Toggles every generated input widget together; fields of an unknown type have no widget and
     * are unaffected.
     */
    private void enableDynamicViews(boolean isEnable) {
        for (int index = 0; index < alDynamicViews.size(); index++) {
            alDynamicViews.get(index).setEnabled(isEnable);
        }
    }

    /**
     * Resets the form after a successful update that did not upload a photo. It marks success at
     * once; after Config.POST_DELAY_TIME it unlocks the submit button, keeps the photo button
     * unclickable and empties every field.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        // The submit button shows completion until the delayed reset puts it back to idle.
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        try {
            // Any exception from this call is swallowed, so the rest of the reset still runs.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception e) {
        }
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        // Clearing CUSTOMER_ID means the next submit needs a new customer selection.
        INDEX = 0;
        strBatchCode = "";
        CUSTOMER_ID = "";
        //TODO : Reset the form after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                uploadPhoto.setClickable(false);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                try {
                    // Refresh calls into other screens are wrapped, so an exception there does not
                    // stop the field reset.
                    ViewFragment.oRefresher.refresh();
                } catch (Exception e) {
                }
                for (int index = 0; index < alDynamicViews.size(); index++) {
                    View v = alDynamicViews.get(index);
                    v.setEnabled(true);
                    // The type is read at the same index as the widget in alDynamicViews.
                    switch (alViewTypes.get(index)) {
                        case "LIST":
                            // Spinners go back to position 0, and the value stored under their
                            // code is cleared.
                            if (v instanceof MaterialSpinner) {
                                ((MaterialSpinner) v).setSelection(0);
                            }
                            fillDynamicData(v.getId(), "");
                            break;
                        case "TEXT":
                        case "MTEXT":
                        case "DATE":
                            // For the text widgets, clearing the text also fires the field's
                            // EditTextWatcher, which stores the empty string.
                            if (v instanceof MaterialEditText) {
                                ((MaterialEditText) v).setText("");
                            }
                            break;
                    }
                    // With hideView set, the form is replaced by messageView and the detailed plan
                    // screen is refreshed; otherwise the visit screen is refreshed.
                    if (hideView) {
                        contentView.setVisibility(View.GONE);
                        ViewPlanDetailedActivity.oRefresher.refresh();
                        final TextView messageView = mRootView.findViewById(R.id.messageView);
                        messageView.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            VisitFragment.oRefresher.refresh();
                        } catch (Exception e) {
                        }

                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Final step after a photo upload succeeds: clears the batch, customer and photo state at
     * once. After Config.POST_DELAY_TIME it unlocks both buttons and empties every field.
     */
    private void uploadSuccess() {
        Commons.displayTastyToast(oContext, 0, getString(R.string.upload_success));
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
        // Resetting the photo state means the next visit starts with no photo attached and the
        // button back on add photo.
        INDEX = 0;
        strBatchCode = "";
        CUSTOMER_ID = "";
        flagPhotoStatus = ATTACH_FAILED;
        bitmapAsString = "";

        uploadPhoto.setIdleText(getString(R.string.add_photo));
        // These fixed positions need at least seven fields. On a shorter list, set throws
        // IndexOutOfBoundsException, which the catch in the UPLOAD_VISIT_IMAGE case turns into
        // uploadInterrupt.
        alViewValues.set(5, "");
        alViewValues.set(6, "");

        //TODO : Reset the form after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideView) {
                    final TextView messageView = mRootView.findViewById(R.id.messageView);
                    messageView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
                // Unlike clearDynamicViews, this reset makes the photo button clickable again.
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // A fresh timestamp gives the next customer-less upload a different ID.
                millis = System.currentTimeMillis();
                for (int index = 0; index < alDynamicViews.size(); index++) {
                    View v = alDynamicViews.get(index);
                    v.setEnabled(true);
                    switch (alViewTypes.get(index)) {
                        case "LIST":
                            // Here the stored value is cleared only for views that really are
                            // spinners.
                            if (v instanceof MaterialSpinner) {
                                ((MaterialSpinner) v).setSelection(0); // set the value to whichever item you want
                                fillDynamicData(v.getId(), "");
                            }
                            break;
                        case "TEXT":
                        case "MTEXT":
                        case "DATE":
                            if (v instanceof MaterialEditText) {
                                ((MaterialEditText) v).setText("");
                            }
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Left empty; this screen handles its responses in onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueKey, RequestSource from, String result) {

    }

    /**
     * Handles every response according to its request source. Each reply is either an object with
     * errorCode and errorMessage, or one with a Response array whose first element carries
     * RESP_CODE and RESP_MSG, where 0 means success. A reply with neither key, or whose first
     * element lacks RESP_CODE, changes nothing on screen.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        JSONObject oJsonResponse;
        switch (from) {
            case GET_PARAM_LIST:
                try {
                    // The progress view is hidden before parsing, so it disappears whatever the
                    // outcome.
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        oJsonResponse = new JSONObject(result); // convert String to JsonObject
                        if (oJsonResponse.has("errorCode")) {
                            String strErrorMessage = oJsonResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (oJsonResponse.has("Response")) {
                            // Only the first element of the array carries the status that is
                            // checked.
                            JSONArray oJsonArray = oJsonResponse.getJSONArray("Response");
                            JSONObject oSubJsonObject = oJsonArray.getJSONObject(0);
                            if (oSubJsonObject.has("RESP_CODE")) {
                                int RESP_CODE = oSubJsonObject.getInt("RESP_CODE");
                                String RESP_MSG = oSubJsonObject.getString("RESP_MSG");
                                if (RESP_CODE == 0) {
                                    // Starts a fresh upload timestamp for this form instance.
                                    millis = System.currentTimeMillis();
                                    // loadFromCache parses the whole response again and builds the
                                    // form from its Response array.
                                    loadFromCache(result);
                                    // If no view with the innerview id exists in the activity,
                                    // this throws NullPointerException, and the catch below shows
                                    // it in the error panel.
                                    getActivity().findViewById(R.id.innerview).setVisibility(View.VISIBLE);

                                } else {
                                    // A non-zero code shows the server message in the error panel
                                    // instead of a form.
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                }
                            }
                        }
                    } else {
                        // A null or empty body is treated as an invalid response.
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException joe) {
                    // Parse and view failures are shown in the error panel with the exception's
                    // own message.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, joe.getMessage());
                } catch (NullPointerException oNullPointer) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, oNullPointer.getMessage());
                } catch (Exception oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, oException.getMessage());
                }
                break;
            // Only JSONException is caught here. A successful reply stores the batch ID, then
            // either chains the photo upload or resets the form.
            case UPDATE_VISIT_DETAILS:
                if (result != null && !result.isEmpty()) {
                    try {
                        oJsonResponse = new JSONObject(result); // convert String to JsonObject
                        if (oJsonResponse.has("errorCode")) {
                            String strErrorMessage = oJsonResponse.getString("errorMessage");
                            causeInterrupt(strErrorMessage);
                        } else if (oJsonResponse.has("Response")) {
                            JSONArray oJsonArray = oJsonResponse.getJSONArray("Response");
                            JSONObject oSubJsonObject = oJsonArray.getJSONObject(0);
                            if (oSubJsonObject.has("RESP_CODE")) {
                                int RESP_CODE = oSubJsonObject.getInt("RESP_CODE");
                                String RESP_MSG = oSubJsonObject.getString("RESP_MSG");
                                if (RESP_CODE == 0) {//SUCCESS (0)
                                    strBatchCode = oSubJsonObject.getString("Batch_ID");
                                    tempBatchCode = oSubJsonObject.getString("Batch_ID");
                                    //TODO : Upload Image if one is attached
                                    if (flagPhotoStatus == ATTACH_SUCCESS) {
                                        //TODO : Check if Network is Available
                                        if (Commons.isNetworkAvailable(oContext)) {
                                            // Runs only when a photo is attached and the network
                                            // is up. The upload starts right away, and
                                            // uploadSuccess resets the form later; without a
                                            // photo, clearDynamicViews resets it at once.
                                            Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            //TODO : Start the Upload Animation
                                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                            // The update button already shows completion while the
                                            // photo button shows the upload in progress.
                                            updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                            //TODO : API Integration
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(
                                                    API.fUpdateVisitImageAPI(),
                                                    API.fUpdateVisitImageParams(
                                                            CUSTOMER_ID.isEmpty() ? oDatabase.getString("USER_UID") + millis : CUSTOMER_ID,
                                                            strBatchCode,
                                                            bitmapAsString,
                                                            "V"));
                                        } else {
                                            // Without network the photo goes to UPLOAD_FAILED, and
                                            // the next photo tap retries with the stored batch ID.
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    } else {
                                        clearDynamicViews();
                                    }
                                    // The server's message is shown on success in both the photo
                                    // and the no-photo paths.
                                    Commons.alertDialogFrag(getActivity(), RESP_MSG, getActivity());
                                } else {
                                    // A non-zero RESP_CODE unlocks the form and shows the server
                                    // message.
                                    causeInterrupt(RESP_MSG);
                                }
                            }
                        }

                    } catch (JSONException joe) {
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
            // Loads the location rows that drive the state, zone, branch and city spinners.
            case GET_DETAILS:
                try {
                    // Dismissed first, because the retry dialog shows it before re-requesting.
                    progressDialog.dismiss();
                    if (result != null && !result.isEmpty()) {
                        oJsonResponse = new JSONObject(result); // convert String to JsonObject
                        if (oJsonResponse.has("errorCode")) {
                            String strErrorMessage = oJsonResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (oJsonResponse.has("Response")) {
                            JSONArray oJsonArray = oJsonResponse.getJSONArray("Response");
                            JSONObject oSubJsonObject = oJsonArray.getJSONObject(0);
                            if (oSubJsonObject.has("RESP_CODE")) {
                                int RESP_CODE = oSubJsonObject.getInt("RESP_CODE");
                                if (RESP_CODE == 0) {
                                    // Each element of the Response array, the first included, is
                                    // read as a location row.
                                    alSourceDetails.clear();
                                    alState.clear();
                                    for (int index = 0; index < oJsonArray.length(); index++) {
                                        JSONObject oResponse = oJsonArray.getJSONObject(index);
                                        String strResponse = oResponse.toString();
                                        StateZoneCity oStateZoneCity = oGson.fromJson(strResponse, StateZoneCity.class);
                                        // Empty levels become NOT_DEFINED, so onItemSelected can
                                        // detect a missing level by comparing against the
                                        // placeholder.
                                        if (oStateZoneCity.getBranch().isEmpty())//If Branch is empty
                                        {
                                            oStateZoneCity.setBranch(NOT_DEFINED);
                                        }
                                        if (oStateZoneCity.getZone().isEmpty())//If Zone is empty
                                        {
                                            oStateZoneCity.setZone(NOT_DEFINED);
                                        }
                                        if (oStateZoneCity.getCity().isEmpty())//If City is empty
                                        {
                                            oStateZoneCity.setCity(NOT_DEFINED);
                                        }
                                        alSourceDetails.add(oStateZoneCity);
                                    }
                                    if (alSourceDetails.size() > 0) {
                                        for (int counter = 0; counter < alSourceDetails.size(); counter++) {
                                            String strState = alSourceDetails.get(counter).getState();
                                            // Rows with an empty state are left out of the state
                                            // list.
                                            if (!strState.isEmpty()) {
                                                alState.add(strState);
                                            }
                                        }
                                        if (alState.size() > 0) {
                                            // This lookup searches the activity for innerview, the
                                            // id that loadFromCache gives the city_selector layout
                                            // it inflates for a TEXT field, so the spinners are
                                            // found only after a field list with such a field has
                                            // been built.
                                            View view = getActivity().findViewById(R.id.innerview);
                                            view.setVisibility(View.VISIBLE);
                                            final MaterialSpinner spinstate = view.findViewById(R.id.state_selector);
                                            final MaterialSpinner spinzone = view.findViewById(R.id.zone_selector);
                                            final MaterialSpinner spinbranch = view.findViewById(R.id.branch_selector);
                                            final MaterialSpinner spincity = view.findViewById(R.id.city_selector);
                                            final MaterialSpinner spinlist = view.findViewById(R.id.customer_selector);
                                            // All five spinners report to onItemSelected, which
                                            // tells them apart by id.
                                            spinstate.setOnItemSelectedListener(this);
                                            spinbranch.setOnItemSelectedListener(this);
                                            spinzone.setOnItemSelectedListener(this);
                                            spincity.setOnItemSelectedListener(this);
                                            spinlist.setOnItemSelectedListener(this);

                                            // The state spinner shows uniqueStates, so a selected
                                            // position is read back from that same list.
                                            uniqueStates = Commons.getUniqueArrayList(alState);
                                            arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinstate.setAdapter(arrayAdapter);
                                            spinstate.setPaddingSafe(0, 0, 0, 0);
                                            spinstate.setVisibility(View.VISIBLE);
                                            // Only the state level is visible until a state is
                                            // chosen.
                                            spincity.setVisibility(View.GONE);
                                            spinlist.setVisibility(View.GONE);
                                            spinzone.setVisibility(View.GONE);
                                            spinbranch.setVisibility(View.GONE);
                                        } else {
                                            // The retry dialog re-requests only GET_DETAILS.
                                            displayAlertAndRetry(getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                                    }
                                } else {
                                    // A non-zero status for the location rows offers a retry
                                    // instead of the error panel.
                                    displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException joe) {
                    // Failures here show a fixed message naming the exception type rather than its
                    // text.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException oNullPointer) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;

            // Fills the customer spinner after a city, zone or branch has been chosen.
            case CUSTOMER_DETAILS:
                try {
                    progressDialog.dismiss();
                    if (result != null && !result.isEmpty()) {
                        oJsonResponse = new JSONObject(result); // convert String to JsonObject
                        if (oJsonResponse.has("errorCode")) {
                            String strErrorMessage = oJsonResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (oJsonResponse.has("Response")) {
                            JSONArray oJsonArray = oJsonResponse.getJSONArray("Response");
                            JSONObject oSubJsonObject = oJsonArray.getJSONObject(0);
                            if (oSubJsonObject.has("RESP_CODE")) {
                                int RESP_CODE = oSubJsonObject.getInt("RESP_CODE");
                                String RESP_MSG = oSubJsonObject.getString("RESP_MSG");
                                if (RESP_CODE == 0) {
                                    // All three customer lists are rebuilt from scratch for each
                                    // reply.
                                    alCustomerDataSource.clear();
                                    alSelectedCustomers.clear();
                                    strSelectedCustomer.clear();
                                    for (int index = 0; index < oJsonArray.length(); index++) {
                                        JSONObject oResponse = oJsonArray.getJSONObject(index);
                                        String strResponse = oResponse.toString();
                                        Customer oCustomer = oGson.fromJson(strResponse, Customer.class);
                                        alCustomerDataSource.add(oCustomer);
                                    }
                                    if (alCustomerDataSource.size() > 0) {
                                        for (int counter = 0; counter < alCustomerDataSource.size(); counter++) {
                                            alSelectedCustomers.add(alCustomerDataSource.get(counter));
                                            // The label is the name alone when the mobile number
                                            // is empty; otherwise the number follows in brackets.
                                            // NAME A with MOBILE_NO 123 gives A (123 ).
                                            if (alCustomerDataSource.get(counter).getMOBILE_NO().isEmpty()) {
                                                strSelectedCustomer.add(alCustomerDataSource.get(counter).getNAME());
                                            } else {
                                                strSelectedCustomer.add(alCustomerDataSource.get(counter).getNAME() + " (" + alCustomerDataSource.get(counter).getMOBILE_NO() + " )");
                                            }
                                        }
                                        // Both lists are filled in the same loop, so they are
                                        // empty or non-empty together.
                                        if (strSelectedCustomer.size() > 0) {
                                            if (alSelectedCustomers.size() > 0) {
                                                View view = getActivity().findViewById(R.id.innerview);
                                                final MaterialSpinner spinner = view.findViewById(R.id.customer_selector);
                                                // Labels and alSelectedCustomers share one order, so
                                                // the chosen position maps directly to a customer.
                                                arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, strSelectedCustomer.toArray());
                                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                spinner.setAdapter(arrayAdapter);
                                                spinner.setPaddingSafe(0, 0, 0, 0);
                                                spinner.setVisibility(View.VISIBLE);
                                                Log.e("selectedCustomers ", "" + alSelectedCustomers.size());
                                            } else {
                                                View view = getActivity().findViewById(R.id.innerview);
                                                final MaterialSpinner spinner = view.findViewById(R.id.customer_selector);
                                                spinner.setVisibility(View.GONE);
                                            }
                                        } else {
                                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException joe) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException oNullPointer) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Outcome of the photo upload: success runs uploadSuccess, and every failure path goes
            // through uploadInterrupt, which arms the retry.
            case UPLOAD_VISIT_IMAGE:
                if (result != null && !result.isEmpty()) {
                    try {
                        oJsonResponse = new JSONObject(result); // convert String to JsonObject
                        if (oJsonResponse.has("errorCode")) {
                            String strErrorMessage = oJsonResponse.getString("errorMessage");
                            uploadInterrupt(strErrorMessage);
                        } else if (oJsonResponse.has("Response")) {
                            JSONArray oJsonArray = oJsonResponse.getJSONArray("Response");
                            JSONObject oSubJsonObject = oJsonArray.getJSONObject(0);
                            if (oSubJsonObject.has("RESP_CODE")) {
                                int RESP_CODE = oSubJsonObject.getInt("RESP_CODE");
                                String RESP_MSG = oSubJsonObject.getString("RESP_MSG");
                                if (RESP_CODE == 0) {//SUCCESS (0)
                                    uploadSuccess();
                                } else {
                                    uploadInterrupt(RESP_MSG);
                                }
                            }
                        }

                    } catch (JSONException joe) {
                        // A reply that cannot be parsed also arms the retry.
                        uploadInterrupt("JSONException Caught@UploadImage");
                    } catch (NullPointerException npe) {
                        uploadInterrupt("NullPointerException Caught@UploadImage");
                    } catch (Exception e) {
                        uploadInterrupt("Exception Caught@UploadImage");
                    }
                } else {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;

        }
    }

    //TODO : Handle Interruption
    private void causeInterrupt(String strErrorMessage) {
        // Makes the fields and both buttons usable again, leaves the update button in the
        // interrupted state and shows the message under it; the photo state is not touched.
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Only the photo button is unlocked; the fields and the update button keep their state, since
     * every call here follows a successful update. Setting UPLOAD_FAILED makes the next photo tap
     * resend instead of capturing.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = UPLOAD_FAILED;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    //region ___Filter Region
    ArrayAdapter<Object> arrayAdapter;

    /**
     * Drives the location cascade from state through zone, branch and city to customer. Each level
     * filters the rows kept for the level above. If the first matching row has NOT_DEFINED at the
     * next level, that level stays hidden and the one after it is tried. When no city level
     * remains, the customer list is requested for the deepest level chosen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The location block is made visible on every selection, and its five spinners are looked
        // up each time.
        final View view2 = getActivity().findViewById(R.id.innerview);
        view2.setVisibility(View.VISIBLE);
        final MaterialSpinner spinstate = view2.findViewById(R.id.state_selector);
        final MaterialSpinner spinzone = view2.findViewById(R.id.zone_selector);
        final MaterialSpinner spinbranch = view2.findViewById(R.id.branch_selector);
        final MaterialSpinner spincity = view2.findViewById(R.id.city_selector);
        final MaterialSpinner spinlist = view2.findViewById(R.id.customer_selector);
        String strSelected;
        switch (parent.getId()) {
            // Requests the customers of the chosen city with type C; the customer spinner is
            // filled when CUSTOMER_DETAILS returns.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    try {
                        // Selected positions index the unique list last given to that spinner.
                        strSelected = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelected);
                        // The old customer labels and entries are dropped before the new request
                        // is sent.
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        //TODO : Show ProgressDialog
                        progressDialog.show();
                        String MOBILE_NO = oDatabase.getString("MOBILE_NO");
                        new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(MOBILE_NO, "C", strSelected));
                    } catch (Exception e) {

                    }
                } else {
                    spinlist.setVisibility(View.GONE);
                }
                break;
            case R.id.customer_selector:
                if (position >= 0) {
                    // The position indexes alSelectedCustomers, whose order matches the spinner
                    // labels.
                    CUSTOMER_ID = alSelectedCustomers.get(position).getCUST_ID();
                    Log.d("CUSTOMER_ID", CUSTOMER_ID);
                } else {
                    CUSTOMER_ID = "";
                }
                break;
            // Example: rows S1/NOT_DEFINED/B1/C1 and S1/NOT_DEFINED/B2/C2. Choosing S1 finds zone
            // NOT_DEFINED, hides the zone spinner and shows a branch spinner built from B1 and B2;
            // city and customer stay hidden until a branch is chosen.
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    strSelected = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelected);
                    //TODO :  ZONE
                    dsSelectedZone.clear();
                    alZone.clear();
                    // Zone candidates are every row of the chosen state.
                    for (int counter = 0; counter < alSourceDetails.size(); counter++) {
                        if (alSourceDetails.get(counter).getState().equals(strSelected)) {
                            String strZone = alSourceDetails.get(counter).getZone();
                            dsSelectedZone.add(alSourceDetails.get(counter));
                            alZone.add(strZone);
                        }
                    }
                    // Only the first matching row decides whether the zone level exists.
                    if (alZone.size() == 0 || alZone.get(0).equals(NOT_DEFINED))//Zone is not available
                    {
                        spinzone.setVisibility(View.GONE);
                        //TODO : Branch
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int counter = 0; counter < alSourceDetails.size(); counter++) {
                            if (alSourceDetails.get(counter).getState().equals(strSelected)) {
                                String strBranch = alSourceDetails.get(counter).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(counter));
                                alBranch.add(strBranch);
                            }
                        }
                        // With no zone, only the first matching row decides whether branches
                        // exist.
                        if (alBranch.size() == 0 || alBranch.get(0).equals(NOT_DEFINED))//Branch is not available
                        {
                            spinbranch.setVisibility(View.GONE);
                            //TODO : CITY in State level
                            dsSelectedCity.clear();
                            alCity.clear();
                            // With neither zone nor branch, cities are taken straight from the
                            // state's rows.
                            for (int counter = 0; counter < alSourceDetails.size(); counter++) {
                                if (alSourceDetails.get(counter).getState().equals(strSelected)) {
                                    String strCity = alSourceDetails.get(counter).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(counter));
                                    alCity.add(strCity);
                                }
                            }
                            // A state with no zone, branch or city leaves only the state spinner
                            // visible, and no customer request is sent.
                            if (alCity.size() == 0 || alCity.get(0).equals(NOT_DEFINED))//City is not available
                            {
                                spincity.setVisibility(View.GONE);
                                //TODO : CUSTOMER
                                spinlist.setVisibility(View.GONE);
                            } else {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spincity.setAdapter(arrayAdapter);
                                spincity.setPaddingSafe(0, 0, 0, 0);
                                spincity.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Branches sit directly under the state; city and customer wait for a
                            // branch choice.
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinbranch.setAdapter(arrayAdapter);
                            spinbranch.setPaddingSafe(0, 0, 0, 0);
                            spinbranch.setVisibility(View.VISIBLE);
                            //TODO : CITY
                            spincity.setVisibility(View.GONE);
                            //TODO : CUSTOMER
                            spinlist.setVisibility(View.GONE);
                        }
                    } else {
                        // Zones exist, so the lower levels stay hidden until a zone is chosen.
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinzone.setAdapter(arrayAdapter);
                        spinzone.setPaddingSafe(0, 0, 0, 0);
                        spinzone.setVisibility(View.VISIBLE);//Show Spinner for Zone
                        //TODO : CITY
                        spincity.setVisibility(View.GONE);
                        //TODO : CUSTOMER
                        spinlist.setVisibility(View.GONE);
                        //TODO : BRANCH
                        spinbranch.setVisibility(View.GONE);
                    }
                } else {
                    // A negative position hides every lower level.
                    spincity.setVisibility(View.GONE);
                    spinlist.setVisibility(View.GONE);
                    spinzone.setVisibility(View.GONE);
                    spinbranch.setVisibility(View.GONE);
                }
                break;
            // Narrows dsSelectedZone, the rows of the chosen state, by zone; every zone event
            // first hides the customer spinner until a new customer list arrives.
            case R.id.zone_selector:
                //TODO : CUSTOMER
                spinlist.setVisibility(View.GONE);
                if (position >= 0) {
                    strSelected = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelected);
                    //TODO : Branch
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    for (int counter = 0; counter < dsSelectedZone.size(); counter++) {
                        if (dsSelectedZone.get(counter).getZone().equals(strSelected)) {
                            String strBranch = dsSelectedZone.get(counter).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(counter));
                            alBranch.add(strBranch);
                        }
                    }
                    if (alBranch.size() == 0 || alBranch.get(0).equals(NOT_DEFINED))//Branch is not available
                    {
                        spinbranch.setVisibility(View.GONE);
                        //TODO : CITY in Zone level
                        dsSelectedCity.clear();
                        alCity.clear();
                        // Without branches, cities come from the zone's rows.
                        for (int counter = 0; counter < dsSelectedZone.size(); counter++) {
                            if (dsSelectedZone.get(counter).getZone().equals(strSelected)) {
                                String strCity = dsSelectedZone.get(counter).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(counter));
                                alCity.add(strCity);
                            }
                        }
                        if (alCity.size() == 0 || alCity.get(0).equals(NOT_DEFINED))//City is not available
                        {
                            // No city under this zone, so customers are requested for the zone
                            // with type Z.
                            spincity.setVisibility(View.GONE);
                            //TODO : CUSTOMER
                            try {
                                Log.e("strSelectedZone", strSelected);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                //TODO : Show ProgressDialog
                                progressDialog.show();
                                String MOBILE_NO = oDatabase.getString("MOBILE_NO");
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(MOBILE_NO, "Z", strSelected));
                            } catch (Exception e) {

                            }
                        } else {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spincity.setAdapter(arrayAdapter);
                            spincity.setPaddingSafe(0, 0, 0, 0);
                            spincity.setVisibility(View.VISIBLE);
                        }
                    } else {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinbranch.setAdapter(arrayAdapter);
                        spinbranch.setPaddingSafe(0, 0, 0, 0);
                        spinbranch.setVisibility(View.VISIBLE);
                        //TODO : CITY
                        spincity.setVisibility(View.GONE);
                        //TODO : CUSTOMER
                        spinlist.setVisibility(View.GONE);
                        // Clears the value stored at fixed position 5 whenever a branch list is
                        // shown.
                        alViewValues.set(5, "");
                    }
                } else {
                    spincity.setVisibility(View.GONE);
                    spinlist.setVisibility(View.GONE);
                    spinbranch.setVisibility(View.GONE);
                }
                break;

            // Narrows dsSelectedBranch to the chosen branch; when it has no cities, customers are
            // requested for the branch with type B.
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    strSelected = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelected);
                    dsSelectedCity.clear();
                    alCity.clear();
                    for (int counter = 0; counter < dsSelectedBranch.size(); counter++) {
                        if (dsSelectedBranch.get(counter).getBranch().equals(strSelected)) {
                            String strCity = dsSelectedBranch.get(counter).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(counter));
                            alCity.add(strCity);
                        }
                    }
                    if (alCity.size() == 0 || alCity.get(0).equals(NOT_DEFINED))//City is not available
                    {
                        spincity.setVisibility(View.GONE);
                        //TODO : CUSTOMER
                        try {
                            Log.e("strSelectedBranch", strSelected);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            //TODO : Show ProgressDialog
                            progressDialog.show();
                            String MOBILE_NO = oDatabase.getString("MOBILE_NO");
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(MOBILE_NO, "B", strSelected));
                        } catch (Exception e) {

                        }
                    } else {
                        // Cities exist under the branch; choosing one leads to the customer
                        // request.
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spincity.setAdapter(arrayAdapter);
                        spincity.setPaddingSafe(0, 0, 0, 0);
                        spincity.setVisibility(View.VISIBLE);
                    }

                } else {
                    spincity.setVisibility(View.GONE);
                    spinlist.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Nothing is reset when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the form from the field-list response. It clears every per-field list and the photo
     * and batch state, records each field's definition, creates one header per group holding that
     * group's widgets, and finally appends the submit and photo buttons.
     */
    private void loadFromCache(String result) {
        try {
            JSONObject oJsonResponse = new JSONObject(result); // convert String to JsonObject
            //TODO : Create JSON Array
            JSONArray jarray = oJsonResponse.getJSONArray("Response");
            //TODO : Clear Collection
            alViewCodes.clear();
            alViewValues.clear();
            alViewTypes.clear();
            alDynamicViews.clear();
            alViewLabels.clear();
            alViewGrpNames.clear();
            alViewFlags.clear();
            alViewOptions.clear();
            alViewLength.clear();
            //Clear Dependency Collection
            alDepValues.clear();
            alDepIDs.clear();
            //Stars
            alStars.clear();
            // Removes the previous form so repeated loads do not stack headers.
            contentView.removeAllViews();
            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = ATTACH_FAILED;
            bitmapAsString = "";
            String strLabel, strType, MTEXT_LENGTH, strOptions, GRP_NAME, FLAG, DEP_VALUE, DEP_ID;
            //Read each field definition; an empty length becomes 0
            for (int index = 0; index < jarray.length(); index++) {
                // Any missing key throws JSONException, which the catch below handles with the
                // form partly built. A non-numeric DEP_ID throws NumberFormatException, which
                // reaches the catch in the GET_PARAM_LIST case instead.
                JSONObject objLabel = jarray.getJSONObject(index);
                strLabel = objLabel.getString("name");
                int strCode = objLabel.getInt("code");
                strType = objLabel.getString("type");
                MTEXT_LENGTH = objLabel.getString("length");
                // A length of 50 limits the field to 50 characters; a non-numeric length throws
                // NumberFormatException here.
                int MAX_LENGTH = MTEXT_LENGTH.isEmpty() ? 0 : Integer.parseInt(MTEXT_LENGTH);
                strOptions = objLabel.getString("list");
                GRP_NAME = objLabel.getString("grp_name");
                FLAG = objLabel.getString("flag");
                //Load Dependencies by retrieving the List Item
                DEP_VALUE = objLabel.getString("DEP_VALUE");
                DEP_ID = objLabel.getString("DEP_ID");
                //TODO : Push To Arrays
                alViewCodes.add(strCode);
                alViewTypes.add(strType);
                alViewOptions.add(strOptions);
                alViewLength.add(MAX_LENGTH);
                alViewLabels.add(strLabel);
                alViewGrpNames.add(GRP_NAME);
                alViewFlags.add(FLAG);
                // Every value starts empty and is filled by the widget listeners through
                // fillDynamicData.
                alViewValues.add("");
                //Load Dependencies by retrieving the List Item
                alDepValues.add(DEP_VALUE);
                // DEP_ID 7 is stored as 7, and an empty DEP_ID as -1.
                alDepIDs.add(DEP_ID.isEmpty() ? -1 : Integer.parseInt(DEP_ID));
            }
            //TODO : Position Holder
            ArrayList<String> alGrpNames = new ArrayList<String>();
            //TODO : ArrowIcon
            ArrayList<ImageView> alIconArrow = new ArrayList<ImageView>();
            idStatuses.clear();
            //TODO : PayloadViews
            ArrayList<LinearLayout> alPayloadViews = new ArrayList<LinearLayout>();
            //TODO : Iterate and Create Header
            for (int listCount = 0; listCount < jarray.length(); listCount++) {
                //TODO : Check if it is a Duplicate
                if (!alGrpNames.contains(alViewGrpNames.get(listCount))) {
                    // alGrpNames lets each group name produce exactly one header, placed at the
                    // position of its first field.
                    alGrpNames.add(alViewGrpNames.get(listCount));
                    // Ids are offset from the group's first field code, so the header parts stay
                    // apart from field ids: code 12 gives arrow 1012, status 1000012 and payload
                    // 1000000012.
                    int ACTION_ICON_VIEW = alViewCodes.get(listCount) + 1000;
                    int IV_STATUS = alViewCodes.get(listCount) + 1000000;
                    int PAYLOAD_ID = alViewCodes.get(listCount) + 1000000000;
                    //TODO : mainContainer for SubContainers
                    View vHeaderLayout = getActivity().getLayoutInflater().inflate(R.layout.view_header_other, null);
                    final LinearLayout headerView = vHeaderLayout.findViewById(R.id.headerView);
                    final LinearLayout payloadView = vHeaderLayout.findViewById(R.id.payloadView);
                    // Groups start expanded.
                    payloadView.setVisibility(View.VISIBLE);//Open by Default
                    payloadView.setId(PAYLOAD_ID);
                    alPayloadViews.add(payloadView);
                    //TODO : Set the Header Name
                    TextView tvHeader = vHeaderLayout.findViewById(R.id.tvHeader);
                    ImageView ivStatus = vHeaderLayout.findViewById(R.id.iv_status);
                    ImageView ivIconArrow = vHeaderLayout.findViewById(R.id.iv_arrow);
                    ivIconArrow.setId(ACTION_ICON_VIEW);
                    ivStatus.setId(IV_STATUS);
                    alIconArrow.add(ivIconArrow);
                    idStatuses.add(ivStatus);
                    tvHeader.setText(alViewGrpNames.get(listCount));
                    //TODO : Validation
                    ArrayList<Boolean> alValidate = new ArrayList<Boolean>();
                    //TODO : Add the fields of this group
                    for (int innerLoop = 0; innerLoop < jarray.length(); innerLoop++) {
                        //TODO : Check if they Belong to the same Group Name
                        if (alViewGrpNames.get(listCount).equals(alViewGrpNames.get(innerLoop))) {
                            //TODO : Field container
                            View v2 = getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            // The inner loop scans every field, so a group's widgets stay together
                            // even when its fields are spread through the response.
                            final LinearLayout dynamicView = v2.findViewById(R.id.dynamicView);
                            final TextView starView = v2.findViewById(R.id.starView);
                            // The star takes its field's code as id, the same id the input widget
                            // gets.
                            starView.setId(alViewCodes.get(innerLoop));
                            alStars.add(starView);
                            switch (alViewTypes.get(innerLoop)) {
                                // Date-time field: it cannot be typed into, and a tap opens a date
                                // picker followed by a time picker, storing the pick through
                                // fillDynamicData. The field, its container and its star are all
                                // hidden.
                                case "DATE":
                                    final MaterialEditText dynaDate = new MaterialEditText(oContext);
                                    dynaDate.setId(alViewCodes.get(innerLoop));
                                    Log.e("alVtion)", "" + String.valueOf(alViewCodes.get(innerLoop)));
                                    dynaDate.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // Not focusable, so a tap reaches the click listener instead
                                    // of opening a keyboard.
                                    dynaDate.setFocusable(false);
                                    dynaDate.setFocusableInTouchMode(false);
                                    dynaDate.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dynaDate.setFloatingLabelText(alViewLabels.get(innerLoop));
                                    dynaDate.setFloatingLabelPadding(2);
                                    dynaDate.setSingleLine(false);
                                    dynaDate.setSingleLineEllipsis(true);
                                    dynaDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dynaDate.setShowClearButton(true);
                                    dynaDate.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dynaDate.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dynaDate.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dynaDate.setHint("Select " + alViewLabels.get(innerLoop));
                                    dynaDate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //TODO : Declarations
                                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                            // The date dialog opens on today in the default time
                                            // zone.
                                            DatePickerDialog datePickerDialog = new DatePickerDialog(
                                                    getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                    //Fix Date
                                                    final String selectedYear = String.valueOf(year);
                                                    final String selectedMonth = String.valueOf(monthOfYear + 1);
                                                    final String selectedDay = String.valueOf(dayOfMonth);
                                                    // The time picker opens on the current hour and
                                                    // minute in 24-hour mode.
                                                    Calendar mcurrentTime = Calendar.getInstance();
                                                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                                    int minute = mcurrentTime.get(Calendar.MINUTE);
                                                    //TODO : Time Picker
                                                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                        @Override
                                                        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                                            //TODO : For Validation Text Field
                                                            String strDate = selectedDay + "/" + selectedMonth + "/" + selectedYear;
                                                            // Minutes are padded to two digits and hours are
                                                            // not: 9 and 5 give 9:05, so the value reads
                                                            // day/month/year H:mm.
                                                            String strTime = selectedHour + ":" + (selectedMinute <= 9 ? "0" + selectedMinute : selectedMinute);
                                                            dynaDate.setText(strDate + " " + strTime);
                                                            // The displayed text and the stored value are the
                                                            // same string.
                                                            fillDynamicData(dynaDate.getId(), strDate + " " + strTime);
                                                        }
                                                    }, hour, minute, true);//Yes 24 hour time
                                                    timePickerDialog.setTitle("Select Time");
                                                    timePickerDialog.show();
                                                }
                                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                                    calendar.get(Calendar.DAY_OF_MONTH));
                                            // Allow only dates within the last 24 hours
                                            datePickerDialog.setCancelable(false);
                                            // The dialog cannot be cancelled. now is one second
                                            // before the tap, and the earliest pickable date lies
                                            // 86,400,000 ms (24 × 3600 × 1000) before that.
                                            long now = System.currentTimeMillis() - 1000;
                                            datePickerDialog.getDatePicker().setMinDate(now - 24 * 3600 * 1000);
                                            datePickerDialog.getDatePicker().setMaxDate(now);
                                            datePickerDialog.setTitle("Select Date");
                                            datePickerDialog.show();
                                        }
                                    });
                                    dynamicView.addView(dynaDate);
                                    dynamicView.setVisibility(View.GONE);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(dynaDate);
                                    dynaDate.setVisibility(View.GONE);
                                    starView.setVisibility(View.GONE);
                                    break;
                                // Multi-line text limited to the field's length. The star is
                                // hidden unless the field is mandatory, and the watcher stores
                                // each edit under the field code.
                                case "MTEXT":
                                    if (!alViewFlags.get(innerLoop).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alValidate.add(true);
                                    }
                                    final MaterialEditText dynaEditMText = new MaterialEditText(oContext);
                                    dynaEditMText.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dynaEditMText.setId(alViewCodes.get(innerLoop));
                                    dynaEditMText.setMaxCharacters(alViewLength.get(innerLoop));
                                    dynaEditMText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dynaEditMText.setFloatingLabelText(alViewLabels.get(innerLoop));
                                    dynaEditMText.setFloatingLabelPadding(2);
                                    dynaEditMText.setSingleLine(false);
                                    dynaEditMText.setSingleLineEllipsis(true);
                                    dynaEditMText.setMaxCharacters(alViewLength.get(innerLoop));
                                    dynaEditMText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dynaEditMText.setShowClearButton(true);
                                    dynaEditMText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dynaEditMText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dynaEditMText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    // The watcher is keyed by the field code, which is also the
                                    // widget's id.
                                    dynaEditMText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(innerLoop)));
                                    dynaEditMText.setHint("Enter " + alViewLabels.get(innerLoop));
                                    dynamicView.addView(dynaEditMText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(dynaEditMText);
                                    break;
                                // Each TEXT field also gets a city_selector block with the
                                // innerview id, placed in the group above the text field; the
                                // location handlers find their spinners through that id.
                                case "TEXT":
                                    View citySelector = getActivity().getLayoutInflater().inflate(R.layout.city_selector, null);
                                    citySelector.setId(R.id.innerview);
                                    citySelector.setVisibility(View.VISIBLE);
                                    payloadView.addView(citySelector);
                                    if (!alViewFlags.get(innerLoop).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alValidate.add(true);
                                    }
                                    final MaterialEditText dynaEditText = new MaterialEditText(oContext);
                                    dynaEditText.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dynaEditText.setId(alViewCodes.get(innerLoop));
                                    dynaEditText.setMaxCharacters(alViewLength.get(innerLoop));
                                    dynaEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dynaEditText.setFloatingLabelText(alViewLabels.get(innerLoop));
                                    dynaEditText.setFloatingLabelPadding(2);
                                    // Single-line, unlike MTEXT and HTEXT; otherwise set up the
                                    // same way and stored through its watcher.
                                    dynaEditText.setSingleLine(true);
                                    dynaEditText.setSingleLineEllipsis(true);
                                    dynaEditText.setMaxCharacters(alViewLength.get(innerLoop));
                                    dynaEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dynaEditText.setShowClearButton(true);
                                    dynaEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dynaEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dynaEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dynaEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(innerLoop)));
                                    dynaEditText.setHint("Enter " + alViewLabels.get(innerLoop));
                                    dynamicView.addView(dynaEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(dynaEditText);
                                    break;
                                // Built like MTEXT, but hidden along with its star; its watcher
                                // still stores any text that is set into it.
                                case "HTEXT":
                                    if (!alViewFlags.get(innerLoop).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alValidate.add(true);
                                    }
                                    final MaterialEditText dynaHideText = new MaterialEditText(oContext);
                                    dynaHideText.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dynaHideText.setId(alViewCodes.get(innerLoop));
                                    dynaHideText.setMaxCharacters(alViewLength.get(innerLoop));
                                    dynaHideText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    dynaHideText.setFloatingLabelText(alViewLabels.get(innerLoop));
                                    dynaHideText.setFloatingLabelPadding(2);
                                    dynaHideText.setSingleLine(false);
                                    dynaHideText.setSingleLineEllipsis(true);
                                    dynaHideText.setMaxCharacters(alViewLength.get(innerLoop));
                                    dynaHideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dynaHideText.setShowClearButton(true);
                                    dynaHideText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dynaHideText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dynaHideText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dynaHideText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(innerLoop)));
                                    dynaHideText.setHint("Enter " + alViewLabels.get(innerLoop));
                                    dynamicView.addView(dynaHideText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(dynaHideText);
                                    dynaHideText.setVisibility(View.GONE);
                                    starView.setVisibility(View.GONE);
                                    break;
                                // Options come from the field's list string split on the pipe
                                // character: A|B|C gives A, B and C.
                                case "LIST":
                                    if (!alViewFlags.get(innerLoop).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alValidate.add(true);
                                    }

                                    final MaterialSpinner dynaSpinner = new MaterialSpinner(oContext);
                                    dynaSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dynaSpinner.setHint("Select " + alViewLabels.get(innerLoop));
                                    dynaSpinner.setId(alViewCodes.get(innerLoop));
                                    dynaSpinner.setFloatingLabelText(alViewLabels.get(innerLoop));
                                    String strPull = alViewOptions.get(innerLoop);
                                    String regex = "\\|";
                                    String[] data = strPull.split(regex);
                                    // This local adapter shadows the field of the same name.
                                    ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, data);
                                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    dynaSpinner.setAdapter(arrayAdapter);
                                    dynaSpinner.setPaddingSafe(0, 0, 0, 0);
                                    dynamicView.addView(dynaSpinner);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(dynaSpinner);
                                    // If this spinner's id is one of the DEP_IDs, picking the
                                    // first field's DEP_VALUE shows widgets 1 and 6 with stars 1
                                    // and 6 and hides widgets and stars 2 and 3; any other pick
                                    // does the reverse. Widgets and stars are taken by fixed
                                    // position in build order. The chosen text is then stored
                                    // under the spinner's code.
                                    dynaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                                            if (alDepIDs.contains(parent.getId())) {
                                                if (alDepIDs.size() > 0) {
                                                    // The first DEP_VALUE is compared, whichever
                                                    // dependent spinner triggered this.
                                                    if (alDepValues.get(0).equals(parent.getItemAtPosition(position).toString())) {
                                                        //TODO : Perform Visibility
                                                        int sTown = alDynamicViews.get(0).getId();
                                                        View vTown = alDynamicViews.get(1);//TODO : Town Position
                                                        TextView townStar = alStars.get(1);
                                                        TextView stateStar = alStars.get(2);
                                                        TextView cityStar = alStars.get(3);
                                                        TextView vendorStar = alStars.get(6);
                                                        View vVendor = alDynamicViews.get(6);
                                                        final MaterialEditText dynaVENDOR_CODE;
                                                        if (vVendor instanceof MaterialEditText) {
                                                            dynaVENDOR_CODE = (MaterialEditText) vVendor;
                                                            dynaVENDOR_CODE.setVisibility(View.VISIBLE);
                                                        }
                                                        View vCity = alDynamicViews.get(2);
                                                        View vState = alDynamicViews.get(3);
                                                        final MaterialEditText dynaStateText, dynaCityText;
                                                        if (vState instanceof MaterialEditText) {
                                                            dynaStateText = (MaterialEditText) vState;
                                                            dynaStateText.setVisibility(View.GONE);
                                                        }
                                                        if (vCity instanceof MaterialEditText) {
                                                            dynaCityText = (MaterialEditText) vCity;
                                                            dynaCityText.setVisibility(View.GONE);
                                                        }
                                                        townStar.setVisibility(View.VISIBLE);
                                                        cityStar.setVisibility(View.GONE);
                                                        stateStar.setVisibility(View.GONE);
                                                        vendorStar.setVisibility(View.VISIBLE);
                                                        if (vTown instanceof MaterialSpinner) {
                                                            MaterialSpinner spinTown = (MaterialSpinner) vTown;
                                                            spinTown.setVisibility(View.VISIBLE);//Enable
                                                        }
                                                    } else {
                                                        View vTown = alDynamicViews.get(1);//TODO : Town Position
                                                        View vState = alDynamicViews.get(3);//TODO : State Position
                                                        View vCity = alDynamicViews.get(2);//TODO : City Position
                                                        View vVendor = alDynamicViews.get(6);//TODO : Vendor Position
                                                        TextView townStar = alStars.get(1);
                                                        TextView stateStar = alStars.get(2);
                                                        TextView cityStar = alStars.get(3);
                                                        TextView vendorStar = alStars.get(6);
                                                        //TODO : Vendor Name
                                                        final MaterialEditText dynaVENDOR_CODE;
                                                        if (vVendor instanceof MaterialEditText) {
                                                            dynaVENDOR_CODE = (MaterialEditText) vVendor;
                                                            dynaVENDOR_CODE.setVisibility(View.GONE);//VENDOR
                                                        }
                                                        if (vCity instanceof MaterialEditText) {
                                                            final MaterialEditText dynaCityText = (MaterialEditText) vCity;
                                                            dynaCityText.setVisibility(View.VISIBLE);
                                                        }
                                                        if (vState instanceof MaterialEditText) {
                                                            final MaterialEditText dynaStateText = (MaterialEditText) vState;
                                                            dynaStateText.setVisibility(View.VISIBLE);
                                                        }
                                                        cityStar.setVisibility(View.VISIBLE);
                                                        stateStar.setVisibility(View.VISIBLE);
                                                        townStar.setVisibility(View.GONE);
                                                        vendorStar.setVisibility(View.GONE);
                                                        if (vTown instanceof MaterialSpinner) {
                                                            MaterialSpinner spinTown = (MaterialSpinner) vTown;
                                                            spinTown.setVisibility(View.GONE);//Disable
                                                        }
                                                    }
                                                    // A negative position stores an empty value.
                                                    if (position >= 0) {
                                                        fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                        fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    } else {
                                                        fillDynamicData(parent.getId(), "");
                                                        fillDynamicData(parent.getId(), "");
                                                    }
                                                }
                                            } else {
                                                // Spinners that do not appear among the DEP_IDs only
                                                // store their selection.
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                                if (parent.getId() == alDynamicViews.get(1).getId()) {
                                                    parent.getSelectedItemPosition();
                                                }
                                            }
                                        }

                                        // Losing the selection hides the location selector block
                                        // and clears the value stored at position 5.
                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                            View view = getActivity().findViewById(R.id.innerview);
                                            view.setVisibility(View.GONE);
                                            alViewValues.set(5, "");
                                        }
                                    });
                                    break;
                            }
                        }
                    }

                    // The group's list gets true for each mandatory MTEXT, TEXT, HTEXT or LIST
                    // field, and DATE fields add nothing; the dot is red when the group has any
                    // such field and green otherwise.
                    if (alValidate.contains(true)) {
                        ivStatus.setImageResource(R.drawable.circle_red);
                    } else {
                        ivStatus.setImageResource(R.drawable.circle_green);
                    }
                    contentView.addView(headerView);
                }
            }
            //Add button
            View vSubmitLayout = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            updateVisitDetails = vSubmitLayout.findViewById(R.id.b_action_update_details);
            uploadPhoto = vSubmitLayout.findViewById(R.id.b_action_update_picture);
            uploadPhoto.setVisibility(View.GONE);
            tvMessage = vSubmitLayout.findViewById(R.id.strMessage);
            // Indeterminate mode shows the in-progress state as a looping animation rather than a
            // percentage.
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(vSubmitLayout);
            contentView.setVisibility(View.VISIBLE);
        } catch (JSONException joe) {
            // A malformed definition leaves whatever was built so far on screen, next to the error
            // panel.
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, joe.getMessage());
        }
    }

    /**
     * Non-cancellable alert whose only button re-requests the location list. Without network it
     * reopens itself with the no-internet message, so it stays up until a request is sent.
     */
    private void displayAlertAndRetry(String stringMessage) {
        final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage(stringMessage);
        adb.setCancelable(false);
        adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //check if network is available
                if (Commons.isNetworkAvailable(oContext)) {
                    String MOBILE_NO = oDatabase.getString("MOBILE_NO");
                    //show progress dialog
                    progressDialog.show();
                    //Api Integration
                    new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(MOBILE_NO));
                } else {
                    displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));
                }
            }
        });
        adb.show();
    }

    /**
     * Dismissable one-button notice, used when submitting without a customer.
     */
    private void displayAlert(String stringMessage) {
        final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage(stringMessage);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.show();
    }

    /**
     * Stores a field's value: trims it and writes it at every index whose code equals vCode, so
     * duplicate codes receive the same value and an unknown code changes nothing. A value of abc
     * with surrounding spaces is stored as abc.
     */
    private void fillDynamicData(int vCode, String strValue) {
        ArrayList<String> arrDependency = new ArrayList<>();
        String strDependency = strValue.trim();
        Log.e("strValue", strDependency.isEmpty() ? "EMPTY" : strDependency);
        for (int index = 0; index < alViewCodes.size(); index++) {
            //Store the value at every field with this view code
            if (vCode == alViewCodes.get(index)) {
                Log.e("index", "" + index);
                alViewValues.set(index, strDependency);
            }
        }
    }
    //endregion

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    /**
     * Dispatcher callbacks that this screen does not use.
     */
    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Keeps one field's stored value in step with its text. onTextChanged and afterTextChanged
     * both write the whole current text, so typing x and then y stores x and then xy under the
     * field code.
     */
    private class EditTextWatcher implements TextWatcher {
        /**
         * Field code whose value this watcher updates; the constructor replaces the -1.
         */
        int vCode = -1;

        public EditTextWatcher(int vCode) {
            this.vCode = vCode;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            fillDynamicData(vCode, s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            fillDynamicData(vCode, s.toString());
        }
    }


}
