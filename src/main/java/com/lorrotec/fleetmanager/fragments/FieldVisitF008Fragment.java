/*
 * Builds a visit form at runtime from a field list fetched from the server, groups the fields
 * under collapsible-style headers, and submits the entered values with the stored location,
 * optionally followed by a photo upload. Loading starts in initializeUserInterface, whose reply
 * arrives in onResultReceived and is turned into views by loadFromCache. Parallel lists indexed by
 * field position hold each field's code, type, label, flag, options and current value; input
 * listeners write into alViewValues through fillDynamicData, and getJsonString reads it back on
 * submit. A detail submission must succeed and return a batch ID before the photo upload runs, and
 * flagPhotoStatus tracks whether a photo is absent, waiting or failed. Both success paths clear
 * the form after Config.POST_DELAY_TIME and renew the request key.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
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
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
import com.lorrotec.fleetmanager.fragments.jp.VisitFragment;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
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
 * Acts as the callback target for its own network requests through Dispatcher and as the click
 * listener for the refresh, details and photo buttons; onClick tells the buttons apart by view ID.
 */
public class FieldVisitF008Fragment extends Fragment implements Dispatcher, View.OnClickListener {

    /**
     * Request code sent with the camera intent; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Field codes in server order. Each code is also set as the view ID of that field's input,
     * which is how findDynamicView and fillDynamicData find a field. Index i of every al* list
     * from here down, except alDynamicViews and alStars, describes the same field, so all of them
     * must be filled and cleared together.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    /**
     * Maximum character count per field; an empty length from the server becomes 0.
     */
    ArrayList<Integer> alViewLength = new ArrayList<>();
    /**
     * Current trimmed value per field, set to "" for each field on load. Input listeners keep it
     * in step with the views, and both the mandatory check and getJsonString read it.
     */
    ArrayList<String> alViewValues = new ArrayList<>();
    /**
     * Field type as sent. LIST, TEXT, DATE, MTEXT and HTEXT each get an input view in
     * loadFromCache; any other type gets none, so its value stays "".
     */
    ArrayList<String> alViewTypes = new ArrayList<>();
    /**
     * Field labels, used as floating labels and inside hint and error texts.
     */
    ArrayList<String> alViewLabels = new ArrayList<>();
    /**
     * Input views in the order loadFromCache builds them, which follows the grouping rather than
     * server order. The PATROLLER spinner logic addresses entries 0 and 1 of this list directly.
     */
    ArrayList<View> alDynamicViews = new ArrayList<>();
    /**
     * Group name per field; loadFromCache builds one header for each distinct name.
     */
    ArrayList<String> alViewGrpNames = new ArrayList<>();
    /**
     * Dependency ID per field, parsed from DEP_ID, or -1 when DEP_ID is empty.
     */
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    /**
     * Dependency value per field, stored exactly as sent.
     */
    ArrayList<String> alDepValues = new ArrayList<>();
    /**
     * Star markers, one per built field row, each carrying the field code as its view ID.
     */
    ArrayList<TextView> alStars = new ArrayList<>();
    /**
     * Per-field flag. "M" marks a field mandatory: its star stays visible, its group's status dot
     * turns red, and submission is refused while its value is empty.
     */
    ArrayList<String> alViewFlags = new ArrayList<>();
    /**
     * Raw option string per field. For a LIST, "|" separates options and "," separates alternative
     * option sets, as parsed in loadFromCache.
     */
    ArrayList<String> alViewOptions = new ArrayList<>();
    /**
     * Public and static, so other classes can reach the instance whose view was created last; each
     * request captures the value at the time it is sent.
     */
    public static Dispatcher oDispatcher;
    /**
     * Status dot of each group header, cleared and refilled on every load.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<>();
    /**
     * Client time taken when the form loads. It is appended to USER_UID to form the request key
     * for a submission and its photo upload. It is renewed on load and after each successful
     * submission.
     */
    long millis;
    LinearLayout contentView, errorView;
    ProgressBar progressView;
    TextView errorMessage, tvMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    /**
     * Both buttons and tvMessage come from the submit area inflated in loadFromCache, so they stay
     * null until a field list has loaded; their click cases in onClick cannot fire before that.
     */
    CircularProgressButton updateVisitDetails, uploadPhoto;
    ProgressDialog progressDialog;
    View mRootView;
    /**
     * Host activity, assigned in onCreateView before initializeUserInterface needs it.
     */
    Context oContext;
    /**
     * Key-value store read by key for MOBILE_NO, USER_UID, F_CODE, USER_TYPE and the stored
     * coordinates.
     */
    TinyDB oDatabase;
    Gson oGson;
    /**
     * 0 means no photo, 1 a captured photo not yet uploaded, 2 a failed upload waiting for retry.
     * The photo button picks its action from this value.
     */
    private int flagPhotoStatus;
    private int INDEX = 0;
    /**
     * strBatchCode holds the Batch_ID of the last successful detail update for the image upload
     * and is cleared on reset; tempBatchCode keeps the same ID for the conveyance screen;
     * bitmapAsString holds the encoded photo, or "" when none is attached.
     */
    private String strBatchCode = "", tempBatchCode = "", bitmapAsString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the layout's root element are not
        // applied.
        mRootView = inflater.inflate(R.layout.other_visit, null);
        oContext = getActivity();
        // Must follow the assignment of oContext, which the TinyDB and the network check below
        // use.
        initializeUserInterface();
        return mRootView;
    }

    private void initializeUserInterface() {
        // Set before the first request so the Processor below receives this instance as its
        // callback.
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
        refreshView.setOnClickListener(this);
        // Offline, the error view appears instead and its refresh button can repeat the request.
        if (Commons.isNetworkAvailable(oContext)) {
            String mobileNumber = oDatabase.getString("MOBILE_NO");
            try {
                // Asks for the field list of the stored mobile number under "GENERAL"; the reply
                // comes back to onResultReceived as GET_PARAM_LIST.
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST)
                        .execute(API.fGetParamList(mobileNumber, "GENERAL"));
                // Reached only once the request has started; if building the URL or starting the
                // request throws, the catch swallows it and neither progress nor error is shown.
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception ignore) {

            }
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Serializes every field as an object holding its value under pValue and its code, as a
     * string, under pCode, in server order. Example: codes 5 and 9 with values "abc" and "" give a
     * two-entry array, the first with pValue "abc" and pCode "5", the second with pValue "" and
     * pCode "9".
     */
    private String getJsonString() {
        JSONObject oJsonObject;
        JSONArray oJsonArray = new JSONArray();
        for (int index = 0; index < alViewCodes.size(); index++) {
            oJsonObject = new JSONObject();
            try {
                oJsonObject.put("pValue", alViewValues.get(index));
                oJsonObject.put("pCode", String.valueOf(alViewCodes.get(index)));
            } catch (JSONException oException) {
                oException.printStackTrace();
            }
            // Appended even when a put failed, so the array keeps one entry per field.
            oJsonArray.put(oJsonObject);
        }
        return oJsonArray.toString();
    }

    @Override
    public void onClick(View viewObject) {
        switch (viewObject.getId()) {
            // Repeats the initial field-list request from the error view's retry button.
            case R.id.refreshView:
                // Hidden first; the offline branch shows it again through displayError.
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String mobileNumber = oDatabase.getString("MOBILE_NO");
                    try {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST)
                                .execute(API.fGetParamList(mobileNumber, "GENERAL"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception ignore) {

                    }
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                // Clears any complete or error state on the button before acting on the photo
                // state.
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                switch (flagPhotoStatus) {
                    // No photo yet, so the camera opens; its result arrives in onActivityResult.
                    case 0:
                        capturePicture();
                        break;
                    // A captured photo is waiting, so this tap discards it and restores the idle
                    // text without uploading anything.
                    case 1:
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    // A previous upload failed, so this tap retries it.
                    case 2:
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            // Retry path after a failed upload. It reuses strBatchCode from the
                            // earlier detail update rather than submitting the details again, under
                            // the same request key USER_UID + millis as the first attempt.
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE)
                                    .execute(API.fUpdateVisitImageAPI(),
                                            API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                        } else {
                            // Offline, uploadInterrupt leaves the state at 2, so the next tap
                            // tries again.
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;
            // Checks mandatory fields, then location services and network, then sends the details.
            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                tvMessage.setVisibility(View.GONE);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                View oView;
                String strViewType;
                ArrayList<Boolean> alErrorChecker = new ArrayList<>();
                // Walks the fields in server order and stops at the first mandatory field with an
                // empty value, so only that field shows an error. Example: flags M, O, M with
                // values "x", "", "" add true, true, then false at the third field, whose view is
                // marked.
                for (int index = 0; index < alViewValues.size(); index++) {
                    if (alViewValues.get(index).isEmpty() && alViewFlags.get(index).equals("M")) {
                        // May return null for a field without an input view; the instanceof checks
                        // below then do nothing.
                        oView = findDynamicView(alViewCodes.get(index));
                        alErrorChecker.add(false);
                        strViewType = alViewTypes.get(index);
                        // MTEXT and HTEXT have no case here, so an empty mandatory field of those
                        // types blocks submission without an inline error; the snackbar below
                        // still appears.
                        switch (strViewType) {
                            case "TEXT":
                            case "DATE":
                                if (oView instanceof MaterialEditText) {
                                    ((MaterialEditText) oView).setError("Please type " + alViewLabels.get(index));
                                }
                                break;
                            case "LIST":
                                if (oView instanceof MaterialSpinner) {
                                    ((MaterialSpinner) oView).setError("Please select " + alViewLabels.get(index));
                                }
                                break;
                        }
                        break;
                    } else {
                        alErrorChecker.add(true);
                    }
                }
                // Location is checked before input errors, so with location services off the
                // dialog shows even when fields are missing.
                if (Commons.CheckGpsStatus(getActivity())) {
                    // A false entry means some mandatory field is empty.
                    if (!alErrorChecker.contains(false)) {
                        if (Commons.isNetworkAvailable(oContext)) {
                            try {
                                updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                // Inputs and both buttons stay locked until a reply arrives.
                                // causeInterrupt unlocks the inputs and both buttons, and
                                // uploadInterrupt only its own button. After success the inputs
                                // are re-enabled by the delayed reset.
                                enableDynamicViews(false);
                                updateVisitDetails.setClickable(false);
                                uploadPhoto.setClickable(false);
                                // Shows that the photo is queued; it is uploaded only after the
                                // detail update succeeds.
                                if (flagPhotoStatus == 1) {
                                    uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                }
                                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                // Sends the request key, the user UID, F_CODE, the field JSON and
                                // the stored coordinates, each coordinate 0.0 when not stored.
                                // Example: USER_UID "U7" with millis 123456 gives the key
                                // "U7123456".
                                new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS)
                                        .execute(API
                                                .fUpdateVisitDetailsNew(
                                                        oDatabase.getString("USER_UID") + millis,
                                                        oDatabase.getString("USER_UID"),
                                                        oDatabase.getString("F_CODE"),
                                                        this.getJsonString(),
                                                        oDatabase.getDouble("getLatitude", 0.0),
                                                        oDatabase.getDouble("getLongitude", 0.0)));
                            } catch (MalformedURLException oException) {
                                // Failures to build the request URL unlock the form through
                                // causeInterrupt.
                                causeInterrupt("MalformedURLException Caught@UpdateVisitDetails");
                            } catch (URISyntaxException oException) {
                                causeInterrupt("URISyntaxException Caught@UpdateVisitDetails");
                            }

                        } else {
                            // Offline, the form unlocks at once and the details button shows the
                            // error state.
                            causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    } else {
                        // Shown when the validation loop marked a mandatory field as empty.
                        Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                    }
                } else {
                    // Location services are off; the dialog below offers to enable them or to
                    // leave.
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                    new android.app.AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setTitle(getString(R.string.app_name) + " says,")
                            .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Calls MainActivity's refresher and closes the dialog; the
                                    // details are not sent, so the user has to press the button
                                    // again.
                                    MainActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Closing ends the host activity, not just the dialog.
                                    getActivity().finish();
                                }
                            })
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // The back key closes both the dialog and the activity; onKey
                                    // returns true for every key, so the dialog consumes all key
                                    // events.
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                    return true;
                                }
                            })
                            .show();
                }
                break;
        }
    }

    /**
     * Launches the camera for a thumbnail result.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts the camera only when some app handles the intent; otherwise the tap does nothing
        // and flagPhotoStatus stays 0.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Routes the result to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes get only the superclass handling.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an output location in the intent, the camera returns a thumbnail Bitmap
                // under the "data" extra.
                Bundle bundle = data.getExtras();
                Bitmap capturedBitmap = (Bitmap) bundle.get("data");
                // Scaling to the bitmap's own width and height yields a same-size bitmap, which
                // Commons.getBitMapAsString encodes for the upload parameters.
                bitmapAsString = Commons.getBitMapAsString(Bitmap.createScaledBitmap(capturedBitmap, capturedBitmap.getWidth(), capturedBitmap.getHeight(), false));
                // State 1 makes the next photo-button tap discard this photo and makes a detail
                // submission upload it.
                flagPhotoStatus = 1;
                // The complete state tells the user a photo is attached.
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                // A cancelled or failed capture leaves no photo attached.
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only logs; no state is saved or released here.
        Log.e("DestroyView", "Happening");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs on destruction.
        Log.e("Destroy", "Happening");
    }

    /**
     * Linear search of the input views for the one whose ID equals the field code; returns the
     * first match, or null when no input has that code.
     */
    private View findDynamicView(int iViewCode) {
        for (View oView : alDynamicViews) {
            if (oView.getId() == iViewCode) {
                return oView;
            }
        }
        return null;
    }

    /**
     * Enables or disables every input view at once; the detail submission locks them and
     * causeInterrupt and the delayed resets unlock them.
     */
    private void enableDynamicViews(boolean isEnabled) {
        for (int index = 0; index < alDynamicViews.size(); index++) {
            alDynamicViews.get(index).setEnabled(isEnabled);
        }
    }

    /**
     * Completes a submission without a photo. It shows success and resets the customer choice
     * through VisitFragment's dispatcher. After Config.POST_DELAY_TIME it clears every input,
     * re-enables both buttons and renews millis.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        try {
            // Any exception from this call is swallowed so the rest of the reset still runs.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception oException) {
        }
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        // The batch ID is cleared at once, before the delayed reset.
        INDEX = 0;
        strBatchCode = "";
        // The delay keeps the complete state visible for Config.POST_DELAY_TIME before the form is
        // unlocked and cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View oView;
                String strViewType;
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                // A new key base, so the next submission sends a different request key.
                millis = System.currentTimeMillis();
                try {
                    // Any exception from this refresh is swallowed so the fields still get
                    // cleared.
                    ViewFragment.oRefresher.refresh();
                } catch (Exception oException) {
                }
                for (int index = 0; index < alDynamicViews.size(); index++) {
                    oView = alDynamicViews.get(index);
                    oView.setEnabled(true);
                    // Finds the field type through the first index in alViewCodes that holds the
                    // view's ID.
                    strViewType = alViewTypes.get(alViewCodes.indexOf(oView.getId()));
                    // HTEXT and unknown types have no case and keep their content. Clearing a text
                    // view fires its EditTextWatcher, which stores "" as the value; a LIST gets
                    // selection 0 and its stored value is set to "" directly.
                    switch (strViewType) {
                        case "TEXT":
                        case "MTEXT":
                        case "DATE":
                            if (oView instanceof MaterialEditText) {
                                ((MaterialEditText) oView).setText("");
                            }
                            break;
                        case "LIST":
                            if (oView instanceof MaterialSpinner) {
                                ((MaterialSpinner) oView).setSelection(0);
                            }
                            fillDynamicData(oView.getId(), "");
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Completes a submission whose photo upload succeeded. Unlike clearDynamicViews it also drops
     * the photo state and resets the upload button, and it does not reset the customer choice or
     * refresh ViewFragment.
     */
    private void uploadSuccess() {
        Commons.displayTastyToast(oContext, 0, getString(R.string.upload_success));
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        // Both buttons show complete, since details and photo have both gone through.
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
        INDEX = 0;
        strBatchCode = "";
        flagPhotoStatus = 0;
        bitmapAsString = "";
        uploadPhoto.setIdleText(getString(R.string.add_photo));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View oView;
                String strViewType;
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // A new key base for the next submission.
                millis = System.currentTimeMillis();
                for (int index = 0; index < alDynamicViews.size(); index++) {
                    oView = alDynamicViews.get(index);
                    oView.setEnabled(true);
                    strViewType = alViewTypes.get(alViewCodes.indexOf(oView.getId()));
                    switch (strViewType) {
                        case "TEXT":
                        case "MTEXT":
                        case "DATE":
                            if (oView instanceof MaterialEditText) {
                                ((MaterialEditText) oView).setText("");
                            }
                            break;
                        case "LIST":
                            if (oView instanceof MaterialSpinner) {
                                ((MaterialSpinner) oView).setSelection(0);
                                // Here the stored value is cleared only when the view really is a
                                // MaterialSpinner.
                                fillDynamicData(oView.getId(), "");
                            }
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    @Override
    public void onResultReceived(RequestSource oSource, String strResult) {
        switch (oSource) {
            case GET_PARAM_LIST:
                try {
                    // Progress is hidden first, whatever the outcome.
                    progressView.setVisibility(View.GONE);
                    if (strResult != null && !strResult.isEmpty()) {
                        JSONObject oResponse = new JSONObject(strResult);
                        if (oResponse.has("errorCode")) {
                            String strMessage = oResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        } else if (oResponse.has("Response")) {
                            // Only the first element is checked. When the reply has neither
                            // errorCode nor Response, or the first element lacks RESP_CODE,
                            // neither content nor error is shown.
                            JSONObject oResponseObject = oResponse.getJSONArray("Response").getJSONObject(0);
                            if (oResponseObject.has("RESP_CODE")) {
                                int iResponseCode = oResponseObject.getInt("RESP_CODE");
                                String strResponseMessage = oResponseObject.getString("RESP_MSG");
                                if (iResponseCode == 0) {
                                    // The key base is taken at load time, before any submission.
                                    millis = System.currentTimeMillis();
                                    // loadFromCache parses the whole reply again and reads every
                                    // element of Response, the first included, as a field
                                    // definition.
                                    loadFromCache(strResult);
                                    // For PATROLLER users the view with ID innerview, looked up in
                                    // the activity's hierarchy, is hidden after the form is built.
                                    if (oDatabase.getString("USER_TYPE").equals("PATROLLER")) {
                                        getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                    }
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strResponseMessage);
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException oException) {
                    // Parse errors and any runtime error during the load, such as a
                    // NumberFormatException from loadFromCache, end in the error view with the
                    // exception message.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, oException.getMessage());
                } catch (NullPointerException oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, oException.getMessage());
                } catch (Exception oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, oException.getMessage());
                }
                break;
            // Reply to the detail submission sent from onClick.
            case UPDATE_VISIT_DETAILS:
                if (strResult != null && !strResult.isEmpty()) {
                    try {
                        JSONObject oResponse = new JSONObject(strResult);
                        if (oResponse.has("errorCode")) {
                            String strMessage = oResponse.getString("errorMessage");
                            causeInterrupt(strMessage);
                        } else if (oResponse.has("Response")) {
                            JSONObject oResponseObject = oResponse.getJSONArray("Response").getJSONObject(0);
                            if (oResponseObject.has("RESP_CODE")) {
                                int iResponseCode = oResponseObject.getInt("RESP_CODE");
                                String strResponseMessage = oResponseObject.getString("RESP_MSG");
                                if (iResponseCode == 0) {
                                    // A missing Batch_ID throws JSONException here, which unlocks
                                    // the form through causeInterrupt.
                                    strBatchCode = oResponseObject.getString("Batch_ID");
                                    tempBatchCode = oResponseObject.getString("Batch_ID");
                                    // Only state 1 starts an upload; states 0 and 2 go to
                                    // clearDynamicViews.
                                    if (flagPhotoStatus == 1) {
                                        if (Commons.isNetworkAvailable(oContext)) {
                                            Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                            updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                            // Uploads the photo under the same request key and the
                                            // new batch ID; the reply comes back as
                                            // UPLOAD_VISIT_IMAGE.
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE)
                                                    .execute(API.fUpdateVisitImageAPI(),
                                                            API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                                        } else {
                                            // Offline, the photo stays attached in state 2 and the
                                            // photo button can retry with the saved batch ID.
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    } else {
                                        // No photo to send, so the submission completes here.
                                        clearDynamicViews();
                                    }
                                    // Runs on both branches right after the upload starts or the
                                    // form is queued for reset, without waiting for the upload
                                    // reply.
                                    Commons.alertDialogFrag(getActivity(), strResponseMessage, getActivity());
                                    // Opens VehicleConveyanceActivity with the new batch ID under
                                    // the extra "batchID"; tempBatchCode is used because the reset
                                    // paths clear strBatchCode.
                                    startActivity(new Intent(oContext, com.lorrotec.fleetmanager.VehicleConveyanceActivity.class).putExtra("batchID", tempBatchCode));
                                } else {
                                    // A non-zero RESP_CODE shows RESP_MSG and unlocks the form.
                                    causeInterrupt(strResponseMessage);
                                }
                            }
                        }
                    } catch (JSONException oException) {
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else {
                    // An empty or null reply unlocks the form with the invalid-response message.
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
            // Reply to an image upload, from either the first attempt or a retry.
            case UPLOAD_VISIT_IMAGE:
                if (strResult != null && !strResult.isEmpty()) {
                    try {
                        JSONObject oResponse = new JSONObject(strResult);
                        if (oResponse.has("errorCode")) {
                            String strMessage = oResponse.getString("errorMessage");
                            uploadInterrupt(strMessage);
                        } else if (oResponse.has("Response")) {
                            JSONObject oResponseObject = oResponse.getJSONArray("Response").getJSONObject(0);
                            if (oResponseObject.has("RESP_CODE")) {
                                int iResponseCode = oResponseObject.getInt("RESP_CODE");
                                String strResponseMessage = oResponseObject.getString("RESP_MSG");
                                if (iResponseCode == 0) {
                                    // Success resets the whole form; any other code leaves state 2
                                    // for a retry.
                                    uploadSuccess();
                                } else {
                                    uploadInterrupt(strResponseMessage);
                                }
                            }
                        }
                    } catch (JSONException oException) {
                        uploadInterrupt("JSONException Caught@UploadImage");
                    } catch (NullPointerException oException) {
                        uploadInterrupt("NullPointerException Caught@UploadImage");
                    } catch (Exception oException) {
                        uploadInterrupt("Exception Caught@UploadImage");
                    }
                } else {
                    // An empty or null reply counts as a failed upload.
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
        }
    }

    /**
     * Ends a failed detail submission: shows the message, unlocks the inputs and both buttons, and
     * puts the details button in the error state. flagPhotoStatus is left as it was, so an
     * attached photo stays queued for the next attempt.
     */
    private void causeInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
        updateVisitDetails.setClickable(true);
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Ends a failed upload: shows the message, unlocks only the photo button and sets state 2 so
     * its next tap retries. The inputs and the details button stay locked until an upload
     * succeeds.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Rebuilds the whole form from a field-list reply: clears every list, view and photo state,
     * reads the field definitions, builds one header with its inputs per group, then appends the
     * submit area.
     */
    private void loadFromCache(String strResult) {
        try {
            JSONObject oResponse = new JSONObject(strResult);
            JSONArray oDataArray = oResponse.getJSONArray("Response");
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
            JSONObject oDataObject;
            String strFieldName;
            int iFieldCode;
            String strFieldList;
            String strFieldLength;
            int iFieldLength;
            String strFieldType;
            String strGroupName;
            String strFlag;
            String strDependencyValue;
            String strDependencyID;
            // Each element must carry name, code, type, length, list, grp_name, flag, DEP_VALUE
            // and DEP_ID; a missing key throws JSONException, which lands in the catch at the end.
            for (int index = 0; index < oDataArray.length(); index++) {
                oDataObject = oDataArray.getJSONObject(index);
                strFieldName = oDataObject.getString("name");
                iFieldCode = oDataObject.getInt("code");
                strFieldType = oDataObject.getString("type");
                strFieldLength = oDataObject.getString("length");
                // An empty length becomes 0 and "40" becomes 40; non-numeric text throws
                // NumberFormatException, which this method does not catch.
                iFieldLength = strFieldLength.isEmpty() ? 0 : Integer.parseInt(strFieldLength);
                strFieldList = oDataObject.getString("list");
                strGroupName = oDataObject.getString("grp_name");
                strFlag = oDataObject.getString("flag");
                strDependencyValue = oDataObject.getString("DEP_VALUE");
                strDependencyID = oDataObject.getString("DEP_ID");
                alViewCodes.add(iFieldCode);
                alViewTypes.add(strFieldType);
                alViewOptions.add(strFieldList);
                alViewLength.add(iFieldLength);
                alViewLabels.add(strFieldName);
                alViewGrpNames.add(strGroupName);
                alViewFlags.add(strFlag);
                alViewValues.add("");
                alDepValues.add(strDependencyValue);
                // An empty DEP_ID becomes -1 and "12" becomes 12.
                alDepIDs.add(strDependencyID.isEmpty() ? -1 : Integer.parseInt(strDependencyID));
            }

            final ArrayList<String> alTemporary = new ArrayList<>();
            final ArrayList<ImageView> oIVList = new ArrayList<>();
            final ArrayList<LinearLayout> oLLList = new ArrayList<>();
            View oHeaderView;
            idStatuses.clear();
            for (int i = 0; i < oDataArray.length(); i++) {
                // alTemporary records group names already built, so each name gets one header in
                // order of first appearance. Example: groups A, B, A give header A holding the
                // first and third fields, then header B holding the second.
                if (!alTemporary.contains(alViewGrpNames.get(i))) {
                    alTemporary.add(alViewGrpNames.get(i));
                    // Offsets from the group's first field code give the arrow, status dot and
                    // payload container their own IDs. Example: code 7 gives 1007, 1000007 and
                    // 1000000007.
                    final int ivID = alViewCodes.get(i) + 1000;
                    final int statusID = alViewCodes.get(i) + 1000000;
                    final int llID = alViewCodes.get(i) + 1000000000;
                    oHeaderView = getActivity().getLayoutInflater().inflate(R.layout.view_header_other, null);
                    final LinearLayout headerView = (LinearLayout) oHeaderView.findViewById(R.id.headerView);
                    final LinearLayout payloadView = (LinearLayout) oHeaderView.findViewById(R.id.payloadView);
                    // The payload starts visible, so every group is shown expanded.
                    payloadView.setVisibility(View.VISIBLE);
                    payloadView.setId(llID);
                    oLLList.add(payloadView);
                    TextView tvHeader = (TextView) oHeaderView.findViewById(R.id.tvHeader);
                    final ImageView ivStatus = (ImageView) oHeaderView.findViewById(R.id.iv_status);
                    final ImageView ivArrowView = (ImageView) oHeaderView.findViewById(R.id.iv_arrow);
                    ivArrowView.setId(ivID);
                    ivStatus.setId(statusID);
                    oIVList.add(ivArrowView);
                    idStatuses.add(ivStatus);
                    tvHeader.setText(alViewGrpNames.get(i));
                    // Gets one true for each mandatory field of this group; it decides the dot
                    // colour below.
                    ArrayList<Boolean> alFlags = new ArrayList<>();
                    // Scans all fields in server order and builds those whose group name matches
                    // the header.
                    for (int j = 0; j < oDataArray.length(); j++) {
                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(j))) {
                            View oDynamicView = getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            final LinearLayout dynamicView = (LinearLayout) oDynamicView.findViewById(R.id.dynamicView);
                            final TextView starView = (TextView) oDynamicView.findViewById(R.id.starView);
                            // The star shares the field code as ID with the input; findDynamicView
                            // searches only alDynamicViews, so it returns the input.
                            starView.setId(alViewCodes.get(j));
                            alStars.add(starView);
                            switch (alViewTypes.get(j)) {
                                case "LIST":
                                    // Non-mandatory fields hide their star.
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialSpinner oSpinner = new MaterialSpinner(oContext);
                                    oSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    oSpinner.setHint("Select " + alViewLabels.get(j));
                                    oSpinner.setId(alViewCodes.get(j));
                                    oSpinner.setFloatingLabelText(alViewLabels.get(j));
                                    String[] optionsList;
                                    // Only the first comma-separated set is shown at first.
                                    // Example: "Yes|No,Maybe|Later" gives the options Yes and No;
                                    // "Yes|No" gives the same two.
                                    if (alViewOptions.get(j).contains(",")) {
                                        optionsList = alViewOptions.get(j).split(",")[0].split("\\|");
                                    } else {
                                        optionsList = alViewOptions.get(j).split("\\|");
                                    }
                                    ArrayAdapter oAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, optionsList);
                                    oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    oSpinner.setAdapter(oAdapter);
                                    oSpinner.setPaddingSafe(0, 0, 0, 0);
                                    dynamicView.addView(oSpinner);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(oSpinner);
                                    // A city selector is inflated for every LIST field but added
                                    // only for the field at server index 1, below that field in
                                    // its group, under the ID innerview that the PATROLLER logic
                                    // hides.
                                    View cityView = getActivity().getLayoutInflater().inflate(R.layout.city_selector, null);
                                    cityView.setId(R.id.innerview);
                                    if (j == 1)
                                        payloadView.addView(cityView);
                                    oSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            String[] citynames;
                                            if (oDatabase.getString("USER_TYPE").equals("PATROLLER")) {
                                                if (adapterView.getId() == alDynamicViews.get(0).getId()) {
                                                    View oTempView = alDynamicViews.get(1);
                                                    if (oTempView instanceof MaterialSpinner) {
                                                        ((MaterialSpinner) oTempView).setVisibility(View.VISIBLE);
                                                    }
                                                    // Option sets come from the field at server index 1.
                                                    // Position 0 shows the first set and any other
                                                    // position the second. Example: "A|B,C|D" gives A
                                                    // and B for position 0, and C and D for position 1
                                                    // or 2.
                                                    citynames = alViewOptions.get(1).split(",");
                                                    if (i == 0) {
                                                        ArrayAdapter oAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, citynames[0].split("\\|"));
                                                        oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) oTempView).setAdapter(oAdapter);
                                                    } else {
                                                        ArrayAdapter oAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, citynames[1].split("\\|"));
                                                        oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) oTempView).setAdapter(oAdapter);
                                                    }
                                                    // Stores the selected item as this field's value.
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(i).toString());
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(i).toString());
                                                } else {
                                                    // A position below zero stores "" instead of an
                                                    // item.
                                                    if (i >= 0) {
                                                        fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(i).toString());
                                                        fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(i).toString());
                                                    } else {
                                                        fillDynamicData(adapterView.getId(), "");
                                                        fillDynamicData(adapterView.getId(), "");
                                                    }
                                                }
                                            } else {
                                                if (i >= 0) {
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(i).toString());
                                                    fillDynamicData(adapterView.getId(), adapterView.getItemAtPosition(i).toString());
                                                } else {
                                                    fillDynamicData(adapterView.getId(), "");
                                                    fillDynamicData(adapterView.getId(), "");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                            // For PATROLLER users the city selector is hidden
                                            // again when the spinner loses its selection.
                                            if (oDatabase.getString("USER_TYPE").equals("PATROLLER")) {
                                                getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    break;
                                // Single-line text input capped at the field's length; the watcher
                                // stores every change.
                                case "TEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialEditText oEditText = new MaterialEditText(oContext);
                                    oEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    oEditText.setId(alViewCodes.get(j));
                                    oEditText.setMaxCharacters(alViewLength.get(j));
                                    oEditText.setFloatingLabel(2);
                                    oEditText.setFloatingLabelText(alViewLabels.get(j));
                                    oEditText.setFloatingLabelPadding(2);
                                    oEditText.setSingleLine(true);
                                    oEditText.setSingleLineEllipsis(true);
                                    oEditText.setMaxCharacters(alViewLength.get(j));
                                    oEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oEditText.setShowClearButton(true);
                                    oEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    oEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(oEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(oEditText);
                                    break;
                                // Date-time field. It cannot take focus, so a tap opens the
                                // pickers instead of a keyboard, and its value is set only through
                                // them.
                                case "DATE":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alFlags.add(true);
                                    }
                                    final MaterialEditText oDateEditText = new MaterialEditText(oContext);
                                    oDateEditText.setId(alViewCodes.get(j));
                                    oDateEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    oDateEditText.setFocusable(false);
                                    oDateEditText.setFocusableInTouchMode(false);
                                    oDateEditText.setFloatingLabel(2);
                                    oDateEditText.setFloatingLabelText(alViewLabels.get(j));
                                    oDateEditText.setFloatingLabelPadding(2);
                                    oDateEditText.setSingleLine(false);
                                    oDateEditText.setSingleLineEllipsis(true);
                                    oDateEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oDateEditText.setShowClearButton(true);
                                    oDateEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oDateEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oDateEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oDateEditText.setHint("Select " + alViewLabels.get(j));
                                    oDateEditText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The date picker opens on today's date in the default
                                            // time zone.
                                            final Calendar oCalendar = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog oDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                public void onDateSet(DatePicker datePickerDialog, int selectedYear, int selectedMonth, int selectedDay) {
                                                    final String strYear = String.valueOf(selectedYear);
                                                    // DatePicker months start at 0, so index 2 becomes
                                                    // "3".
                                                    final String strMonth = String.valueOf((selectedMonth + 1));
                                                    final String strDay = String.valueOf(selectedDay);
                                                    Calendar oCalendar = Calendar.getInstance();
                                                    // The time picker opens on the current time in
                                                    // 24-hour mode.
                                                    final int iHour = oCalendar.get(Calendar.HOUR_OF_DAY);
                                                    final int iMinute = oCalendar.get(Calendar.MINUTE);
                                                    TimePickerDialog oTimePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                                                        @Override
                                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                            String strDateTime = strDay + "/" + strMonth + "/" + strYear;
                                                            // Only the minute is zero-padded. Example: day 5,
                                                            // month index 2, hour 9 and minute 7 give "5/3/"
                                                            // plus the year, then " 9:07"; minute 15 stays "15".
                                                            String strTime = hourOfDay + ":" + (minute <= 9 ? "0" + minute : minute);
                                                            oDateEditText.setText(strDateTime + " " + strTime);
                                                            // This field has no text watcher, so the value is
                                                            // stored here directly.
                                                            fillDynamicData(oDateEditText.getId(), strDateTime + " " + strTime);
                                                        }
                                                    }, iHour, iMinute, true);
                                                    oTimePickerDialog.setTitle("Select Time");
                                                    oTimePickerDialog.show();
                                                }
                                            }, oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH), oCalendar.get(Calendar.DAY_OF_MONTH));
                                            // The date dialog cannot be closed by back or an
                                            // outside tap, only through its own buttons.
                                            oDatePickerDialog.setCancelable(false);
                                            oDatePickerDialog.setTitle("Select Date");
                                            oDatePickerDialog.show();
                                        }
                                    });
                                    dynamicView.addView(oDateEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(oDateEditText);
                                    break;
                                // Multi-line version of the TEXT field, with the same cap and
                                // watcher.
                                case "MTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialEditText oMEditText = new MaterialEditText(oContext);
                                    oMEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    oMEditText.setId(alViewCodes.get(j));
                                    oMEditText.setMaxCharacters(alViewLength.get(j));
                                    oMEditText.setFloatingLabel(2);
                                    oMEditText.setFloatingLabelText(alViewLabels.get(j));
                                    oMEditText.setFloatingLabelPadding(2);
                                    oMEditText.setSingleLine(false);
                                    oMEditText.setSingleLineEllipsis(true);
                                    oMEditText.setMaxCharacters(alViewLength.get(j));
                                    oMEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oMEditText.setShowClearButton(true);
                                    oMEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oMEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oMEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oMEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    oMEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(oMEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(oMEditText);
                                    break;
                                // Built like MTEXT but hidden together with its star; it still
                                // joins alDynamicViews and its watcher, and a mandatory flag still
                                // turns the group's dot red.
                                case "HTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialEditText oHMEditText = new MaterialEditText(oContext);
                                    oHMEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    oHMEditText.setId(alViewCodes.get(j));
                                    oHMEditText.setMaxCharacters(alViewLength.get(j));
                                    oHMEditText.setFloatingLabel(2);
                                    oHMEditText.setFloatingLabelText(alViewLabels.get(j));
                                    oHMEditText.setFloatingLabelPadding(2);
                                    oHMEditText.setSingleLine(false);
                                    oHMEditText.setSingleLineEllipsis(true);
                                    oHMEditText.setMaxCharacters(alViewLength.get(j));
                                    oHMEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    oHMEditText.setShowClearButton(true);
                                    oHMEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    oHMEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    oHMEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    oHMEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    oHMEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(oHMEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(oHMEditText);
                                    oHMEditText.setVisibility(View.GONE);
                                    starView.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                    if (alFlags.contains(true)) {
                        // Red when the group holds at least one mandatory field, green otherwise.
                        ivStatus.setImageResource(R.drawable.circle_red);
                    } else {
                        ivStatus.setImageResource(R.drawable.circle_green);
                    }
                    contentView.addView(headerView);
                }
            }

            // The submit area goes below all groups; its buttons and message view replace those of
            // any earlier load, since contentView was emptied above.
            View oEmbebView = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            updateVisitDetails = (CircularProgressButton) oEmbebView.findViewById(R.id.b_action_update_details);
            uploadPhoto = (CircularProgressButton) oEmbebView.findViewById(R.id.b_action_update_picture);
            tvMessage = (TextView) oEmbebView.findViewById(R.id.strMessage);
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(oEmbebView);
            contentView.setVisibility(View.VISIBLE);
        } catch (JSONException oException) {
            // JSON errors from the definitions or element access show the message in the error
            // view.
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, oException.getMessage());
        }
    }

    /**
     * Shows the message in a dialog whose single button closes it.
     */
    private void displayAlert(String stringMessage) {
        android.app.AlertDialog.Builder oAlertDialog = new android.app.AlertDialog.Builder(getActivity());
        oAlertDialog.setMessage(stringMessage);
        oAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        oAlertDialog.show();
    }

    /**
     * Trims the value and stores it at every index whose field code equals iViewID. Example: code
     * 9 at index 1 with " abc " stores "abc" there; an unknown code stores nothing.
     */
    private void fillDynamicData(int iViewID, String strValue) {
        ArrayList<String> oSuggestionData = new ArrayList<>();
        String strViewValue = strValue.trim();
        Log.e("strValue", strViewValue.isEmpty() ? "EMPTY" : strViewValue);
        for (int index2 = 0; index2 < alViewCodes.size(); index2++) {
            if (iViewID == alViewCodes.get(index2)) {
                Log.e("index", index2 + "");
                alViewValues.set(index2, strViewValue);
            }
        }
    }

    /**
     * Text watcher bound to one field code, used by TEXT, MTEXT and HTEXT inputs.
     */
    private class EditTextWatcher implements TextWatcher {

        int iViewCode;

        public EditTextWatcher(int iViewCode) {
            this.iViewCode = iViewCode;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Stores the full text after each change.
            fillDynamicData(iViewCode, charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the same text again once the change has been applied.
            fillDynamicData(iViewCode, editable.toString());
        }
    }

    /**
     * Required by Dispatcher; has no body here.
     */
    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Required by Dispatcher; replies to this fragment's requests are handled in onResultReceived.
     */
    @Override
    public void onTaskCompleted(String strOperationName, RequestSource oSource, String strResult) {

    }

    /**
     * Required by Dispatcher; has no body here.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    /**
     * Required by Dispatcher; has no body here.
     */
    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }
}
