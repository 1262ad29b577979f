/*
 * Builds a visit form from a field list the server sends, collects what the user enters, submits
 * it, and then uploads an optional photo tied to the saved visit. A GET_PARAM_LIST request, sent
 * on load or refresh, is answered in onResultReceived, which passes the reply to loadFromCache;
 * that method creates the grouped input views and the parallel per-field lists. Watchers and
 * spinner listeners copy each entry into alViewValues through fillDynamicData. The submit button
 * checks mandatory fields and sends the values as JSON; the batch id in a successful reply is
 * reused by the image upload, and flagPhotoStatus and millis carry state between these
 * asynchronous steps.
 */
package com.lorrotec.fleetmanager.fragments.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import com.lorrotec.fleetmanager.TowerJourneyActivity;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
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

public class TowerVisitFragment extends Fragment implements Refresher, Dispatcher, View.OnClickListener {


    /**
     * Set when the field list loads and again after each reset. It is appended to USER_UID to form
     * the first argument of both the details request and the image request, so a visit and its
     * photo share one value, for example "U7" + 1234 gives "U71234".
     */
    long millis;
    /**
     * Request code for the camera intent; onActivityResult ignores any result whose code differs.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Static handle set to the newest instance in initializeUserInterface, so other code can reach
     * it without a reference; its refresh() body here is empty.
     */
    public static Refresher oRefresher;
    /**
     * Field list asked for on load and on refresh; TowerMarkVisitFragment asks for MARK_VISIT.
     */
    String strFormKey = "TOWER_PROJECTS";
    View mRootView;
    Context oContext;
    TinyDB oDatabase;
    /**
     * Set to this fragment in initializeUserInterface and passed to every Processor and
     * PostProcessor, so their replies come back to onResultReceived.
     */
    Dispatcher oDispatcher;
    LinearLayout errorView;
    ImageView errorDrawable;
    TextView errorMessage;
    ProgressBar progressView;
    AppCompatButton refreshView;
    LinearLayout contentView;
    TextView tvMessage;
    /**
     * Assigned only in loadFromCache, along with tvMessage, so the submit and photo branches of
     * onClick and both reset methods depend on a successful field load first.
     */
    CircularProgressButton updateVisitDetails,uploadPhoto;


    Gson oGson;
    /**
     * alViewCodes through alDepIDs are parallel lists: position i in each describes the i-th
     * non-CAMERA entry of the last loaded response. loadFromCache clears and refills them
     * together.
     */
    ArrayList<Integer> alViewCodes=new ArrayList<>();
    ArrayList<Integer> alViewLength=new ArrayList<>();
    ArrayList<String> alViewValues=new ArrayList<>();
    ArrayList<String> alViewTypes=new ArrayList<>();
    ArrayList<String> alViewLabels=new ArrayList<>();
    /**
     * Filled group by group rather than in response order, so position i matches the other lists
     * only when each group's fields arrive one after another. Example: groups A, B, A give views
     * in order 0, 2, 1 while values stay in order 0, 1, 2.
     */
    ArrayList<View> alDynamicViews=new ArrayList<>();
    ArrayList<String> alViewGrpNames=new ArrayList<>();
    /**
     * DEP_ID of each field parsed as an int, or -1 when the server sends an empty string.
     */
    ArrayList<Integer> alDepIDs=new ArrayList<>();
    ArrayList<String> alDepValues=new ArrayList<>();
    /**
     * One star label per built field, added in the same group-by-group order as alDynamicViews;
     * the dependency handlers index both lists with the same positions.
     */
    ArrayList<TextView> alStars=new ArrayList<>();

    /**
     * "M" marks a field as mandatory for the submit check and keeps its star visible; any other
     * flag makes it optional.
     */
    ArrayList<String> alViewFlags = new ArrayList<>();
    /**
     * Raw "list" string from the server; LIST fields split it on "," and "|" to build their
     * choices.
     */
    ArrayList<String> alViewOptions = new ArrayList<>();

    /**
     * One status icon per group header, rebuilt on every load.
     */
    final ArrayList<ImageView> idStatuses=new ArrayList<>();



    /**
     * Batch_ID from the last successful details update; the image upload sends it so the photo
     * attaches to that visit.
     */
    private String strBatchCode = "";
    private String tempBatchCode = "";
    private int INDEX = 0;
    /**
     * Encoded photo produced by Commons.getBitMapAsString, or empty when no photo is held.
     */
    private String bitmapAsString = "";
    /**
     * 0 means no photo, 1 means a captured photo is waiting for upload, and 2 means an upload
     * failed and the next tap on the photo button retries it.
     */
    private int flagPhotoStatus;

    public static TowerVisitFragment newInstance() {

        TowerVisitFragment oJPFragment=new TowerVisitFragment();
        return oJPFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied until
        // the fragment manager attaches the view.
        mRootView = inflater.inflate(R.layout.other_visit,null);
        oContext=getActivity();
        // Runs after oContext is set, because TinyDB and the first request both need a context.
        initializeUserInterface();
        // Without this call the home and refresh menu in onCreateOptionsMenu would never be built.
        setHasOptionsMenu(true);
        return mRootView;
    }

    private void initializeUserInterface(){

        oDispatcher=this;
        oDatabase=new TinyDB(oContext);
        oGson=new Gson();

        contentView=mRootView.findViewById(R.id.contentView);
        errorView=mRootView.findViewById(R.id.errorView);
        progressView=mRootView.findViewById(R.id.progressView);
        errorMessage=mRootView.findViewById(R.id.errorMessage);
        errorDrawable=mRootView.findViewById(R.id.errorDrawable);
        refreshView=mRootView.findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);


        // Stores the instance that was just created, replacing any earlier one.
        oRefresher=this;

        // The first load asks for the strFormKey parameter set. The spinner appears only if
        // building the request did not throw. Any such exception is dropped and leaves the screen
        // blank.
        if (Commons.isNetworkAvailable(oContext)) {

            // The stored mobile number, together with strFormKey, selects which field list the
            // server returns.
            String strMobileNumber=oDatabase.getString("MOBILE_NO");
            try {
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strMobileNumber,strFormKey));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        } else {
            // Without a network connection no request is sent and only the internet error view
            // shows.
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }

    }

    /**
     * Serializes every field as an object with pValue and pCode, in alViewCodes order. Example:
     * codes 83 and 84 with values "A" and "" give two objects, the second holding an empty pValue.
     * Hidden dependent fields send "NA".
     */
    private String getJsonString() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < alViewCodes.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pValue", alViewValues.get(i));
                // The code is sent as a string, so 83 becomes "83".
                jsonObject.put("pCode", String.valueOf(alViewCodes.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Submit: validate the fields, check location, network and photo rules, then lock the
            // form and send the details.
            case R.id.b_action_update_details:

                Log.e("isPhotoAttached",""+flagPhotoStatus);
                tvMessage.setVisibility(View.GONE);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                ArrayList<Boolean> alMandatoryFlags=new ArrayList<>();
                // Records true for each filled or optional field and false for the first empty
                // mandatory one.
                for (int i = 0; i < alViewValues.size(); i++) {

                    if (alViewValues.get(i).isEmpty()) {
                        // Empty optional fields pass; only flag "M" blocks submission.
                        if (alViewFlags.get(i).equals("M")) {
                            View view = alDynamicViews.get(i);
                            alMandatoryFlags.add(false);
                            // The message depends on the field type; hidden HTEXT fields cannot be
                            // typed into, so the user gets a dialog instead of an inline error.
                            switch (alViewTypes.get(i)) {
                                case "HTEXT":
                                    displayAlert("Please select Customer Account by selecting State/Zone/City/Branch");
                                    break;
                                case "TEXT":
                                case "MTEXT":
                                case "DATE":
                                    if (view instanceof MaterialEditText) {
                                        ((MaterialEditText) view).setError("Please type " + alViewLabels.get(i));
                                    }
                                    break;
                                case "LIST":
                                    if (view instanceof MaterialSpinner) {
                                        ((MaterialSpinner) view).setError("Please select " + alViewLabels.get(i));
                                    }
                                    break;
                            }
                            // Leaves the for loop, so only the first missing mandatory field shows
                            // an error and alMandatoryFlags stops growing.
                            break;
                        }
                        else{
                            alMandatoryFlags.add(true);
                        }
                    }
                    else{
                        alMandatoryFlags.add(true);
                    }
                }

                // The location check runs before the mandatory result is acted on, so with
                // location off the dialog shows even when fields are missing.
                if(Commons.CheckGpsStatus(getActivity())) {


                    if (!alMandatoryFlags.contains(false)) {

                        if (Commons.isNetworkAvailable(oContext)) {
                            try {

                                // The CAMERA value stored by loadFromCache decides whether a photo
                                // is required; before any load stores it, the default true
                                // applies.
                                if(oDatabase.getBoolean("CAMERA",true)){
                                    if(flagPhotoStatus == 0){
                                        displayAlert("Please add Photo.");
                                        // Leaves the outer onClick switch, so nothing is locked
                                        // and no request is sent. A flag of 2 (failed upload)
                                        // passes this check.
                                        break;
                                    }
                                }

                                // Locks the fields and both buttons until a reply arrives;
                                // causeInterrupt, uploadInterrupt, clearDynamicViews or
                                // uploadSuccess unlocks them again.
                                updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                enableDynamicViews(false);
                                updateVisitDetails.setClickable(false);
                                uploadPhoto.setClickable(false);
                                if(flagPhotoStatus == 1){
                                    // A pending photo is sent only after the details succeed, so
                                    // the photo button shows that it is waiting.
                                    uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                }
                                uploadPhoto.setProgress(Config.RESET_PROGRESS);

                                // Sends the request id, user id, F_CODE, the JSON field values and
                                // the stored coordinates; a coordinate that was never stored is
                                // sent as 0.0.
                                new Processor(oDispatcher,RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateVisitDetailsNew(oDatabase.getString("USER_UID")+millis,
                                        oDatabase.getString("USER_UID"),
                                        oDatabase.getString("F_CODE"),getJsonString(),oDatabase.getDouble("getLatitude",0.0),
                                        oDatabase.getDouble("getLongitude",0.0)));
                            } catch (MalformedURLException e) {
                                // Building the URL failed, so causeInterrupt unlocks the form that
                                // was just locked.
                                causeInterrupt("MalformedURLException Caught@UpdateCSDVisitDetails");
                            } catch (URISyntaxException e) {
                                causeInterrupt("URISyntaxException Caught@UpdateCSDVisitDetails");
                            }
                        }else{
                            causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    }
                    else{
                        Commons.displaySnackbar(oContext,mRootView,getString(R.string.INPUT_ERROR));
                    }
                }
                else{
                    // The location check failed: show a snackbar and a dialog that cannot be
                    // dismissed by touching outside it.
                    Commons.displaySnackbar(getActivity(),mRootView,"Please enable Location Services!");
                    AlertDialog.Builder oBuilder =new AlertDialog.Builder(getActivity()).setCancelable(false)
                            .setTitle(getString(R.string.app_name)+" says,")
                            .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "Enable" only calls the host's refresher; the dialog
                                    // itself opens nothing.
                                    (getActivity() instanceof TowerJourneyActivity ? TowerJourneyActivity.mRefresher : MainActivity.mRefresher).refresh();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Choosing Close ends the whole host activity, not just the
                                    // dialog.
                                    getActivity().finish();
                                }
                            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // The back key also closes the dialog and ends the host
                                    // activity.
                                    if(keyCode== KeyEvent.KEYCODE_BACK){
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                    // Returning true for every key consumes all key events while
                                    // the dialog is open, not just back.
                                    return true;
                                }
                            });
                    oBuilder.show();
                }


                break;

            // The photo button acts on flagPhotoStatus: capture, discard, or retry.
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                switch (flagPhotoStatus) {
                    case 0:
                        // No photo is held yet, so open the camera.
                        capturePicture();
                        break;
                    case 1:
                        // A captured photo that has not been sent is discarded by tapping again,
                        // and the button goes back to its add-photo text.
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;

                    case 2:
                        // Retry a failed upload using the saved strBatchCode and the same encoded
                        // image, without resubmitting the details.
                        if (Commons.isNetworkAvailable(oContext)) {

                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(),
                                    API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis,
                                            strBatchCode,
                                            bitmapAsString, "V"));
                        } else {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;

            // Retry button on the error view sends the same field-list request as the first load.
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);

                if(Commons.isNetworkAvailable(oContext)) {

                    String strMobileNumber=oDatabase.getString("MOBILE_NO");
                    try {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strMobileNumber,strFormKey));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
                else{
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET,errorMessage,getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;


        }
    }


    /**
     * Opens the camera only when an app can handle ACTION_IMAGE_CAPTURE; otherwise the tap does
     * nothing.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Started through the activity with this fragment as the target, so the result comes
            // back to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
            getActivity().startActivityFromFragment(TowerVisitFragment.this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Stores the captured thumbnail as an encoded string and marks it as pending (flag 1); a
     * cancelled or failed capture clears any held photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail in the
                // "data" extra.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                // Scaling to the bitmap's own width and height keeps the original size.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                String thumbnail = Commons.getBitMapAsString(scaledBitmap);
                bitmapAsString = thumbnail;
                flagPhotoStatus = 1;
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                // Any result other than RESULT_OK drops a previously captured photo as well.
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    /**
     * Adds the home and refresh items that onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    /**
     * Reloads the field list with the same request as the first load; a successful reply rebuilds
     * the whole form through loadFromCache and drops any entered values.
     */
    private void refreshInterface(){

        errorView.setVisibility(View.GONE);

        if(Commons.isNetworkAvailable(oContext)) {

            String strMobileNumber=oDatabase.getString("MOBILE_NO");
            try {
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strMobileNumber,strFormKey));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
        else{
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET,errorMessage,getString(R.string.INTERNET_NOT_AVAILABLE));
        }

    }

    /**
     * Home returns to MainActivity and ends the host; refresh reloads the form only when a network
     * is available.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.menu_home:
                startActivity(new Intent(getActivity(),MainActivity.class));
                getActivity().finish();
                // Applied after finish so the transition uses the slide animations.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            case R.id.menu_refresh:
                if(Commons.isNetworkAvailable(oContext)){
                    refreshInterface();
                }else{
                    // Without a network, only a snackbar shows and the current form stays as it
                    // is.
                    Commons.displaySnackbar(oContext,mRootView,getString(R.string.INTERNET_NOT_AVAILABLE));
                }

                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("DestroyView","Happening");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Destroy","Happening");
    }

    /**
     * Enables or disables every generated field at once; used to lock the form while a submission
     * is in flight.
     */
    private void enableDynamicViews(boolean status){
        for(int i=0;i<alDynamicViews.size();i++){

            View view=alDynamicViews.get(i);
            view.setEnabled(status);
        }
    }

    /**
     * Keeps alViewValues in step with typing for one field, found by its server code.
     */
    private class EditTextWatcher implements TextWatcher {
        int viewCode;

        public EditTextWatcher(int viewCode) {
            this.viewCode = viewCode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Both callbacks store the current text, so the stored value is always the latest
            // text.
            fillDynamicData(viewCode, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillDynamicData(viewCode, s.toString());
        }
    }

    /**
     * Runs after a details update succeeds with no pending photo: it shows success, resets the
     * customer selection elsewhere, and after a delay clears the form for a new visit.
     */
    private void clearDynamicViews(){

        Log.e("clearDynamicViews","executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);



       try {
            // Any exception from this call is swallowed, so a missing or failing dispatcher does
            // not stop the reset.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception e) {

        }


        Commons.displayTastyToast(oContext, 0, getString(R.string.success));

        // Clears the batch id so a later photo retry cannot reuse the finished visit's id.
        INDEX = 0;
        strBatchCode = "";
        // The delay lets the button show its complete state before the form resets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                // A new millis starts a new request id for the next visit.
                millis = System.currentTimeMillis();
                try {
                    // Any exception is swallowed here too, so the fields are still cleared.
                    ViewFragment.oRefresher.refresh();
                } catch (Exception e) {

                }
                // Clearing an edit text fires its watcher, which empties the stored value; HTEXT
                // and any other types are left as they are.
                for (int i = 0; i < alDynamicViews.size(); i++) {

                    View view = alDynamicViews.get(i);
                    view.setEnabled(true);
                    switch (alViewTypes.get(i)) {
                        case "TEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            break;
                        case "MTEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            break;
                        case "DATE":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            break;
                        case "LIST":
                            if (view instanceof MaterialSpinner) {
                                ((MaterialSpinner) view).setSelection(0);
                            }
                            // The spinner's stored value is emptied directly.
                            fillDynamicData(view.getId(), "");
                            break;
                    }
                }
            }
        }, Config.POST_DELAY_TIME);


    }


    /**
     * Runs when the image upload reports success; it resets the photo state at once and the form
     * after a delay.
     */
    private void uploadSuccess(){
        Commons.displayTastyToast(oContext, 0, getString(R.string.upload_success));
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);

        // With the batch id, photo and flag cleared, the next photo tap captures a new picture
        // instead of retrying.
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
                // Finds the first view with id innerview in the host activity and resets its state
                // selector. Each group header inflates one, so only the first one found is reset.
                View innerview=getActivity().findViewById(R.id.innerview);
                MaterialSpinner stateSelector=innerview.findViewById(R.id.state_selector);
                stateSelector.setSelection(0);
                millis=System.currentTimeMillis();
                // Same reset as in clearDynamicViews, except the LIST value is emptied only for
                // MaterialSpinner views.
                for (int i = 0; i < alDynamicViews.size(); i++) {
                    View view = alDynamicViews.get(i);
                    view.setEnabled(true);

                    switch (alViewTypes.get(i)) {
                        case "TEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            break;
                        case "MTEXT":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            break;
                        case "DATE":
                            if (view instanceof MaterialEditText) {
                                ((MaterialEditText) view).setText("");
                            }
                            break;
                        case "LIST":
                            if (view instanceof MaterialSpinner) {
                                ((MaterialSpinner) view).setSelection(0);
                                fillDynamicData(view.getId(), "");
                            }
                            break;
                    }
                }

            }
        }, Config.POST_DELAY_TIME);
    }

    /**
     * Handles replies by the RequestSource they were sent with. A reply is either an object with
     * errorCode and errorMessage, or one whose "Response" array has RESP_CODE and RESP_MSG in its
     * first element, where 0 means success.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {

        switch (from) {

            case GET_PARAM_LIST:
                try {
                    // The spinner hides for every reply; a reply with neither key, or with no
                    // RESP_CODE, leaves the screen blank.
                    progressView.setVisibility(View.GONE);
                    if(result!=null && !result.isEmpty()){
                        JSONObject oJSONObject = new JSONObject(result);

                        if(oJSONObject.has("errorCode")){
                            String errorResult=oJSONObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,errorResult);
                        }
                        else if(oJSONObject.has("Response")){
                            JSONArray jaResponse=oJSONObject.getJSONArray("Response");
                            // Only the first element carries the status; for this request the same
                            // array also holds the field definitions.
                            JSONObject jo=jaResponse.getJSONObject(0);
                            if(jo.has("RESP_CODE")){
                                int iErrorCode=jo.getInt("RESP_CODE");
                                String strErrorMessage=jo.getString("RESP_MSG");

                                if(iErrorCode==0){

                                    // The request id changes on every successful reload.
                                    millis=System.currentTimeMillis();
                                    // The full reply is parsed again there to build the form.
                                    loadFromCache(result);
                                }
                                else{
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,strErrorMessage);
                                }
                            }
                        }
                    }
                    else{
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,getString(R.string.INVALID_RESPONSE));
                    }

                } catch (JSONException oJSONException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,oJSONException.getMessage());
                }

                catch (NullPointerException oNullPointerException){
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,oNullPointerException.getMessage());
                }
                catch (Exception oException){
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,oException.getMessage());
                }

                break;

            // On success, upload any pending photo with the returned batch id; otherwise reset the
            // form.
            case UPDATE_VISIT_DETAILS:
                if(result!=null && !result.isEmpty()){
                    try {
                        JSONObject oJSONObject = new JSONObject(result);
                        if(oJSONObject.has("errorCode")){
                            String errorResult=oJSONObject.getString("errorMessage");
                            causeInterrupt(errorResult);
                        }
                        else if(oJSONObject.has("Response")){
                            JSONArray jaResponse=oJSONObject.getJSONArray("Response");
                            JSONObject jo=jaResponse.getJSONObject(0);
                            if(jo.has("RESP_CODE")){
                                int iErrorCode=jo.getInt("RESP_CODE");
                                String strErrorMessage=jo.getString("RESP_MSG");

                                if(iErrorCode == 0){

                                    // Kept for the upload below and for any retry through the
                                    // photo button.
                                    strBatchCode = jo.getString("Batch_ID");
                                    tempBatchCode = jo.getString("Batch_ID");
                                    // Only a photo waiting for upload (flag 1) is sent; with flag
                                    // 0 or 2 the form resets instead.
                                    if (flagPhotoStatus == 1) {

                                        if (Commons.isNetworkAvailable(oContext)) {

                                            Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                            updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(),
                                                    API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis,
                                                            strBatchCode,
                                                            bitmapAsString, "V"));

                                        } else {
                                            // The upload failed before it started: uploadInterrupt
                                            // sets flag 2 and unlocks only the photo button, so
                                            // the details button and fields stay locked until a
                                            // retry succeeds.
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    }
                                    else{
                                        // No photo to send, so the visit is complete.
                                        clearDynamicViews();
                                    }
                                    // The server's message shows on every successful update,
                                    // whether or not an upload follows.
                                    Commons.alertDialogFrag(getActivity(),strErrorMessage,getActivity());
                                }
                                else{
                                    causeInterrupt(strErrorMessage);
                                }
                            }
                        }
                    }
                    catch (JSONException oJSONException) {
                        // A malformed reply unlocks the form so the user can resubmit.
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                }
                else{
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }

                break;

            // Success resets everything; any failure goes to uploadInterrupt, which keeps the
            // image and batch id for a retry.
            case UPLOAD_VISIT_IMAGE:

                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject oJSONObject = new JSONObject(result);
                        if (oJSONObject.has("errorCode")) {
                            String errorResult = oJSONObject.getString("errorMessage");
                            uploadInterrupt(errorResult);
                        } else if (oJSONObject.has("Response")) {
                            JSONArray jaResponse = oJSONObject.getJSONArray("Response");
                            JSONObject jo = jaResponse.getJSONObject(0);
                            if (jo.has("RESP_CODE")) {
                                int iErrorCode = jo.getInt("RESP_CODE");
                                String strErrorMessage = jo.getString("RESP_MSG");

                                if (iErrorCode == 0) {
                                    uploadSuccess();
                                } else {
                                    uploadInterrupt(strErrorMessage);
                                }
                            }
                        }
                    } catch (JSONException oJSONException) {
                        uploadInterrupt("JSONException Caught@UploadImage");
                    } catch (NullPointerException oJSONException) {
                        uploadInterrupt("NullPointerException Caught@UploadImage");
                    } catch (Exception oJSONException) {
                        uploadInterrupt("Exception Caught@UploadImage");
                    }
                } else {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;
        }
    }


    /**
     * Marks the visit submission as failed. It shows the message and makes the fields and both
     * buttons usable again.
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
     * Marks a photo upload as failed: it shows the message, sets flag 2 so the next tap retries
     * with the saved image and batch id, and unlocks only the photo button.
     */
    private void uploadInterrupt(String strErrorMessage) {


        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);

        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }


    /**
     * Rebuilds the whole form from a successful field-list reply: it resets all lists, views and
     * photo state, parses each field, then creates a header per group with that group's inputs and
     * appends the submit section.
     */
    private void loadFromCache(String strResult) {

        try {
            JSONObject oJSONObject = new JSONObject(strResult);
            JSONArray jaResponse=oJSONObject.getJSONArray("Response");

            // Clearing first keeps a reload from adding a second copy of every field.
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
            // Any held photo and batch id belong to the old form, so they are dropped.
            flagPhotoStatus = 0;
            bitmapAsString = "";

            // A missing key in any entry throws, and the catch at the end shows the error; the
            // lists keep the entries parsed before it.
            for(int i=0;i<jaResponse.length();i++){
                JSONObject jo=jaResponse.getJSONObject(i);

                String name = jo.getString("name");
                int code = jo.getInt("code");
                String type = jo.getString("type");
                String length = jo.getString("length");
                // An empty length becomes 0; any other value must parse as an int, or a
                // NumberFormatException escapes this method.
                int ilength = length.isEmpty()?0:Integer.parseInt(length);
                String list =jo.getString("list");
                String grp_name = jo.getString("grp_name");
                String flag = jo.getString("flag");
                String depValue=jo.getString("DEP_VALUE");
                String depId=jo.getString("DEP_ID");

                // The CAMERA entry is not a field; its flag only decides whether a photo is
                // mandatory. If a reply has no such entry, the stored value from an earlier load
                // stays.
                if (name.equals("CAMERA")) {

                    if(flag.equals("M")){
                        oDatabase.putBoolean("CAMERA",true);
                    }else {
                        oDatabase.putBoolean("CAMERA",false);
                    }

                }
                else{

                    alViewCodes.add(code);
                    alViewTypes.add(type);
                    alViewOptions.add(list);
                    alViewLength.add(ilength);
                    alViewLabels.add(name);
                    alViewGrpNames.add(grp_name);
                    alViewFlags.add(flag);
                    // Every field starts empty, so a mandatory field fails the submit check until
                    // something fills it.
                    alViewValues.add("");
                    alDepValues.add(depValue);
                    alDepIDs.add(depId.isEmpty()?-1:Integer.parseInt(depId));
                }
            }

            // Local per-load lists: group names already built, and each group's payload and arrow
            // views.
            final ArrayList<String> alGroupNames=new ArrayList<String>();
            final ArrayList<LinearLayout> alPayloadViews=new ArrayList<LinearLayout>();
            final ArrayList<ImageView> alArrowViews=new ArrayList<ImageView>();


            idStatuses.clear();
            // A header is built the first time a group name appears; the inner loop then adds
            // every field of that group, so each field is built once.
            for (int i = 0; i < alViewCodes.size(); i++) {
                // The ids come from the first field's code in the group; for example, code 83
                // gives 1083, 1000083 and 1000000083.
                int ARROW_ID = alViewCodes.get(i) + 1000;
                int ID_STATUS=alViewCodes.get(i)+1000000;
                int PAYLOAD_ID=alViewCodes.get(i)+1000000000;
                if(!alGroupNames.contains(alViewGrpNames.get(i))){

                    alGroupNames.add(alViewGrpNames.get(i));
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_header_other,null);
                    LinearLayout headerView = view.findViewById(R.id.headerView);
                    LinearLayout payloadView=view.findViewById(R.id.payloadView);
                    payloadView.setVisibility(View.VISIBLE);
                    payloadView.setId(PAYLOAD_ID);
                    alPayloadViews.add(payloadView);
                    // Each group's payload begins with this inflated selector, given id innerview
                    // so uploadSuccess can find it.
                    View inflateView = getActivity().getLayoutInflater().inflate(R.layout.city_selector_info, null);
                    inflateView.setId(R.id.innerview);
                    payloadView.addView(inflateView);
                    TextView tvHeader = view.findViewById(R.id.tvHeader);
                    ImageView ivStatus=view.findViewById(R.id.iv_status);
                    ImageView ivArrow=view.findViewById(R.id.iv_arrow);
                    ivArrow.setId(ARROW_ID);
                    ivStatus.setId(ID_STATUS);
                    alArrowViews.add(ivArrow);
                    idStatuses.add(ivStatus);
                    tvHeader.setText(alViewGrpNames.get(i));
                    // Collects true for each mandatory field in the group, which decides the
                    // header's status icon colour.
                    ArrayList<Boolean> alHeaderColorFlags=new ArrayList<>();
                    for (int j = 0; j < alViewCodes.size(); j++) {

                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(j))) {

                            View dynamicField = getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            LinearLayout dynamicView=dynamicField.findViewById(R.id.dynamicView);
                            TextView tvStar=dynamicField.findViewById(R.id.starView);
                            // The star takes the field's code as its id, the same id its input
                            // view gets.
                            tvStar.setId(alViewCodes.get(j));
                            alStars.add(tvStar);
                            // Types other than LIST, TEXT, MTEXT, HTEXT and DATE get a star but no
                            // input view, which shifts the view list against the star list.
                            switch (alViewTypes.get(j)) {
                                case "LIST":

                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);
                                    }
                                    else{

                                        alHeaderColorFlags.add(true);
                                    }
                                    MaterialSpinner materialSpinner = new MaterialSpinner(oContext);
                                    materialSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                            , LinearLayout.LayoutParams.WRAP_CONTENT));
                                    materialSpinner.setHint("Select " + alViewLabels.get(j));
                                    materialSpinner.setId(alViewCodes.get(j));
                                    materialSpinner.setFloatingLabelText(alViewLabels.get(j));

                                    // If the option string has commas, only the part before the
                                    // first comma is shown, split on "|". Example: "A|B,C|D" gives
                                    // A and B.
                                    String[] listOptions= alViewOptions.get(j).contains(",")
                                            ?alViewOptions.get(j).split(",")[0].split("\\|"):alViewOptions.get(j).split("\\|");

                                    ArrayAdapter<CharSequence> spinnerAdapter=new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,listOptions);
                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    materialSpinner.setAdapter(spinnerAdapter);
                                    materialSpinner.setPaddingSafe(0, 0, 0, 0);
                                    dynamicView.addView(materialSpinner);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(materialSpinner);

                                    // Every selection stores the chosen item as the field's value;
                                    // spinners with codes 84, 89 and 83 also change other fields
                                    // by list position.
                                    materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            // Lists 84, 89 and 83 show, hide or repopulate the fields that depend on them
                                            if (adapterView.getId() == 84) {
                                                // Choosing "MET" shows the fields at positions 3 to
                                                // 5 and blanks their values so the mandatory check
                                                // requires them.
                                                if (adapterView.getItemAtPosition(i).toString().equals("MET")) {

                                                    alDynamicViews.get(3).setVisibility(View.VISIBLE);
                                                    alDynamicViews.get(4).setVisibility(View.VISIBLE);
                                                    alDynamicViews.get(5).setVisibility(View.VISIBLE);

                                                    alStars.get(3).setVisibility(View.VISIBLE);
                                                    alStars.get(4).setVisibility(View.VISIBLE);
                                                    alStars.get(5).setVisibility(View.VISIBLE);

                                                    alViewValues.set(3,"");
                                                    alViewValues.set(4,"");
                                                    alViewValues.set(5,"");

                                                    fillDynamicData(alViewCodes.get(3),"");
                                                    fillDynamicData(alViewCodes.get(4),"");
                                                    fillDynamicData(alViewCodes.get(5),"");


                                                } else {
                                                    alDynamicViews.get(3).setVisibility(View.GONE);
                                                    alDynamicViews.get(4).setVisibility(View.GONE);
                                                    alDynamicViews.get(5).setVisibility(View.GONE);

                                                    alStars.get(3).setVisibility(View.GONE);
                                                    alStars.get(4).setVisibility(View.GONE);
                                                    alStars.get(5).setVisibility(View.GONE);

                                                    // Hidden fields get "NA" so an empty mandatory value
                                                    // cannot block submission.
                                                    alViewValues.set(3,"NA");
                                                    alViewValues.set(4,"NA");
                                                    alViewValues.set(5,"NA");
                                                }

                                                if(i >=0){
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                        fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                }else{
                                                    fillDynamicData(adapterView.getId(),  "");
                                                    fillDynamicData(adapterView.getId(),  "");
                                                }
                                            }
                                            else if(adapterView.getId()==89){
                                                // "YES" shows the field at position 8 and blanks its
                                                // value; any other choice hides it and stores "NA".
                                                if(adapterView.getItemAtPosition(i).toString().equals("YES")){
                                                    alDynamicViews.get(8).setVisibility(View.VISIBLE);

                                                    alStars.get(8).setVisibility(View.VISIBLE);
                                                    fillDynamicData(alViewCodes.get(8),"");
                                                    fillDynamicData(alViewCodes.get(8),"");
                                                }else{
                                                    alDynamicViews.get(8).setVisibility(View.GONE);
                                                    alStars.get(8).setVisibility(View.GONE);
                                                     String strValue = "NA";
                                                    fillDynamicData(alViewCodes.get(8), strValue);
                                                    fillDynamicData(alViewCodes.get(8), strValue);
                                                }

                                                if(i >=0){
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                }else{
                                                    fillDynamicData(adapterView.getId(),  "");
                                                    fillDynamicData(adapterView.getId(),  "");}

                                            }
                                            else if(adapterView.getId()==83){
                                                // Chooses the options of the spinner at position 6
                                                // from the comma-separated part at the selected
                                                // index. Example: "X|Y,P|Q,R" with index 1 gives P
                                                // and Q; indexes above 2 keep the current list.
                                                String strOptions[]=alViewOptions.get(6).split(",");
                                                View v=alDynamicViews.get(6);
                                                if(i!=0 && i!=1){
                                                    if(i==2){
                                                        ArrayAdapter<CharSequence> spinnerAdapter=new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,strOptions[i].split("\\|"));
                                                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) v).setAdapter(spinnerAdapter);
                                                    }
                                                }else{
                                                    ArrayAdapter<CharSequence> spinnerAdapter=new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,strOptions[i].split("\\|"));
                                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    ((MaterialSpinner) v).setAdapter(spinnerAdapter);
                                                }

                                                if(i >=0){
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                }else{
                                                    fillDynamicData(adapterView.getId(),  "");
                                                    fillDynamicData(adapterView.getId(),  "");
                                                }
                                            }
                                            else{
                                                if(i >= 0){
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                    fillDynamicData(adapterView.getId(),  adapterView.getItemAtPosition(i).toString());
                                                }else{
                                                    fillDynamicData(adapterView.getId(),  "");
                                                    fillDynamicData(adapterView.getId(),  "");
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
                                        tvStar.setVisibility(View.GONE);
                                    }
                                    else{
                                        alHeaderColorFlags.add(true);
                                    }

                                    // Single-line text input limited to the server's length, with
                                    // a watcher that keeps its value current.
                                    MaterialEditText materialTextEditText = new MaterialEditText(oContext);
                                    materialTextEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    materialTextEditText.setId(alViewCodes.get(j));
                                    materialTextEditText.setMaxCharacters(alViewLength.get(j));
                                    materialTextEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    materialTextEditText.setFloatingLabelText(alViewLabels.get(j));
                                    materialTextEditText.setFloatingLabelPadding(2);
                                    materialTextEditText.setSingleLine(true);
                                    materialTextEditText.setSingleLineEllipsis(true);
                                    materialTextEditText.setMaxCharacters(alViewLength.get(j));
                                    materialTextEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    materialTextEditText.setShowClearButton(true);
                                    materialTextEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    materialTextEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    materialTextEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    materialTextEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    materialTextEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(materialTextEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(materialTextEditText);
                                    break;

                                case "MTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);
                                    }
                                    else{
                                        alHeaderColorFlags.add(true);
                                    }

                                    // Same as TEXT but allows several lines.
                                    MaterialEditText materialMTextEditText = new MaterialEditText(oContext);
                                    materialMTextEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    materialMTextEditText.setId(alViewCodes.get(j));
                                    materialMTextEditText.setMaxCharacters(alViewLength.get(j));
                                    materialMTextEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    materialMTextEditText.setFloatingLabelText(alViewLabels.get(j));
                                    materialMTextEditText.setFloatingLabelPadding(2);
                                    materialMTextEditText.setSingleLine(false);
                                    materialMTextEditText.setSingleLineEllipsis(true);
                                    materialMTextEditText.setMaxCharacters(alViewLength.get(j));
                                    materialMTextEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    materialMTextEditText.setShowClearButton(true);
                                    materialMTextEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    materialMTextEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    materialMTextEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    materialMTextEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    materialMTextEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(materialMTextEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(materialMTextEditText);
                                    break;

                                // Built like MTEXT but hidden with no star; its value changes only
                                // through its watcher.
                                case "HTEXT":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);
                                    }
                                    else{
                                        alHeaderColorFlags.add(true);
                                    }

                                    MaterialEditText materialHEditText = new MaterialEditText(oContext);
                                    materialHEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    materialHEditText.setId(alViewCodes.get(j));
                                    materialHEditText.setMaxCharacters(alViewLength.get(j));
                                    materialHEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    materialHEditText.setFloatingLabelText(alViewLabels.get(j));
                                    materialHEditText.setFloatingLabelPadding(2);
                                    materialHEditText.setSingleLine(false);
                                    materialHEditText.setSingleLineEllipsis(true);
                                    materialHEditText.setMaxCharacters(alViewLength.get(j));
                                    materialHEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    materialHEditText.setShowClearButton(true);
                                    materialHEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    materialHEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    materialHEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    materialHEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));
                                    materialHEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(materialHEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(materialHEditText);
                                    // Hidden fields stay out of sight
                                    materialHEditText.setVisibility(View.GONE);
                                    tvStar.setVisibility(View.GONE);
                                    break;

                                // Date and time field filled only from the pickers; it has no
                                // watcher, so the picker stores the value itself.
                                case "DATE":
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);
                                    }
                                    else{
                                        alHeaderColorFlags.add(true);
                                    }

                                    MaterialEditText materialDateEditText = new MaterialEditText(oContext);
                                    materialDateEditText.setId(alViewCodes.get(j));
                                    materialDateEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // Not focusable, so the keyboard never opens and a tap reaches
                                    // the click listener instead.
                                    materialDateEditText.setFocusable(false);
                                    materialDateEditText.setFocusableInTouchMode(false);
                                    materialDateEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    materialDateEditText.setFloatingLabelText(alViewLabels.get(j));
                                    materialDateEditText.setFloatingLabelPadding(2);
                                    materialDateEditText.setSingleLine(false);
                                    materialDateEditText.setSingleLineEllipsis(true);
                                    materialDateEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    materialDateEditText.setShowClearButton(true);
                                    materialDateEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    materialDateEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    materialDateEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    materialDateEditText.setHint("Select " + alViewLabels.get(j));

                                    materialDateEditText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog oDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker datePicker, int i, int j, int k) {

                                                    // DatePicker months start at 0, so 1 is added.
                                                    String year = String.valueOf(i);
                                                    String month = String.valueOf(j + 1);
                                                    String date = String.valueOf(k);

                                                    Calendar mCalendar = Calendar.getInstance();
                                                    int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                                                    int minute = mCalendar.get(Calendar.MINUTE);

                                                    // After a date is picked, a 24-hour time picker
                                                    // opens with the current time preset.
                                                    TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                        @Override
                                                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                                            // Day, month and hour are not zero-padded but
                                                            // minutes are; day 5, month index 2, hour 9 and
                                                            // minute 7 give "5/3/<year> 9:07".
                                                            String dateString = date + "/" + month + "/" + year;
                                                            String timeString = hourOfDay + ":" +(minute <= 9?"0"+minute:minute);
                                                            materialDateEditText.setText(dateString+" "+timeString);
                                                            fillDynamicData(materialDateEditText.getId(),dateString+" "+timeString);
                                                        }
                                                    }, hour, minute, true);
                                                    tpd.setTitle("Select Time");
                                                    tpd.show();

                                                }
                                            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                                            // The date dialog cannot be dismissed by touching
                                            // outside it or pressing back.
                                            oDatePickerDialog.setCancelable(false);
                                            // One second is subtracted so today stays selectable.
                                            long now = System.currentTimeMillis() - 1000;
                                            oDatePickerDialog.getDatePicker().setMinDate(now);
                                            // 1000*60*60*24*24 is 2,073,600,000 ms, 24 days, which
                                            // still fits in an int before being added to the long
                                            // value.
                                            oDatePickerDialog.getDatePicker().setMaxDate(now + (1000 * 60 * 60 * 24*24));
                                            oDatePickerDialog.setTitle("Select Date");
                                            oDatePickerDialog.show();

                                        }
                                    });

                                    dynamicView.addView(materialDateEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(materialDateEditText);
                            }
                        }
                    }
                    // A header shows red when its group has any mandatory field, and green
                    // otherwise.
                    if (alHeaderColorFlags.contains(true)) {
                        ivStatus.setImageResource(R.drawable.circle_red);
                    } else {
                        ivStatus.setImageResource(R.drawable.circle_green);
                    }
                    contentView.addView(headerView);
                }
            }

            // The submit section is rebuilt on each load, so the button fields always point at the
            // newest views.
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details,null);

            updateVisitDetails = view.findViewById(R.id.b_action_update_details);
            uploadPhoto=view.findViewById(R.id.b_action_update_picture);
            tvMessage=view.findViewById(R.id.strMessage);
            // Indeterminate mode makes the in-progress state an endless spinner rather than a
            // percentage.
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(view);
            contentView.setVisibility(View.VISIBLE);

        } catch (JSONException oJSONException) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,errorMessage,oJSONException.getMessage());

        }
    }

    /**
     * Shows a modal message with a single OK button that only closes it.
     */
    private void displayAlert(String toastString) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(toastString);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Trims the value and stores it at every position whose code equals viewID; an unknown id
     * changes nothing. Example: "  abc " is stored as "abc", and spaces alone become "" and fail
     * the mandatory check.
     */
    private void fillDynamicData(int viewID, String strValue) {
        ArrayList<String> values = new ArrayList<>();
        String entered = strValue.trim();

        Log.e("strValue", entered.isEmpty() ? "EMPTY" : entered);

        // Every position is checked, so duplicate codes all get the same value.
        for (int i = 0; i < alViewCodes.size(); i++) {

            if (viewID == alViewCodes.get(i)) {
                Log.e("index", i + "");
                alViewValues.set(i, entered);
            }
        }
    }


    /**
     * Dispatcher callbacks this fragment does not act on; their bodies are empty.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    /**
     * Empty, so calls through the static oRefresher reload nothing; reloading goes through
     * refreshInterface or the retry button.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }
}
