/*
 * A fragment that builds a visit form from a field list fetched from the server, sends the entered
 * values with stored coordinates, and can then upload one camera photo against the batch id the
 * server returns. A field-list request (from initializeUserInterface or onDataReceived(Customer))
 * comes back through onResultReceived, which hands the response to loadFromCache to create one
 * input view per field plus a submit layout. Text watchers and spinner selections copy each input
 * into alViewValues through fillDynamicData, and onClick checks those values before posting them.
 * The details response either starts the photo upload (when flagPhotoStatus is 1) or resets the
 * form through clearDynamicViews. Four parallel lists, flagPhotoStatus and strBatchCode are the
 * state these steps share, and the static vCustomerData receives every network result.
 */
package com.lorrotec.fleetmanager.fragments.jp.visit;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.JourneyActivity;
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
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatcher receives the results of Processor and PostProcessor requests, OnClickListener serves
 * the refresh button and the two submit-layout buttons, and OnItemSelectedListener serves every
 * spinner created at runtime in loadFromCache.
 */
public class Visit extends Fragment implements Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    View mRootView;
    Context oContext;
    LinearLayout contentView;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;

    /**
     * Key-value store read and written under the keys "MOBILE_NO", "F_CODE", "USER_UID",
     * "getLatitude", "getLongitude", "reloadGetParamAPI" and "getParamAPI".
     */
    TinyDB oDatabase;
    /**
     * Set to the fragment in initializeUserInterface and passed as the callback to every request
     * this class starts, so results go to whichever instance was initialized last.
     */
    public static Dispatcher vCustomerData;

    /**
     * alViewCodes, alViewValues, alViewTypes and alViewLabels are parallel: index i in each
     * describes the same field, in the order of the server's "Response" array, and loadFromCache
     * clears and refills all four together. alDynamicViews holds the views, one per TEXT or LIST
     * field. For fields code 5 TEXT "Remarks" then code 7 LIST "Status", the codes are [5, 7], the
     * types are ["TEXT", "LIST"] and the values start as ["", ""].
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    ArrayList<String> alViewValues = new ArrayList<>();
    ArrayList<String> alViewTypes = new ArrayList<>();
    ArrayList<String> alViewLabels = new ArrayList<>();
    ArrayList<View> alDynamicViews = new ArrayList<>();

    /**
     * Set by the two-argument constructor or read back from the arguments, and replaced by
     * onDataReceived(Customer). It supplies CUST_ID, CUST_FUNCTION and NAME to the requests.
     */
    private Customer mCustomer;

    /**
     * With no customer, initializeUserInterface sends no request, so the form stays empty until
     * onDataReceived(Customer) is called.
     */
    public static Visit newInstance() {
        return new Visit();
    }
    /**
     * The flag becomes hideView, which decides whether the form is hidden after a successful
     * submission.
     */
    public static Visit anotherInstance(Customer oCustomer, boolean status) {
        return new Visit(oCustomer, status);
    }

    /**
     * Needed when the system recreates the fragment; the customer and flag are then read from the
     * arguments in initializeUserInterface.
     */
    public Visit() {

    }

    /**
     * The customer and the flag are kept in the arguments too, for the fragment the system
     * recreates through the no-argument constructor.
     */
    public Visit(Customer oCustomer, boolean status) {
        mCustomer = oCustomer;
        hideView = status;
        Bundle args = new Bundle();
        // putSerializable only accepts a Serializable, so Customer has to implement it for this
        // call to compile.
        args.putSerializable("data", oCustomer);
        args.putBoolean("hideView", status);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        mRootView = inflater.inflate(R.layout.layout_visit, null);
        initializeUserInterface();
        return mRootView;
    }

    /**
     * Binds the fixed views, registers this fragment as the dispatcher and restores the customer.
     * When a customer is present and the network is up, it requests the field list and shows the
     * progress view until onResultReceived handles GET_PARAM_LIST.
     */
    private void initializeUserInterface() {
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        // Must be set before the requests below, which take vCustomerData as their callback.
        vCustomerData = this;

        contentView = mRootView.findViewById(R.id.contentView);
        errorView = mRootView.findViewById(R.id.errorView);
        progressView = mRootView.findViewById(R.id.progressView);
        errorMessage = mRootView.findViewById(R.id.errorMessage);
        errorDrawable = mRootView.findViewById(R.id.errorDrawable);
        refreshView = mRootView.findViewById(R.id.refreshView);

        refreshView.setOnClickListener(this);

        // The arguments are used only when the constructor has not already set mCustomer, as
        // happens when the fragment is recreated through the no-argument constructor.
        if (mCustomer == null && getArguments() != null) {
            mCustomer = (Customer) getArguments().getSerializable("data");
            hideView = getArguments().getBoolean("hideView");
        }
        if(mCustomer != null) {
            if (Commons.isNetworkAvailable(oContext)) {
                String strUserId = oDatabase.getString("MOBILE_NO");
                try {
                    // With F_CODE "F004", the second argument is "MARK_VISIT|" followed by the
                    // customer's name; otherwise it is just "MARK_VISIT". onDataReceived(Customer)
                    // applies the same rule.
                    if(oDatabase.getString("F_CODE").equals("F004")) {
                        new Processor(vCustomerData, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strUserId, "MARK_VISIT|"+mCustomer.getNAME()));
                    }
                    else
                        new Processor(vCustomerData, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strUserId, "MARK_VISIT"));
                    errorView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                } catch (MalformedURLException e) {

                } catch (URISyntaxException e) {

                }
            } else {
                // With no network the error panel shows instead. Its refresh button leads through
                // onClick to onDataReceived(Customer) for another attempt.
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }
    }

    /**
     * Turns the field values into a JSON array with one object per field, each holding pValue (the
     * entered text or the selected item) and pCode (the field code as a string). For codes [5, 7]
     * with values ["ok", "Done"], the array has two objects: {pValue "ok", pCode "5"} and {pValue
     * "Done", pCode "7"}. With zero fields the result is "[]".
     */
    private String getJsonString() {
        JSONArray jsonArray = new JSONArray();

        for (int iIndex = 0; iIndex < alViewCodes.size(); iIndex++) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("pValue", alViewValues.get(iIndex));
                jsonObject.put("pCode", String.valueOf(alViewCodes.get(iIndex)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    @Override
    public void onClick(View view) {
        // The submit and photo buttons exist only after loadFromCache has inflated the submit
        // layout and registered this listener on them.
        switch (view.getId()) {

            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", String.valueOf(flagPhotoStatus));
                tvMessage.setVisibility(View.GONE);
                // Clears any earlier complete or error state on the button before the new check.
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                ArrayList<Boolean> alBlankData = new ArrayList<>();

                // Stop at the first empty field and flag it
                for (int iIndex = 0; iIndex < alViewValues.size(); iIndex++) {
                    // alBlankData gets true for each filled field up to the first empty one, then
                    // false for that field, so only one field shows an error at a time. For values
                    // ["a", "", ""], alBlankData becomes [true, false], and only the second field
                    // is marked.
                    if (alViewValues.get(iIndex).isEmpty()) {
                        View vInputView = alDynamicViews.get(iIndex);
                        alBlankData.add(false);

                        // TEXT fields set the error on their MaterialEditText and LIST fields on
                        // their MaterialSpinner. Any other type gets no visible error, but the
                        // submission is still blocked.
                        switch (alViewTypes.get(iIndex)) {
                            case "TEXT":
                                if (vInputView instanceof MaterialEditText) {
                                    ((MaterialEditText) vInputView).setError("Please type your " + alViewLabels.get(iIndex));
                                }
                                break;

                            case "LIST":
                                if (vInputView instanceof MaterialSpinner) {
                                    ((MaterialSpinner) vInputView).setError("Please select " + alViewLabels.get(iIndex));
                                }
                                break;
                        }
                        // This break leaves the for loop; the breaks inside the switch only leave
                        // the switch.
                        break;

                    } else {
                        alBlankData.add(true);
                    }
                }

                // GPS is checked first, so with location services off the location prompt appears
                // even when a field is empty, and the input-error snackbar is not shown.
                if(Commons.CheckGpsStatus(getActivity())) {
                    // With zero fields alBlankData is empty and holds no false, so the request
                    // goes out with "[]".
                    if (!alBlankData.contains(false)) {
                        if (Commons.isNetworkAvailable(oContext)) {
                            updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                            // Fields and both buttons are locked during the request.
                            // causeInterrupt unlocks them on failure, and clearDynamicViews or
                            // uploadSuccess unlock them after the delay on success.
                            enableDynamicViews(false);

                            try {
                                updateVisitDetails.setClickable(false);
                                uploadPhoto.setClickable(false);

                                // An attached photo is not sent yet. It waits for the Batch_ID
                                // that comes back in the UPDATE_VISIT_DETAILS response.
                                if(flagPhotoStatus == 1)
                                    uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));

                                uploadPhoto.setProgress(Config.RESET_PROGRESS);

                                // Sends the customer id, the stored USER_UID, CUST_FUNCTION and
                                // the JSON from getJsonString. Latitude and longitude are read
                                // from TinyDB and fall back to 0 when nothing is stored.
                                new Processor(vCustomerData, RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateVisitDetailsNew(mCustomer.getCUST_ID(), oDatabase.getString("USER_UID"), mCustomer.getCUST_FUNCTION(), getJsonString(),
                                        oDatabase.getDouble("getLatitude", 0), oDatabase.getDouble("getLongitude", 0)));
                            } catch (MalformedURLException e) {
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
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");

                    // A dialog that can't be cancelled. The positive button asks JourneyActivity's
                    // refresher to refresh, and the negative button and the back key both finish
                    // the hosting activity.
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setTitle(getString(R.string.app_name) + " says,")
                            .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JourneyActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(getString(R.string.close),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Because onKey returns true for every key, no key event
                                    // reaches the dialog's default handling while it is shown.
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                    return true;
                                }
                            }).show();
                }
                break;

            // Besides the three states noted below, the button's progress shows the state:
            // complete once a photo is attached, interrupted after a failed upload.
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", String.valueOf(flagPhotoStatus));
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // 0: no photo, 1: photo attached, 2: upload failed
                switch (flagPhotoStatus) {
                    // No photo yet: open the camera; onActivityResult then moves the state to 1.
                    case 0:
                        capturePicture();
                        break;

                    // Tapping while a photo is attached discards it and restores the idle label,
                    // which depends on F_CODE as it does in uploadSuccess.
                    case 1:
                        bitmapAsString = "";
                        flagPhotoStatus = 0;

                        if(oDatabase.getString("F_CODE").equals("F004")) {
                            uploadPhoto.setIdleText("EB Meter Reading Photo");
                            uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        }
                        else {
                            uploadPhoto.setIdleText(getString(R.string.add_photo));
                            uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        }
                        break;

                    // Retry after a failed upload. It reuses strBatchCode from the last successful
                    // details submission and the stored bitmapAsString, so the details are not
                    // sent again.
                    case 2:
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);

                            new PostProcessor(vCustomerData, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(mCustomer.getCUST_ID(), strBatchCode,
                                    bitmapAsString, "V"));

                        } else {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;

            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                onDataReceived(mCustomer);
                break;
        }
    }

    /**
     * These three views come from the submit layout inflated in loadFromCache and are null until
     * it has run; each rebuild replaces them.
     */
    CircularProgressButton updateVisitDetails;
    CircularProgressButton uploadPhoto;
    TextView tvMessage;

    /**
     * Photo state as described in onClick. It is set in onActivityResult, uploadInterrupt,
     * uploadSuccess and loadFromCache, and by the discard path in onClick.
     */
    private int flagPhotoStatus;
    /**
     * Holds the Batch_ID from a successful details response. The photo upload needs it, and
     * uploadSuccess and loadFromCache clear it.
     */
    private String strBatchCode = "";
    private String tempBatchCode = "";
    private int INDEX = 0;
    /**
     * The captured photo encoded by Commons.getBitMapAsString, sent as the image parameter of the
     * upload.
     */
    private String bitmapAsString = "";

    /**
     * Sent with the camera intent and checked in onActivityResult, so results of other requests
     * are ignored.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;

    /**
     * Launches only if some activity can handle ACTION_IMAGE_CAPTURE; otherwise nothing happens
     * and the state stays 0. startActivityFromFragment sends the result back to this fragment's
     * onActivityResult.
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

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Without an output URI, the camera returns a small bitmap in the "data"
                    // extra. createScaledBitmap with the same width and height gives a bitmap of
                    // unchanged size.
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    imageBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                    bitmapAsString = Commons.getBitMapAsString(imageBitmap);

                    flagPhotoStatus = 1;
                    // The complete progress marks a photo as attached; the next tap takes the
                    // discard path.
                    uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
                    break;

                // Any other result code, such as a cancelled capture, drops any earlier photo and
                // shows a failure toast.
                default:
                    flagPhotoStatus = 0;
                    bitmapAsString = "";
                    Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
                    break;
            }
        }
    }

    /**
     * Locks or unlocks every field created in loadFromCache in one pass.
     */
    private void enableDynamicViews(boolean state) {
        for(int iIndex = 0; iIndex < alDynamicViews.size(); iIndex++) {
            alDynamicViews.get(iIndex).setEnabled(state);
        }
    }

    /**
     * Success path of a submission without a photo. The button shows complete, the VisitFragment
     * dispatcher resets its customer selection and a toast appears right away; the reset itself
     * waits Config.POST_DELAY_TIME.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        VisitFragment.oDispatcher.onResetCustomerSelection();
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));

        INDEX = 0;
        strBatchCode = "";

        // Until this runnable runs, the button keeps its complete state and stays unclickable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                ViewFragment.oRefresher.refresh();

                for (int iIndex = 0; iIndex < alDynamicViews.size(); iIndex++) {
                    View vInputView = alDynamicViews.get(iIndex);
                    vInputView.setEnabled(true);

                    // Emptying a text field fires its EditTextWatcher, which writes "" back into
                    // alViewValues. Spinners are returned to item 0, and their stored value
                    // follows through onItemSelected whenever the listener fires.
                    switch (alViewTypes.get(iIndex)) {
                        case "TEXT":
                            if (vInputView instanceof MaterialEditText) {
                                ((MaterialEditText) vInputView).setText("");
                            }
                            break;

                        case "LIST":
                            if (vInputView instanceof MaterialSpinner) {
                                ((MaterialSpinner) vInputView).setSelection(0);
                            }
                            break;
                    }
                }

                // This check runs once after the fields are reset, also when there are zero
                // fields.
                if (hideView) {
                    // With hideView the form is hidden, ViewPlanDetailedActivity is refreshed and
                    // messageView is shown; otherwise VisitFragment's refresher runs.
                    contentView.setVisibility(View.GONE);
                    ViewPlanDetailedActivity.oRefresher.refresh();

                    TextView v = mRootView.findViewById(R.id.messageView);
                    v.setVisibility(View.VISIBLE);
                } else {
                    VisitFragment.oRefresher.refresh();
                }
            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Set from the constructor or the arguments. In clearDynamicViews and uploadSuccess it decides
     * whether the form is hidden after a successful submission.
     */
    boolean hideView;

    /**
     * End of the photo path. It resets the photo state, batch code and label at once, then after
     * Config.POST_DELAY_TIME unlocks both buttons and empties the fields. With hideView it also
     * hides the form and refreshes ViewFragment and ViewPlanDetailedActivity; without it, unlike
     * clearDynamicViews, no refresher runs.
     */
    private void uploadSuccess() {
        Commons.displayTastyToast(oContext, 0, getString(R.string.upload_success));
        VisitFragment.oDispatcher.onResetCustomerSelection();
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);

        strBatchCode = "";
        INDEX = 0;
        flagPhotoStatus = 0;
        bitmapAsString = "";

        if(oDatabase.getString("F_CODE").equals("F004"))
            uploadPhoto.setIdleText("EB Meter Reading Photo");
        else
            uploadPhoto.setIdleText(getString(R.string.add_photo));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hideView) {
                    TextView v = mRootView.findViewById(R.id.messageView);
                    v.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    ViewFragment.oRefresher.refresh();
                    ViewPlanDetailedActivity.oRefresher.refresh();
                }
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);

                for (int iIndex = 0; iIndex < alDynamicViews.size(); iIndex++) {
                    View vInputView = alDynamicViews.get(iIndex);
                    vInputView.setEnabled(true);

                    switch (alViewTypes.get(iIndex)) {
                        case "TEXT":
                            if (vInputView instanceof MaterialEditText) {
                                ((MaterialEditText) vInputView).setText("");
                            }
                            break;

                        case "LIST":
                            if (vInputView instanceof MaterialSpinner) {
                                ((MaterialSpinner) vInputView).setSelection(0);
                            }
                            break;
                    }

                }
            }
        }, Config.POST_DELAY_TIME);

    }

    @Override
    public void onResultReceived(RequestSource from, String strResponse) {
        switch (from) {
            case GET_PARAM_LIST:
                try {
                    progressView.setVisibility(View.GONE);

                    // A null or empty response can't be parsed, so the error panel shows an
                    // invalid-response message.
                    if(strResponse == null || strResponse.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(strResponse);
                    if (jsonObject.has("errorCode")) {
                        String strMessage = jsonObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                    } else if (jsonObject.has("Response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        // For this request the same array is also the field list: loadFromCache
                        // reads name, code, type, length and list from each element, including the
                        // first one that holds RESP_CODE.
                        JSONObject jsonData = jsonArray.getJSONObject(0);

                        if (jsonData.has("RESP_CODE")) {
                            int iResponseCode = jsonData.getInt("RESP_CODE");
                            String strResponseMessage = jsonData.getString("RESP_MSG");

                            // A non-zero code still builds the form, then shows the server message
                            // in the error panel. Both branches set reloadGetParamAPI to true,
                            // which is also its default in onDataReceived, so within this class
                            // onDataReceived always fetches again. The cached string is used only
                            // if other code sets the flag to false.
                            if (iResponseCode != 0) {
                                oDatabase.putBoolean("reloadGetParamAPI", true);
                                loadFromCache(strResponse);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strResponseMessage);
                            } else {
                                errorView.setVisibility(View.GONE);
                                loadFromCache(strResponse);
                                oDatabase.putBoolean("reloadGetParamAPI", true);
                                // Keeps the raw response so loadFromCache can rebuild the form
                                // from it without a request.
                                oDatabase.putString("getParamAPI", strResponse);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GetParamList");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@ParamList");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@ParamList");
                }
                break;

            // A success stores Batch_ID. Then either the photo upload starts, tagged with that id,
            // or clearDynamicViews runs. In both cases the server message is shown with
            // alertDialogFrag, even when the upload can't start for lack of network.
            case UPDATE_VISIT_DETAILS:
                if(strResponse == null || strResponse.isEmpty()) {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    if (jsonObject.has("errorCode")) {
                        String strMessage = jsonObject.getString("errorMessage");
                        causeInterrupt(strMessage);
                    } else if (jsonObject.has("Response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        JSONObject jsonData = jsonArray.getJSONObject(0);

                        if (jsonData.has("RESP_CODE")) {
                            int iResponseCode = jsonData.getInt("RESP_CODE");
                            String strResponseMessage = jsonData.getString("RESP_MSG");

                            if (iResponseCode != 0) {
                                causeInterrupt(strResponseMessage);
                            } else {
                                strBatchCode = jsonData.getString("Batch_ID");
                                tempBatchCode = jsonData.getString("Batch_ID");

                                if (flagPhotoStatus == 1) {
                                    if (Commons.isNetworkAvailable(oContext)) {
                                        Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                        uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);

                                        new PostProcessor(vCustomerData, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(mCustomer.getCUST_ID(),
                                                strBatchCode, bitmapAsString, "V")
                                        );

                                    } else {
                                        // Setting the state to 2 here makes the next photo-button
                                        // tap retry with the batch code just stored.
                                        uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                    }
                                } else {
                                    clearDynamicViews();
                                }

                                Commons.alertDialogFrag(getActivity(), strResponseMessage, getActivity());
                            }
                        }
                    }
                } catch (JSONException e) {
                    causeInterrupt("JSONException Caught@UpdateVisitDetails");
                }
                break;

            // Any failure, including a parse error, goes through uploadInterrupt and leaves the
            // state at 2 for a retry; only RESP_CODE 0 leads to uploadSuccess.
            case UPLOAD_VISIT_IMAGE:
                if(strResponse == null || strResponse.isEmpty()) {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    if (jsonObject.has("errorCode")) {
                        String strMessage = jsonObject.getString("errorMessage");
                        uploadInterrupt(strMessage);
                    } else if (jsonObject.has("Response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        JSONObject jsonData = jsonArray.getJSONObject(0);

                        if (jsonData.has("RESP_CODE")) {
                            int iResponseCode = jsonData.getInt("RESP_CODE");
                            String strResponseMessage = jsonData.getString("RESP_MSG");

                            if (iResponseCode != 0) {
                                uploadInterrupt(strResponseMessage);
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
                break;
        }
    }

    /**
     * Undoes the lock set in onClick after a failed submission. flagPhotoStatus is left unchanged,
     * so an attached photo is kept for the next try.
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
     * The details are already stored under strBatchCode, so only the image needs sending again.
     * State 2 sends the next photo-button tap to the retry path, and the fields stay locked.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Left empty; this fragment acts only on onResultReceived and onDataReceived(Customer).
     */
    @Override
    public void onTaskCompleted(String strTag, RequestSource from, String strResponse) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Also reached from the refresh button with the current customer. It either fetches the field
     * list again or rebuilds the form from the cached response.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {
        mCustomer = oCustomer;

        // An unset flag reads as true, so the first call always fetches from the server.
        if (oDatabase.getBoolean("reloadGetParamAPI", true)) {
            if (Commons.isNetworkAvailable(oContext)) {
                String strUserId = oDatabase.getString("MOBILE_NO");
                try {
                    if(oDatabase.getString("F_CODE").equals("F004")) {
                        new Processor(vCustomerData, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strUserId, "MARK_VISIT|"+oCustomer.getNAME()));
                    } else {
                        new Processor(vCustomerData, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strUserId, "MARK_VISIT"));
                    }
                    errorView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                } catch (MalformedURLException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, e.getMessage());
                } catch (URISyntaxException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, e.getMessage());
                }
            } else {
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } else {
            // Builds the form from the response cached under getParamAPI in onResultReceived.
            loadFromCache(oDatabase.getString("getParamAPI"));
        }
    }

    /**
     * Rebuilds the whole form from a field-list response, whether fresh or cached. It empties the
     * lists and views, drops any attached photo and batch code, adds one view per TEXT or LIST
     * field with the view id set to the field code, then appends the submit layout. A JSON error
     * leaves the form partly built and shows the error panel.
     */
    private void loadFromCache(String strResponse) {
        try {
            JSONObject jsonConstructor = new JSONObject(strResponse);
            JSONArray jsonArray = jsonConstructor.getJSONArray("Response");

            alViewCodes.clear();
            alViewValues.clear();
            alViewTypes.clear();
            alDynamicViews.clear();
            alViewLabels.clear();

            contentView.removeAllViews();

            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";

            for (int iIndex = 0; iIndex < jsonArray.length(); iIndex++) {
                JSONObject jsonData = jsonArray.getJSONObject(iIndex);

                String strName = jsonData.getString("name");
                int iCode = jsonData.getInt("code");
                String strType = jsonData.getString("type");
                int iLength = jsonData.getInt("length");
                String strList = jsonData.getString("list");

                alViewCodes.add(iCode);
                alViewTypes.add(strType);
                alViewLabels.add(strName);
                alViewValues.add("");

                switch (strType) {
                    case "LIST":
                        MaterialSpinner vSpinner = new MaterialSpinner(oContext);
                        vSpinner.setHint("Select a " + strName);
                        // The view id is the field code; onItemSelected uses it to find the field
                        // in fillDynamicData.
                        vSpinner.setId(iCode);
                        vSpinner.setFloatingLabelText(strName);

                        // The list string is split on "|": "Open|Closed" gives two items. An empty
                        // string gives a single empty item.
                        String[] aListItems = strList.split("\\|");
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, aListItems);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        vSpinner.setAdapter(adapter);
                        vSpinner.setPaddingSafe(0, 0, 0, 0);
                        vSpinner.setOnItemSelectedListener(this);

                        contentView.addView(vSpinner);

                        alDynamicViews.add(vSpinner);
                        break;

                    case "TEXT":
                        MaterialEditText vEditText = new MaterialEditText(oContext);
                        vEditText.setId(iCode);
                        // The length from the server sets the character limit shown by the field.
                        vEditText.setMaxCharacters(iLength);
                        vEditText.setFloatingLabel(2);
                        vEditText.setFloatingLabelText(strName);
                        vEditText.setFloatingLabelPadding(2);
                        vEditText.setSingleLine(false);
                        vEditText.setSingleLineEllipsis(true);
                        vEditText.setMaxCharacters(iLength);
                        vEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                        vEditText.setShowClearButton(true);
                        vEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                        vEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        vEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                        // Each watcher carries its field's code, so every edit updates only that
                        // field's value.
                        vEditText.addTextChangedListener(new EditTextWatcher(iCode));
                        vEditText.setHint("Enter your " + strName);

                        contentView.addView(vEditText);

                        alDynamicViews.add(vEditText);
                        break;

                }
            }

            // The layout depends on F_CODE; both variants supply the same three view ids, so the
            // code after this does not need to know which one was used.
            if (oDatabase.getString("F_CODE").equals("F004")) {
                View vSubmitDetails = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details_new, null);
                updateVisitDetails = vSubmitDetails.findViewById(R.id.b_action_update_details);
                uploadPhoto = vSubmitDetails.findViewById(R.id.b_action_update_picture);
                tvMessage = vSubmitDetails.findViewById(R.id.strMessage);

                updateVisitDetails.setIndeterminateProgressMode(true);
                uploadPhoto.setIndeterminateProgressMode(true);

                updateVisitDetails.setOnClickListener(this);
                uploadPhoto.setOnClickListener(this);

                contentView.addView(vSubmitDetails);
            } else {
                View vSubmitDetails = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
                updateVisitDetails = vSubmitDetails.findViewById(R.id.b_action_update_details);
                uploadPhoto = vSubmitDetails.findViewById(R.id.b_action_update_picture);
                tvMessage = vSubmitDetails.findViewById(R.id.strMessage);

                updateVisitDetails.setIndeterminateProgressMode(true);
                uploadPhoto.setIndeterminateProgressMode(true);

                updateVisitDetails.setOnClickListener(this);
                uploadPhoto.setOnClickListener(this);

                contentView.addView(vSubmitDetails);
            }
            contentView.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@GetParamList");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A negative position is treated as no selection and stores "", which then fails the
        // empty-field check on submit.
        if (position >= 0) {
            String fZone = adapterView.getItemAtPosition(position).toString();
            fillDynamicData(adapterView.getId(), fZone);
        } else {
            fillDynamicData(adapterView.getId(), "");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Scans the codes and writes the value at every index whose code matches. If two fields share
     * a code, one change updates both entries.
     */
    private void fillDynamicData(int iViewCode, String strValue) {
        for (int iIndex = 0; iIndex < alViewCodes.size(); iIndex++) {
            if (iViewCode == alViewCodes.get(iIndex))
                alViewValues.set(iIndex, strValue);
        }
    }

    /**
     * After each edit, copies the field's full text into alViewValues under its code, so the
     * stored value always matches what is on screen, including "" after the field is cleared.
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

        }

        @Override
        public void afterTextChanged(Editable editable) {
            fillDynamicData(viewCode, editable.toString());
        }
    }
}
