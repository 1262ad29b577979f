/*
 * Builds a visit form at run time from a field list the server returns, collects the user's
 * entries, and submits them with the device location and an optional camera photo. Loading starts
 * in initializeUserInterface, which sends a GET_PARAM_LIST request. The reply reaches
 * onResultReceived, and loadFromCache turns each field record into a spinner or text input placed
 * under group header cards. Parallel lists indexed by a field's position in the reply hold each
 * field's code, type, label, rule and current value, and the text watchers and spinner listeners
 * keep the value list current through fillDynamicData. Submitting sends UPDATE_VISIT_DETAILS; on
 * success a pending photo is posted as UPLOAD_VISIT_IMAGE under the returned batch id, and the
 * form is reset after a delay.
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
 * Receives network replies as a Dispatcher through onResultReceived, and handles clicks on the
 * submit button, the photo button and the retry button through one onClick.
 */
public class TransmissionFragment extends Fragment implements Dispatcher, View.OnClickListener {

    /**
     * contentView holds the built form, errorView is the failure panel filled by
     * Commons.displayError, and progressView shows while the field list loads.
     */
    LinearLayout errorView, contentView;
    ProgressBar progressView;
    TextView errorMessage, tvMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    ProgressDialog progressDialog;
    /**
     * Both submit-panel buttons are created in loadFromCache, so they are null until the field
     * list has loaded and the form has been built.
     */
    CircularProgressButton updateVisitDetails, uploadPhoto;
    /**
     * Parallel lists with one entry per field record, in reply order: index i in each list
     * describes the same field. alViewCodes holds each field's code, which is also the Android
     * view id of its input. alViewLength holds the maximum character count, which is 0 when the
     * reply's length is empty.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>(), alViewLength = new ArrayList<>();
    /**
     * alViewValues holds the current trimmed entry for each field; it starts empty and only
     * fillDynamicData writes to it. alViewTypes holds LIST, TEXT, MTEXT, HTEXT or DATE, which
     * picks the widget, and alViewGrpNames decides which header card a field goes under.
     */
    ArrayList<String> alViewValues = new ArrayList<>(), alViewTypes = new ArrayList<>(), alViewLabels = new ArrayList<>(),
            alViewGrpNames = new ArrayList<>(), alDepValues = new ArrayList<>();
    /**
     * Dependency id per field, stored as -1 when the reply's DEP_ID is empty, kept alongside the
     * dependency values in alDepValues.
     */
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    /**
     * Input views in build order. Build order is grouped by header card, so it can differ from
     * reply order; code maps a view back to its field with alViewCodes.indexOf(view.getId()).
     */
    ArrayList<View> alDynamicViews = new ArrayList<>();
    /**
     * Required-field markers, one per field, each given the same id as the field's input.
     */
    ArrayList<TextView> alStars = new ArrayList<>();
    /**
     * alViewFlags holds "M" for a mandatory field. alViewOptions holds the raw option text of a
     * LIST field: options separated by "|", with an optional second set after a comma, as in
     * "A|B,C|D".
     */
    ArrayList<String> alViewFlags = new ArrayList<>(), alViewOptions = new ArrayList<>();
    /**
     * Set to this instance on load and passed to each request as its callback target, so replies
     * come back to onResultReceived.
     */
    public static Dispatcher oDispatcher;
    Context oContext;
    TinyDB oDatabase;
    Gson oGson;
    View mRootView;
    /**
     * Request code passed with the camera intent and matched again in onActivityResult.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Status dots of the header cards, one per group, cleared and rebuilt on every load.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<>();
    /**
     * strBatchCode is the Batch_ID from the last successful update; it is sent with the photo
     * upload, including retries, and cleared after a full success. tempBatchCode receives the same
     * id and is not cleared here.
     */
    private String strBatchCode = "", tempBatchCode = "";
    /**
     * Suffix of the request id USER_UID + millis. For example, UID "U7" and millis 123456 give
     * "U7123456". It is renewed when the form loads and after each successful submission.
     */
    long millis;
    /**
     * flagPhotoStatus drives the photo button: 0 means no photo, 1 means a photo captured but not
     * yet sent, and 2 means a photo whose upload failed and can be resent.
     */
    private int flagPhotoStatus, INDEX = 0;
    /**
     * Encoded form of the captured photo as produced by Commons.getBitMapAsString; empty when no
     * photo is attached.
     */
    private String bitmapAsString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root takes no layout parameters from the
        // container.
        mRootView = inflater.inflate(R.layout.other_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        return mRootView;
    }

    /**
     * Wires up the shell views and starts the field-list request; the form itself is built later,
     * when the reply arrives in onResultReceived.
     */
    private void initializeUserInterface() {
        // Must be set before any request is made, because each request takes oDispatcher as its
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

        // Without a network the field-list request is not sent and the error panel is shown
        // instead; the retry button repeats this same check and request.
        if (Commons.isNetworkAvailable(oContext)) {
            String mobileNo = oDatabase.getString("MOBILE_NO");
            // If building or starting the request throws, the empty catch leaves the error panel
            // and the spinner as they were.
            try {
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST)
                        .execute(new String[]{API.fGetParamList(mobileNo, oDatabase.getString("USER_TYPE"))});
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            // Offline, the network message is shown on the error panel and nothing loads until the
            // retry button is pressed.
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Serialises every field's current value as a JSON array in reply order, each entry holding
     * pValue and pCode as strings. For example, codes [12, 15] with values ["abc", ""] give
     * [{"pValue":"abc","pCode":"12"},{"pValue":"","pCode":"15"}]. Empty optional fields are still
     * included.
     */
    private String getJsonString() {
        JSONArray JSONArray = new JSONArray();
        for (int i = 0; i < alViewCodes.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("pValue", alViewValues.get(i));
                object.put("pCode", String.valueOf(alViewCodes.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray.put(object);
        }
        return JSONArray.toString();
    }

    /**
     * Dispatches by view id among the submit button, the photo button and the retry button on the
     * error panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_action_update_details) {
            Log.e("isPhotoAttached", "" + flagPhotoStatus);
            // Any message from an earlier attempt is hidden and the button is reset before the new
            // checks run.
            tvMessage.setVisibility(View.GONE);
            updateVisitDetails.setProgress(Config.RESET_PROGRESS);
            // Holds true for each field checked before the first empty mandatory field, then false
            // for that field. For example, values ["a", "", ""] with flags ["O", "M", "M"] give
            // [true, false]: the loop stops, only the second field shows an error, and no request
            // is sent.
            final ArrayList<Boolean> flags = new ArrayList<>();
            // Stops at the first mandatory field that is still empty
            for (int i = 0; i < alViewValues.size(); i++) {
                if (alViewValues.get(i).isEmpty() && alViewFlags.get(i).equals("M")) {
                    // The input is found by its id, which equals the field code. instanceof is
                    // false on a null result, so a field without a matching view gets no error
                    // text.
                    final View view = findDynamicView(alViewCodes.get(i));
                    flags.add(false);
                    switch (alViewTypes.get(i)) {
                        case "LIST":
                            if (view instanceof MaterialSpinner) {
                                ((MaterialSpinner) view).setError("Please select " + alViewLabels.get(i));
                            }
                            break;

                        case "DATE":
                        case "TEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setError("Please type " + alViewLabels.get(i));
                            }
                            break;
                    }
                    break;
                } else {
                    flags.add(true);
                }
            }
            // Location must be on before anything else is checked, because the request sends the
            // last latitude and longitude stored in TinyDB, which default to 0.0 when none is
            // stored.
            if (Commons.CheckGpsStatus(getActivity())) {
                if (!flags.contains(false)) {
                    // An offline submit ends through causeInterrupt, which shows the network
                    // message and leaves the form usable.
                    if (Commons.isNetworkAvailable(oContext)) {
                        try {
                            // Fields and both buttons are locked while the request runs.
                            // clearDynamicViews and uploadSuccess unlock everything after a delay,
                            // and causeInterrupt at once.
                            updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                            enableDynamicViews(false);
                            updateVisitDetails.setClickable(false);
                            uploadPhoto.setClickable(false);
                            // A captured photo is sent only after the update succeeds, so the
                            // photo button shows a waiting label in the meantime.
                            if (flagPhotoStatus == 1) {
                                uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                            }
                            uploadPhoto.setProgress(Config.RESET_PROGRESS);
                            // The request id is USER_UID followed by millis. The same id goes with
                            // the later photo upload, because millis is renewed only after the
                            // reset delay. The JSON payload comes from getJsonString and the
                            // coordinates from TinyDB.
                            new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS).execute(new String[]{API.fUpdateVisitDetailsNew(
                                    oDatabase.getString("USER_UID") + millis,
                                    oDatabase.getString("USER_UID"),
                                    oDatabase.getString("F_CODE"),
                                    getJsonString(),
                                    oDatabase.getDouble("getLatitude", 0.0),
                                    oDatabase.getDouble("getLongitude", 0.0))});
                        } catch (final MalformedURLException e) {
                            // These catches exist because the URL builder declares these checked
                            // exceptions; each one ends the attempt through causeInterrupt, which
                            // unlocks the form.
                            causeInterrupt("MalformedURLException Caught@UpdateVisitDetails");
                        } catch (URISyntaxException e) {
                            causeInterrupt("URISyntaxException Caught@UpdateVisitDetails");
                        }
                    } else {
                        causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                    }
                } else {
                    // Reached when a mandatory field is empty; that field already shows its own
                    // inline error.
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                }
            } else {
                // With location off, the user gets a non-cancelable dialog: Enable calls
                // MainActivity.mRefresher.refresh(), while Close or the back key finishes the host
                // activity.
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
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                                return true;
                            }
                        })
                        .show();
            }
        } else if (id == R.id.b_action_update_picture) {
            tvMessage.setVisibility(View.GONE);
            Log.e("isPhotoAttached", "" + flagPhotoStatus);
            uploadPhoto.setProgress(Config.RESET_PROGRESS);
            // The photo button acts according to flagPhotoStatus: 0 opens the camera, 1 drops the
            // captured photo and returns to 0, and 2 resends the failed upload under the batch id
            // kept from the last successful update.
            switch (flagPhotoStatus) {
                case 0:
                    capturePicture();
                    break;
                case 1:
                    // Removing the photo only clears local state; nothing has been sent for it
                    // yet.
                    bitmapAsString = "";
                    flagPhotoStatus = 0;
                    uploadPhoto.setIdleText(getString(R.string.add_photo));
                    uploadPhoto.setProgress(Config.RESET_PROGRESS);
                    break;
                case 2:
                    if (Commons.isNetworkAvailable(oContext)) {
                        uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                        // A retry posts the same image and request id. Its reply comes back as
                        // UPLOAD_VISIT_IMAGE and ends in uploadSuccess or uploadInterrupt.
                        new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(
                                new String[]{
                                        API.fUpdateVisitImageAPI(),
                                        API.fUpdateVisitImageParams(
                                                oDatabase.getString("USER_UID") + millis,
                                                strBatchCode, bitmapAsString, "V")}
                        );
                    } else {
                        uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                    }
                    break;
            }
        } else if (id == R.id.refreshView) {
            errorView.setVisibility(View.GONE);
            if (Commons.isNetworkAvailable(oContext)) {
                String mobileNo = oDatabase.getString("MOBILE_NO");
                try {
                    new Processor(oDispatcher, RequestSource.GET_PARAM_LIST)
                            .execute(new String[]{API.fGetParamList(mobileNo, oDatabase.getString("USER_TYPE"))});
                    errorView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
    }

    /**
     * Starts the camera only when some activity can handle the capture intent; otherwise the click
     * does nothing. The result arrives in onActivityResult under REQUEST_IMAGE_CAPTURE.
     */
    private void capturePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // startActivityFromFragment routes the result back to this fragment's
            // onActivityResult.
            getActivity().startActivityFromFragment(this, intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Copies a text input's content into alViewValues for one field code. Both onTextChanged and
     * afterTextChanged write the full current text, so the stored value matches the input after
     * each edit, and setText("") during a reset clears it.
     */
    private class EditTextWatcher implements TextWatcher {

        /**
         * Field code this watcher writes to; it equals the input's view id.
         */
        int viewCode;

        public EditTextWatcher(int iViewCode) {
            this.viewCode = iViewCode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            fillDynamicData(viewCode, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillDynamicData(viewCode, s.toString());
        }
    }

    /**
     * On a successful capture, the photo is encoded and held until the update succeeds, and
     * flagPhotoStatus becomes 1. Any other result drops the photo and shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                // When no output location is given, the camera returns its image as a Bitmap in
                // the "data" extra.
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                // Scaling to the bitmap's own width and height leaves its size unchanged.
                Bitmap scaled = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(scaled);
                flagPhotoStatus = 1;
                // The complete state on the photo button marks a photo that is ready to go with
                // the next update.
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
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

    /**
     * Linear search of the input views by id. It returns the first view whose id equals the given
     * field code, or null if none matches.
     */
    private View findDynamicView(int iViewCode) {
        for (View view : alDynamicViews) {
            if (view.getId() == iViewCode) {
                return view;
            }
        }
        return null;
    }

    /**
     * Turns every input on or off; used to lock the form while an update runs and to unlock it
     * afterwards.
     */
    private void enableDynamicViews(boolean flag) {
        for (int i = 0; i < alDynamicViews.size(); i++) {
            alDynamicViews.get(i).setEnabled(flag);
        }
    }

    /**
     * Success path for an update with no photo. It shows completion at once and asks VisitFragment
     * to reset its customer selection. After Config.POST_DELAY_TIME it unlocks both buttons,
     * renews millis so the next submission gets a new request id, refreshes ViewFragment, and
     * empties every input and its stored value.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        // The empty catch means a missing or failing VisitFragment dispatcher does not stop the
        // reset.
        try {
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception e) {
        }
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        INDEX = 0;
        strBatchCode = "";
        // The delay leaves the complete state visible on the button before it resets; until the
        // Runnable runs, both buttons stay unclickable because onClick locked them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                millis = System.currentTimeMillis();
                try {
                    // A failure of the ViewFragment refresh is swallowed, so the fields are still
                    // cleared.
                    ViewFragment.oRefresher.refresh();
                } catch (Exception e) {
                }
                // LIST values are cleared directly. TEXT and MTEXT values clear through their
                // EditTextWatcher when setText("") fires.
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    final View view = alDynamicViews.get(i);
                    view.setEnabled(true);
                    // Maps the view back to its field position through its code, because
                    // alDynamicViews is in group order while alViewTypes is in reply order.
                    switch (alViewTypes.get(alViewCodes.indexOf(view.getId()))) {
                        case "LIST":
                            if (view instanceof MaterialSpinner) {
                                ((MaterialSpinner) view).setSelection(0);
                            }
                            fillDynamicData(view.getId(), "");
                            break;
                        case "DATE":
                        case "TEXT":
                        case "MTEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            fillDynamicData(view.getId(), "");
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Success path after the photo upload. It shows both buttons complete and clears the batch id
     * and photo, so flagPhotoStatus returns to 0. After Config.POST_DELAY_TIME it unlocks the
     * buttons, renews millis and empties every field. Unlike clearDynamicViews, it does not reset
     * VisitFragment or refresh ViewFragment.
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                millis = System.currentTimeMillis();
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    final View view = alDynamicViews.get(i);
                    view.setEnabled(true);
                    switch (alViewTypes.get(alViewCodes.indexOf(view.getId()))) {
                        case "LIST":
                            if (view instanceof MaterialSpinner) {
                                ((MaterialSpinner) view).setSelection(0);
                                fillDynamicData(view.getId(), "");
                            }
                            break;
                        case "DATE":
                        case "TEXT":
                        case "MTEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            fillDynamicData(view.getId(), "");
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Receives each reply by its RequestSource. All three branches read the same shape: an
     * errorCode key means failure, with errorMessage as the text; otherwise the first object of
     * the Response array carries RESP_CODE and RESP_MSG, and only RESP_CODE 0 counts as success. A
     * reply with neither key, or a Response object without RESP_CODE, gets no further handling.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_PARAM_LIST:
                try {
                    // The spinner is hidden first so it goes away on every outcome, including the
                    // exception paths below.
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        JSONObject responseObject = new JSONObject(result);
                        if (responseObject.has("errorCode")) {
                            String errorMsg = responseObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errorMsg);
                        } else if (responseObject.has("Response")) {
                            JSONObject respObj = responseObject.getJSONArray("Response").getJSONObject(0);
                            if (respObj.has("RESP_CODE")) {
                                int RESP_CODE = respObj.getInt("RESP_CODE");
                                String RESP_MSG = respObj.getString("RESP_MSG");
                                if (RESP_CODE != 0) {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                } else {
                                    // A fresh millis gives the first submission of this form its
                                    // own request id.
                                    millis = System.currentTimeMillis();
                                    // The form is rebuilt from the whole reply string, which
                                    // loadFromCache parses again.
                                    loadFromCache(result);
                                    // For a PATROLLER user, the city selector, found by the
                                    // innerview id given to it in loadFromCache, starts hidden.
                                    if (oDatabase.getString("USER_TYPE").equals("PATROLLER")) {
                                        getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException ex) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, ex.getMessage());
                } catch (Exception ex) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, ex.getMessage());
                }
                break;
            case UPDATE_VISIT_DETAILS:
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("errorCode")) {
                            causeInterrupt(jsonObject.getString("errorMessage"));
                        } else if (jsonObject.has("Response")) {
                            JSONObject respObj = jsonObject.getJSONArray("Response").getJSONObject(0);
                            if (respObj.has("RESP_CODE")) {
                                int RESP_CODE = respObj.getInt("RESP_CODE");
                                String RESP_MSG = respObj.getString("RESP_MSG");
                                if (RESP_CODE != 0) {
                                    causeInterrupt(RESP_MSG);
                                } else {
                                    // Batch_ID is stored before the photo step, so both the
                                    // immediate upload and any later retry send it.
                                    strBatchCode = respObj.getString("Batch_ID");
                                    tempBatchCode = respObj.getString("Batch_ID");
                                    // With a captured photo the update is only half done: the
                                    // submit button shows complete while the upload runs, and the
                                    // form stays locked until uploadSuccess or uploadInterrupt.
                                    // Without a photo, the form is reset through
                                    // clearDynamicViews.
                                    if (flagPhotoStatus == 1) {
                                        if (Commons.isNetworkAvailable(oContext)) {
                                            Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                            updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(new String[]{
                                                    API.fUpdateVisitImageAPI(),
                                                    API.fUpdateVisitImageParams(
                                                            oDatabase.getString("USER_UID") + millis,
                                                            strBatchCode, bitmapAsString, "V"
                                                    )
                                            });
                                        } else {
                                            // With no network, the update stands but the photo is
                                            // marked as failed, so the photo button can resend it
                                            // later.
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    } else {
                                        clearDynamicViews();
                                    }
                                    // The server's message is shown in a dialog after every
                                    // successful update, with or without a photo.
                                    Commons.alertDialogFrag(getActivity(), RESP_MSG, getActivity());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure ends the attempt like a server error and unlocks the
                        // form.
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
            case UPLOAD_VISIT_IMAGE:
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("errorCode")) {
                            // Upload failures from any cause go to uploadInterrupt, which marks
                            // the photo for a retry.
                            uploadInterrupt(jsonObject.getString("errorMessage"));
                        } else if (jsonObject.has("Response")) {
                            JSONObject respObj = jsonObject.getJSONArray("Response").getJSONObject(0);
                            if (respObj.has("RESP_CODE")) {
                                int RESP_CODE = respObj.getInt("RESP_CODE");
                                String RESP_MSG = respObj.getString("RESP_MSG");
                                if (RESP_CODE != 0) {
                                    uploadInterrupt(RESP_MSG);
                                } else {
                                    uploadSuccess();
                                }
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
            default:
                break;
        }
    }

    /**
     * Failure of the visit update. The fields and both buttons become usable again.
     */
    private void causeInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
        updateVisitDetails.setClickable(true);
        // The submit button keeps its interrupted state until the next click resets it.
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Failure of the photo upload. The photo and batch id are kept and flagPhotoStatus becomes 2,
     * so the next press of the photo button resends them. Only the photo button becomes clickable
     * again; the fields and the submit button stay as they were.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Rebuilds the whole form from the Response array. A first pass fills the parallel lists, one
     * entry per record. A second pass makes one header card per distinct group name, in order of
     * first appearance, and fills it with that group's fields in reply order. The submit panel
     * goes last, and a JSON error shows its message on the error panel.
     */
    private void loadFromCache(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");

            // Everything from a previous load is cleared first, so a reload or retry does not add
            // a second copy of the fields or cards.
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

            // Photo and batch state are reset as well, since a rebuilt form starts a new visit.
            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String viewLabel = jsonObject1.getString("name");
                int viewCode = jsonObject1.getInt("code");
                String viewType = jsonObject1.getString("type");
                String viewLengthStr = jsonObject1.getString("length");
                int viewLength;
                // An empty length string becomes 0; otherwise the text is parsed as an integer.
                if (viewLengthStr.isEmpty()) {
                    viewLength = 0;
                } else {
                    viewLength = Integer.parseInt(viewLengthStr);
                }
                String viewList = jsonObject1.getString("list");
                String viewGroupName = jsonObject1.getString("grp_name");
                String viewFlag = jsonObject1.getString("flag");
                String DEP_VALUE = jsonObject1.getString("DEP_VALUE");
                String DEP_ID = jsonObject1.getString("DEP_ID");
                alViewCodes.add(viewCode);
                alViewTypes.add(viewType);
                alViewOptions.add(viewList);
                alViewLength.add(viewLength);
                alViewLabels.add(viewLabel);
                alViewGrpNames.add(viewGroupName);
                alViewFlags.add(viewFlag);
                alViewValues.add("");
                alDepValues.add(DEP_VALUE);
                // An empty DEP_ID is stored as -1: for example, "" gives -1 and "7" gives 7.
                alDepIDs.add(DEP_ID.isEmpty() ? -1 : Integer.parseInt(DEP_ID));
            }
            // alWorks records the group names that already have a card, so each name gets exactly
            // one card.
            ArrayList<String> alWorks = new ArrayList<>();
            ArrayList<ImageView> headerController = new ArrayList<>();
            idStatuses.clear();
            ArrayList<LinearLayout> llPayloads = new ArrayList<>();
            // One header card per group name, holding all fields of that group
            for (int i = 0; i < jsonArray.length(); i++) {
                // A card is created at the first field of each group. For example, groups [A, B,
                // A] give card A and then card B, with card A holding the first and third fields.
                if (!alWorks.contains(alViewGrpNames.get(i))) {
                    alWorks.add(alViewGrpNames.get(i));
                    // Card widget ids are the group's first field code plus fixed offsets: code 5
                    // gives arrow 1005, status dot 1000005 and payload 1000000005.
                    int arrowId = alViewCodes.get(i) + 1000;
                    int statusId = alViewCodes.get(i) + 1000000;
                    int innerId = alViewCodes.get(i) + 1000000000;
                    View cardView = getActivity().getLayoutInflater().inflate(R.layout.view_header_other, null);
                    final LinearLayout headerView = (LinearLayout) cardView.findViewById(R.id.headerView);
                    final LinearLayout payloadView = (LinearLayout) cardView.findViewById(R.id.payloadView);
                    payloadView.setVisibility(View.VISIBLE);
                    payloadView.setId(innerId);
                    llPayloads.add(payloadView);
                    final TextView tvHeader = (TextView) cardView.findViewById(R.id.tvHeader);
                    final ImageView ivStatus = (ImageView) cardView.findViewById(R.id.iv_status);
                    final ImageView ivArrow = (ImageView) cardView.findViewById(R.id.iv_arrow);
                    ivArrow.setId(arrowId);
                    ivStatus.setId(statusId);
                    headerController.add(ivArrow);
                    idStatuses.add(ivStatus);
                    tvHeader.setText(alViewGrpNames.get(i));
                    // Gets one true per mandatory field in the group; any true turns the group's
                    // status dot red, and otherwise it is green.
                    ArrayList<Boolean> alRedFlags = new ArrayList<>();
                    // Scans all records again and takes those in the same group, so fields keep
                    // reply order inside a card.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(j))) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            final LinearLayout dynamicView = (LinearLayout) view.findViewById(R.id.dynamicView);
                            final TextView starView = (TextView) view.findViewById(R.id.starView);
                            // The star shares the field code as its id; findDynamicView searches
                            // only alDynamicViews, so lookups still reach the input.
                            starView.setId(alViewCodes.get(j));
                            alStars.add(starView);
                            switch (alViewTypes.get(j)) {
                                case "LIST":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alRedFlags.add(true);
                                    }
                                    final MaterialSpinner spinner = new MaterialSpinner(oContext);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    spinner.setLayoutParams(params);
                                    spinner.setHint("Select " + alViewLabels.get(j));
                                    spinner.setId(alViewCodes.get(j));
                                    spinner.setFloatingLabelText(alViewLabels.get(j));
                                    // Only the first option set is shown at build time: "A|B,C|D"
                                    // splits on the comma to "A|B" and then on "|" to [A, B]. Text
                                    // with no comma is split on "|" alone.
                                    String[] strCodes = alViewOptions.get(j).contains(",") ? alViewOptions.get(j).split(",")[0].split("\\|") : alViewOptions.get(j).split("\\|");
                                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strCodes);
                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(spinnerAdapter);
                                    spinner.setPaddingSafe(0, 0, 0, 0);
                                    dynamicView.addView(spinner);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(spinner);
                                    // A city selector is inflated for every LIST field but
                                    // attached only when the inner index j is 1, that is, when the
                                    // reply's second record is a LIST field of this group. It
                                    // carries the innerview id that the PATROLLER code hides.
                                    View cityView = getActivity().getLayoutInflater().inflate(R.layout.city_selector, null);
                                    cityView.setId(R.id.innerview);
                                    if (j == 1) {
                                        payloadView.addView(cityView);
                                    }
                                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (oDatabase.getString("USER_TYPE").equals("PATROLLER")) {
                                                if (parent.getId() == alDynamicViews.get(0).getId()) {
                                                    View view1 = alDynamicViews.get(1);
                                                    if (view1 instanceof MaterialSpinner) {
                                                        ((MaterialSpinner) view1).setVisibility(View.VISIBLE);
                                                    }
                                                    String[] strings = alViewOptions.get(1).split(",");
                                                    if (position == 0) {
                                                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strings[0].split("\\|"));
                                                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) view1).setAdapter(categoryAdapter);
                                                    } else {
                                                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strings[1].split("\\|"));
                                                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) view1).setAdapter(categoryAdapter);
                                                    }
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                } else {
                                                    // A negative position stores an empty value instead
                                                    // of reading from the adapter.
                                                    if (position >= 0) {
                                                        fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                        fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    } else {
                                                        fillDynamicData(parent.getId(), "");
                                                        fillDynamicData(parent.getId(), "");
                                                    }
                                                }
                                            } else {
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                            if (oDatabase.getString("USER_TYPE").equals("PATROLLER")) {
                                                getActivity().findViewById(R.id.innerview).setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    break;

                                // TEXT is a single-line input capped at the field's length, with
                                // its value kept current by an EditTextWatcher.
                                case "TEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alRedFlags.add(true);
                                    }
                                    final MaterialEditText etPlainText = new MaterialEditText(oContext);
                                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    etPlainText.setLayoutParams(textLayoutParams);
                                    etPlainText.setId(alViewCodes.get(j));
                                    etPlainText.setMaxCharacters(alViewLength.get(j));
                                    etPlainText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    etPlainText.setFloatingLabelText(alViewLabels.get(j));
                                    etPlainText.setFloatingLabelPadding(2);
                                    etPlainText.setSingleLine(true);
                                    etPlainText.setSingleLineEllipsis(true);
                                    etPlainText.setMaxCharacters(alViewLength.get(j));
                                    etPlainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    etPlainText.setShowClearButton(true);
                                    etPlainText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    etPlainText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    etPlainText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    etPlainText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    etPlainText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(etPlainText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(etPlainText);
                                    break;

                                // MTEXT differs from TEXT only in allowing several lines.
                                case "MTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alRedFlags.add(true);
                                    }
                                    final MaterialEditText etMultiText = new MaterialEditText(oContext);
                                    LinearLayout.LayoutParams multiLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    etMultiText.setLayoutParams(multiLayoutParams);
                                    etMultiText.setId(alViewCodes.get(j));
                                    etMultiText.setMaxCharacters(alViewLength.get(j));
                                    etMultiText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    etMultiText.setFloatingLabelText(alViewLabels.get(j));
                                    etMultiText.setFloatingLabelPadding(2);
                                    etMultiText.setSingleLine(false);
                                    etMultiText.setSingleLineEllipsis(true);
                                    etMultiText.setMaxCharacters(alViewLength.get(j));
                                    etMultiText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    etMultiText.setShowClearButton(true);
                                    etMultiText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    etMultiText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    etMultiText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    etMultiText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    etMultiText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(etMultiText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(etMultiText);
                                    break;

                                // HTEXT is built like MTEXT, and its value is tracked and
                                // submitted, but the input and its star are hidden, so the user
                                // cannot see or edit it.
                                case "HTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alRedFlags.add(true);
                                    }
                                    final MaterialEditText etHugeText = new MaterialEditText(oContext);
                                    LinearLayout.LayoutParams hugeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    etHugeText.setLayoutParams(hugeLayoutParams);
                                    etHugeText.setId(alViewCodes.get(j));
                                    etHugeText.setMaxCharacters(alViewLength.get(j));
                                    etHugeText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    etHugeText.setFloatingLabelText(alViewLabels.get(j));
                                    etHugeText.setFloatingLabelPadding(2);
                                    etHugeText.setSingleLine(false);
                                    etHugeText.setSingleLineEllipsis(true);
                                    etHugeText.setMaxCharacters(alViewLength.get(j));
                                    etHugeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    etHugeText.setShowClearButton(true);
                                    etHugeText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    etHugeText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    etHugeText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    etHugeText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    etHugeText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(etHugeText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(etHugeText);
                                    // Hidden field: kept in the form but not shown
                                    etHugeText.setVisibility(View.GONE);
                                    starView.setVisibility(View.GONE);
                                    break;

                                // DATE is not focusable, so it cannot be typed into. Tapping it
                                // opens a date picker and then a time picker, and only a completed
                                // time choice writes the text and the value.
                                case "DATE":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        starView.setVisibility(View.GONE);
                                    } else {
                                        alRedFlags.add(true);
                                    }
                                    final MaterialEditText etDate = new MaterialEditText(oContext);
                                    etDate.setId(alViewCodes.get(j));
                                    LinearLayout.LayoutParams dateLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    etDate.setLayoutParams(dateLayoutParams);
                                    etDate.setFocusable(false);
                                    etDate.setFocusableInTouchMode(false);
                                    etDate.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    etDate.setFloatingLabelText(alViewLabels.get(j));
                                    etDate.setFloatingLabelPadding(2);
                                    etDate.setSingleLine(false);
                                    etDate.setSingleLineEllipsis(true);
                                    etDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    etDate.setShowClearButton(true);
                                    etDate.setHintTextColor(getResources().getColor(R.color.disabled));
                                    etDate.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    etDate.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    etDate.setHint("Select " + alViewLabels.get(j));
                                    etDate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Both pickers start at the current date and time in
                                            // the default time zone.
                                            final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                                    final String yearStr = String.valueOf(year);
                                                    // DatePicker months count from 0, hence the + 1.
                                                    final String monthStr = String.valueOf(month + 1);
                                                    final String dayStr = String.valueOf(dayOfMonth);
                                                    Calendar mcurrentTime = Calendar.getInstance();
                                                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                                    int minute = mcurrentTime.get(Calendar.MINUTE);
                                                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                        @Override
                                                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                            // The text reads day/month/year followed by a
                                                            // 24-hour time, with the minute padded to two digits
                                                            // but not the hour: day 5, month index 2, hour 9 and
                                                            // minute 5 give "5/3/" plus the year, then " 9:05".
                                                            String monthString = dayStr + "/" + monthStr + "/" + yearStr;
                                                            String timeString = selectedHour + ":" + (selectedMinute <= 9 ? "0" + selectedMinute : selectedMinute);
                                                            etDate.setText(monthString + " " + timeString);
                                                            // This input has no text watcher, so fillDynamicData
                                                            // records the value here directly.
                                                            fillDynamicData(etDate.getId(), monthString + " " + timeString);
                                                        }
                                                    }, hour, minute, true);
                                                    timePickerDialog.setTitle("Select Time");
                                                    timePickerDialog.show();
                                                }
                                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                            datePickerDialog.setCancelable(false);
                                            datePickerDialog.setTitle("Select Date");
                                            datePickerDialog.show();
                                        }
                                    });
                                    dynamicView.addView(etDate);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(etDate);
                                    break;

                            }
                        }
                    }
                    if (alRedFlags.contains(true)) {
                        ivStatus.setImageResource(R.drawable.circle_red);
                    } else {
                        ivStatus.setImageResource(R.drawable.circle_green);
                    }
                    contentView.addView(headerView);
                }
            }
            // The submit panel is added after all cards and supplies the two buttons and the
            // message line that onClick and the result handlers use.
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            updateVisitDetails = (CircularProgressButton) view.findViewById(R.id.b_action_update_details);
            uploadPhoto = (CircularProgressButton) view.findViewById(R.id.b_action_update_picture);
            tvMessage = (TextView) view.findViewById(R.id.strMessage);
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(view);
            contentView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
        }
    }

    /**
     * Shows a message with a single Ok button that only closes the dialog.
     */
    private void displayAlert(String stringMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(stringMessage);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Stores a trimmed value for every field whose code equals iViewCode, so duplicate codes all
     * receive it; a code with no match changes nothing. For example, code 12 with "  abc " stores
     * "abc" at the index of code 12.
     */
    private void fillDynamicData(int iViewCode, String strValue) {
        final ArrayList<String> alValues = new ArrayList<>();
        // Trimming means an entry made only of spaces counts as empty for the mandatory check in
        // onClick.
        strValue = strValue.trim();
        Log.e("strValue", strValue.isEmpty() ? "EMPTY" : strValue);
        for (int i = 0; i < alViewCodes.size(); i++) {
            if (iViewCode == alViewCodes.get(i)) {
                Log.e("index", "" + i);
                alViewValues.set(i, strValue);
            }
        }
    }

    @Override
    public void onDataReceived(Customer oCustomer) {
    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onTaskCompleted(String processId, RequestSource requestSource, String result) {

    }
}
