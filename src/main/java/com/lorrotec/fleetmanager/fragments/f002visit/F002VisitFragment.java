/*
 * Builds a visit report form at run time from a server field list, lets the user find a customer
 * through state, zone, branch and city spinners and a searchable dialog, and submits the values
 * with stored coordinates and a camera photo. loadFromCache fills parallel per-field lists and one
 * view per field; edits reach alViewValues through fillDynamicData, keyed by the field code that
 * is also the view id. Responses are handled in onResultReceived, whose RequestSource picks the
 * next step: a successful visit update yields the batch id the image upload needs.
 * flagPhotoStatus, strBatchCode and millis link the two buttons.
 */
package com.lorrotec.fleetmanager.fragments.f002visit;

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
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.F002JourneyActivity;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
import com.lorrotec.fleetmanager.fragments.jp.VisitFragment;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.F002CustList;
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
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class: F002VisitFragment
 * @Action: Serves [f002_other_visit.xml] Layout
 */
public class F002VisitFragment extends Fragment implements Refresher, Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * alViewCodes, alViewLength, alViewValues, alViewTypes, alViewLabels, alViewGrpNames,
     * alDepIDs, alDepValues, alViewFlags and alViewOptions are parallel lists. loadFromCache
     * appends one entry to each for every field in the field list except the CAMERA entry, so
     * index i in all of them describes the same field. alViewValues starts with an empty string
     * per field and after a load is only changed through set, so its size always equals the number
     * of fields.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    ArrayList<Integer> alViewLength = new ArrayList<>();
    ArrayList<String> alViewValues = new ArrayList<>();
    ArrayList<String> alViewTypes = new ArrayList<>();
    ArrayList<String> alViewLabels = new ArrayList<>();
    /**
     * Holds the input view built for each field, but it is filled while walking fields group by
     * group, in the order groups first appear. Its index i lines up with index i of the parallel
     * lists only when all fields of a group come together in the field list. A field whose type is
     * not LIST, TEXT, MTEXT, DATE or HTEXT adds no view and shifts every later entry. Other code
     * reads fixed positions such as 1, 2, 3, 7 and 8 from it.
     */
    ArrayList<View> alDynamicViews = new ArrayList<>();
    ArrayList<String> alViewGrpNames = new ArrayList<>();
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    ArrayList<String> alDepValues = new ArrayList<>();
    /**
     * One required-marker TextView per field, added in the same group order as alDynamicViews but
     * also for fields of unknown type, so after such a field this list is one entry ahead of
     * alDynamicViews.
     */
    ArrayList<TextView> alStars = new ArrayList<>();
    /**
     * Flag "M" marks a field as mandatory: its star stays visible, its group's status icon turns
     * red, and the submit check refuses an empty value for it. Any other flag text is treated as
     * optional.
     */
    ArrayList<String> alViewFlags = new ArrayList<>();
    /**
     * Raw option text per field. Choices are separated by '|' and, for a field whose choices
     * depend on another spinner, alternative lists are separated by ','; only the first comma part
     * is shown when the form is built.
     */
    ArrayList<String> alViewOptions = new ArrayList<>();
    /**
     * Request code for the camera intent; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Photo state read by both buttons: 0 means no photo, 1 means a photo is captured and waits to
     * go up after the next visit update, 2 means an upload failed and the next tap on the photo
     * button resends it. onActivityResult sets 1 and uploadInterrupt sets 2; discarding, a
     * cancelled capture, a successful upload and a form reload all set 0.
     */
    private int flagPhotoStatus;
    /**
     * Status icons of the group headers, cleared and refilled by each loadFromCache run.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<>();
    /**
     * Batch_ID returned by a successful visit update; the image upload sends it so the photo
     * belongs to that update. Emptied after each successful upload and on reload, so a retry tap
     * between an update and a successful upload still has it.
     */
    private String strBatchCode = "";
    private String tempBatchCode = "";
    private int INDEX = 0;
    /**
     * Captured photo encoded by Commons.getBitMapAsString and sent as the image payload. It is
     * empty whenever flagPhotoStatus is 0, because every path that sets status 0 also empties it.
     */
    private String bitmapAsString = "";
    /**
     * Marker stored in place of an empty branch, zone or city in a location row. The cascade in
     * onItemSelected skips a level when the first collected value of that level equals this
     * marker.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Root of the inflated layout; used for view lookups and as the anchor for snackbars.
     */
    View mRootView;
    /**
     * Timestamp appended to USER_UID to form the id of a visit update and its image upload. It is
     * taken when the field list loads and again after each completed visit.
     */
    long millis;
    /**
     * Screen states: contentView holds the generated form, progressView shows while the field list
     * loads, and errorView with errorMessage and errorDrawable is filled by Commons.displayError
     * when a request fails. refreshView sits in the error state and reloads the field list through
     * onClick.
     */
    LinearLayout contentView;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage;
    TextView tvMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    Context oContext;
    /**
     * This fragment as the callback that Processor and PostProcessor are given; it is set in
     * initializeUserInterface before any request is created.
     */
    Dispatcher oDispatcher;
    Gson oGson;
    /**
     * Customer picker dialog created in dialog(); the close button and a row tap in Adapter
     * dismiss it. Each call to dialog() replaces it, so it always refers to the most recent
     * picker.
     */
    AlertDialog alertDialog;
    /**
     * Adapter of the picker dialog currently shown, replaced each time dialog() runs; the search
     * box swaps the list it displays through update.
     */
    Adapter adapter;
    List<F002CustList> filteredList;
    /**
     * Key-value store read for MOBILE_NO, USER_UID, F_CODE, the stored coordinates and the CAMERA
     * flag, which loadFromCache writes from the field list.
     */
    TinyDB oDatabase;
    /**
     * One progress dialog reused for customer and location requests; the CUSTOMER_DETAILS,
     * GET_DETAILS and GET_CUST_F002_DETAILS cases of onResultReceived dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Location rows from the GET_DETAILS response, each with state, zone, branch and city, where
     * an empty zone, branch or city has been replaced by NOT_DEFINED.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * Customers from the GET_CUST_F002_DETAILS response. plotCustomerDetails copies all of them,
     * or those of one city, into alSelectedCustomers, which is the list the picker dialog shows.
     */
    ArrayList<F002CustList> alCustomerDataSource = new ArrayList<>();
    ArrayList<F002CustList> alSelectedCustomers = new ArrayList<>();
    /**
     * alState, alCity, alZone and alBranch collect one name per matching row and can repeat names.
     * The unique lists are their deduplicated forms from Commons.getUniqueArrayList and are the
     * arrays handed to the spinners, so a spinner position indexes the unique list. Zones,
     * branches and cities are sorted before display; states are not sorted.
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
     * Rows narrowed at each step of the cascade: dsSelectedZone holds the rows of the chosen
     * state, dsSelectedBranch the rows of the chosen zone or, when zones are undefined, of the
     * state, and dsSelectedCity the rows of the chosen branch, zone or state.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();
    /**
     * Account number of the customer last picked in the dialog.
     */
    String CUSTOMER_ID = "";
    /**
     * Secondary reason chosen in the secondary spinner under the field with code 144. Submitting
     * is refused while it is empty, and getJsonString sends it as its last entry under code 192. A
     * later primary reason without a sub-list does not clear it.
     */
    String subCatData = "";

    /**
     * Submit and photo buttons, created in loadFromCache; they exist only after a field list has
     * loaded, and their progress states are driven by onClick and the request handlers.
     */
    CircularProgressButton updateVisitDetails, uploadPhoto;

    /**
     * Static handle set to the most recently initialized instance; its refresh() has an empty body
     * here.
     */
    public static Refresher oRefresher;


    public F002VisitFragment() {
    }

    public static F002VisitFragment newInstance() {
        F002VisitFragment fragment = new F002VisitFragment();
        return fragment;
    }


    /**
     * Inflates the layout without attaching it to a parent. oContext must be set before
     * initializeUserInterface, because that method builds TinyDB and checks the network with it.
     * setHasOptionsMenu makes the menu callbacks below run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.f002_other_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        setHasOptionsMenu(true);
        return mRootView;
    }


    /**
     * Wires the state views and starts loading the field list; the GET_PARAM_LIST case of
     * onResultReceived then builds the form. errorView and progressView change only after execute
     * returns, so if building or starting the request throws, neither changes and the screen stays
     * as inflated.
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

        // Created once here and reused, so show and dismiss always act on the same dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        refreshView.setOnClickListener(this);
        oRefresher = this;

        if (Commons.isNetworkAvailable(oContext)) {
            String strMobileNo = oDatabase.getString("MOBILE_NO");
            try {
                // Requests the field definitions for MARK_VISIT with the stored mobile number;
                // only after its response do the form and both buttons exist.
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strMobileNo, "MARK_VISIT"));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            // Without a network the error state is shown at once; its refresh button repeats this
            // request.
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }

    }

    /**
     * Serializes the submission as a JSON array of exactly 11 objects with pValue and pCode.
     * Entries 0 to 9 take the value and code at the same index of alViewValues and alViewCodes,
     * and entry 10 carries subCatData under code 192. Only the first ten fields are sent, and with
     * fewer than ten fields get throws IndexOutOfBoundsException. Example: with twelve fields, the
     * values at indices 10 and 11 are not part of the array.
     */
    private String getJsonString() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < 11; i++) {

            JSONObject jsonObject = new JSONObject();
            Log.e("size", i + "");
            try {
                // the last entry carries the secondary reason
                if (i == 10) {
                    jsonObject.put("pValue", subCatData);
                    jsonObject.put("pCode", "192");
                } else {
                    jsonObject.put("pValue", alViewValues.get(i));
                    jsonObject.put("pCode", String.valueOf(alViewCodes.get(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }


        return jsonArray.toString();
    }

    /**
     * Handles the three clickable controls: the submit button validates and sends the visit
     * update, the photo button captures, discards or retries depending on flagPhotoStatus, and the
     * refresh button in the error state reloads the field list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", "" + flagPhotoStatus);
                // Index 1 stands for the customer's account: picking a customer writes the account
                // number into the view at alDynamicViews position 1, whose text watcher stores it
                // through fillDynamicData. While it is empty nothing else is checked and a
                // snackbar asks for a customer.
                if (!alViewValues.get(1).isEmpty()) {
                    tvMessage.setVisibility(View.GONE);
                    // Clears a failed or complete state left on the submit button by an earlier
                    // attempt.
                    updateVisitDetails.setProgress(Config.RESET_PROGRESS);

                    // Records one flag per field up to the first mandatory field that is still
                    // empty. The break after the type switch leaves the loop, so only that first
                    // field gets an error. Example: if fields 2 and 5 are mandatory and empty,
                    // checks ends as [true, true, false] and only field 2 is marked. A value of
                    // "NA" counts as filled, since only emptiness is tested.
                    ArrayList<Boolean> checks = new ArrayList<>();
                    for (int i = 0; i < alViewValues.size(); i++) {
                        // Error placement relies on alDynamicViews.get(i) being the view of field
                        // i.
                        if (alViewValues.get(i).isEmpty() && alViewFlags.get(i).equals("M")) {
                            View gView = alDynamicViews.get(i);
                            checks.add(false);
                            switch (alViewTypes.get(i)) {
                                case "TEXT":
                                    if (gView instanceof MaterialEditText) {

                                        ((MaterialEditText) gView).setError("Please type " + alViewLabels.get(i));
                                    }
                                    break;
                                case "MTEXT":
                                    if (gView instanceof MaterialEditText) {

                                        ((MaterialEditText) gView).setError("Please type " + alViewLabels.get(i));
                                    }
                                    break;
                                case "LIST":
                                    if (gView instanceof MaterialSpinner) {
                                        ((MaterialSpinner) gView).setError("Please select " + alViewLabels.get(i));
                                    }
                                    break;
                                // HTEXT fields start hidden, so the user is pointed to the account
                                // selection instead of an error on a view that may not be visible.
                                case "HTEXT":
                                    displayAlert("Please select Customer Account by selecting State/Zone/City/Branch");

                                    break;
                                case "DATE":
                                    if (gView instanceof MaterialEditText) {

                                        ((MaterialEditText) gView).setError("Please type " + alViewLabels.get(i));
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;

                        } else {
                            checks.add(true);
                        }
                    }

                    // Location must be on before the field checks count; the request itself sends
                    // the coordinates stored under getLatitude and getLongitude.
                    if (Commons.CheckGpsStatus(getActivity())) {
                        if (!checks.contains(false)) {
                            if (Commons.isNetworkAvailable(oContext)) {
                                try {

                                    // The photo is required only while CAMERA is stored as true,
                                    // which is also the fallback when nothing is stored;
                                    // loadFromCache stores false when the CAMERA entry has a flag
                                    // other than "M". Status 2 passes this check because a photo
                                    // is still held.
                                    if (oDatabase.getBoolean("CAMERA", true)) {
                                        if (flagPhotoStatus == 0) {
                                            displayAlert("Please add Photo.");
                                            return;
                                        }
                                    }
                                    // A secondary reason must be chosen, and the secondary block
                                    // appears only after a primary reason with a sub-list is
                                    // picked.
                                    if (subCatData.equalsIgnoreCase("")) {
                                        Commons.displaySnackbar(getActivity(), mRootView, "Please Select Secondary Reason!");
                                        return;
                                    }
                                    // From here the form and both buttons are locked while the
                                    // request runs. causeInterrupt makes them usable again
                                    // after a failure.
                                    updateVisitDetails.setProgress(Config.UPDATE_PROGRESS);
                                    enableDynamicViews(false);
                                    updateVisitDetails.setClickable(false);
                                    uploadPhoto.setClickable(false);
                                    // With a photo waiting, the photo button shows a waiting
                                    // label; the upload itself starts in the UPDATE_VISIT_DETAILS
                                    // handler once the update returns a batch id.
                                    if (flagPhotoStatus == 1)
                                        uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                    uploadPhoto.setProgress(Config.RESET_PROGRESS);
                                    // The update id is USER_UID with millis appended as text, for
                                    // example "U7" and 12345 give "U712345". The image upload
                                    // reuses the same id, and millis changes only after a
                                    // completed visit or a reload, so every retry of one visit
                                    // keeps one id. Coordinates fall back to 0.0 when none are
                                    // stored.
                                    new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateVisitDetailsNew(oDatabase.getString("USER_UID") + millis, oDatabase.getString("USER_UID"), oDatabase.getString("F_CODE"),
                                            getJsonString(), oDatabase.getDouble("getLatitude", 0.000d), oDatabase.getDouble("getLongitude", 0.000d)));


                                } catch (MalformedURLException e) {
                                    causeInterrupt("MalformedURLException Caught@UpdateCSDVisitDetails");
                                } catch (URISyntaxException e) {
                                    causeInterrupt("URISyntaxException Caught@UpdateCSDVisitDetails");
                                }

                            } else {
                                // The form has not been locked yet on this path, so causeInterrupt
                                // only shows the message and sets the failed state.
                                causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                            }
                        } else {
                            // Reached when a mandatory field is empty; that field already shows
                            // its own error.
                            Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR));
                        }

                    } else {
                        Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                        // Location is off: the user can ask the journey activity to refresh
                        // through its static refresher, or close the activity. The dialog is not
                        // cancelable and its key listener returns true for every key, so only its
                        // buttons and the back key act.
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setTitle(getString(R.string.app_name) + " says,")
                                .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                                .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        F002JourneyActivity.mRefresher.refresh();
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
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                // Back closes the whole activity, not just the dialog.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    arg0.dismiss();
                                    getActivity().finish();
                                }
                                return true;
                            }
                        }).show();
                    }
                } else {
                    Commons.displaySnackbar(oContext, mRootView, "Please Choose a Customer!");
                }

                break;

            // The photo button is a three-way control driven by flagPhotoStatus; its progress is
            // reset first so a failed or complete state from before does not stay.
            case R.id.b_action_update_picture:

                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", "" + flagPhotoStatus);

                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                switch (flagPhotoStatus) {
                    case 0:
                        // No photo yet: open the camera.
                        capturePicture();
                        break;
                    case 1:
                        // A captured photo not yet sent: the tap discards it and restores the
                        // add-photo label.
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    case 2:
                        // A failed upload: resend the held photo with the batch id from the
                        // earlier successful update and the same USER_UID plus millis id. Without
                        // a network uploadInterrupt keeps status 2, so the next tap tries again.
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + (millis), strBatchCode, bitmapAsString, "V"));
                        } else {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));

                        }
                        break;
                }

                break;
            // Same field-list request as the first load, issued from the error state.
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String strMobileNo = oDatabase.getString("MOBILE_NO");
                    try {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strMobileNo, "MARK_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
            default:
                break;
        }

    }


    /**
     * Launches the camera with no output location, so the result carries only the small bitmap
     * under the "data" extra that onActivityResult reads. startActivityFromFragment routes the
     * result back to this fragment. If no camera app can handle the intent, nothing happens and no
     * message is shown.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * On success the thumbnail is encoded into bitmapAsString, status becomes 1 and the button
     * shows its complete state. A cancel or failure clears any held photo, sets status 0 and shows
     * a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Bitmap bmp = (Bitmap) extras.get("data");
                // Scaling to the bitmap's own width and height keeps its size unchanged.
                bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(bmp);
                flagPhotoStatus = 1;

                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    /**
     * Home starts MainActivity, finishes this activity and slides the transition; refresh reloads
     * the field list when a network is available and otherwise only shows a snackbar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent in = new Intent(getActivity(), MainActivity.class);
                startActivity(in);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext)) {
                    refreshInterface();
                } else
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the field list; loadFromCache then rebuilds the whole form, dropping any entered
     * values, captured photo and batch id.
     */
    private void refreshInterface() {
        errorView.setVisibility(View.GONE);
        if (Commons.isNetworkAvailable(oContext)) {
            String strMobileNo = oDatabase.getString("MOBILE_NO");
            try {
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(strMobileNo, "MARK_VISIT"));

                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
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
     * Drives the location cascade for the four spinners registered in the GET_DETAILS handler.
     * Each level collects names from the rows kept by the level above; when the first collected
     * name is NOT_DEFINED the level is hidden and the next one is tried. Zone and branch fall back
     * to fetching customers by zone or branch when no city level exists, and choosing a city
     * filters the customers already loaded.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The location block is looked up in the activity by id on every selection; it exists once
        // the field with code 134 has been built.
        View innerParentView = getActivity().findViewById(R.id.innerview2);
        innerParentView.setVisibility(View.VISIBLE);
        MaterialSpinner stateView = innerParentView.findViewById(R.id.state_selector);
        MaterialSpinner zoneView = innerParentView.findViewById(R.id.zone_selector);
        MaterialSpinner branchView = innerParentView.findViewById(R.id.branch_selector);
        MaterialSpinner cityView = innerParentView.findViewById(R.id.city_selector);
        switch (parent.getId()) {

            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                // A negative position hides the city level instead of narrowing.
                if (position >= 0) {

                    // The branch spinner was filled from uniqueBranches, so the position maps back
                    // into that list.
                    String strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    dsSelectedCity.clear();
                    alCity.clear();
                    String strSelectedCity = "";
                    // Collects the city of every row under the chosen branch, duplicates included;
                    // getUniqueArrayList removes repeats before display.
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            strSelectedCity = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strSelectedCity);
                        }
                    }
                    // Only the first collected city is compared to NOT_DEFINED. Example: cities
                    // [NOT_DEFINED, X] hide the city level and fetch customers for the branch,
                    // while [X, NOT_DEFINED] show both names in the spinner.
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);

                        Collections.sort(uniqueCities);
                        ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cityView.setAdapter(cityAdapter);
                        cityView.setPaddingSafe(0, 0, 0, 0);
                        cityView.setVisibility(View.VISIBLE);

                    } else {
                        try {
                            cityView.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            progressDialog.show();
                            String strMobileNo = oDatabase.getString("MOBILE_NO");
                            // Requests customers for the branch with type "B"; the
                            // CUSTOMER_DETAILS case then dismisses the progress dialog and offers
                            // every customer already in alCustomerDataSource.
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNo, "B", strSelectedBranch));
                        } catch (Exception e) {

                        }
                    }


                } else {
                    cityView.setVisibility(View.GONE);

                }
                break;

            // A state choice always starts from all rows in alSourceDetails and hides the deeper
            // levels it does not fill.
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);
                    dsSelectedZone.clear();
                    alZone.clear();
                    String strSelectedZone = "";
                    // Zone names of every row in the chosen state, duplicates included.
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            strSelectedZone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strSelectedZone);
                        }
                    }
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        Collections.sort(uniqueZones);
                        ArrayAdapter<Object> zoneAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        zoneView.setAdapter(zoneAdapter);
                        zoneView.setPaddingSafe(0, 0, 0, 0);
                        zoneView.setVisibility(View.VISIBLE);
                        cityView.setVisibility(View.GONE);
                        branchView.setVisibility(View.GONE);
                    } else {
                        // Zones are undefined for this state, so branches come straight from the
                        // state's rows.
                        zoneView.setVisibility(View.GONE);
                        // Branch Processing
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        String strSelectedBranch = "";
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                strSelectedBranch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strSelectedBranch);
                            }
                        }
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            Collections.sort(uniqueBranches);
                            ArrayAdapter<Object> branchAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            branchView.setAdapter(branchAdapter);
                            branchView.setPaddingSafe(0, 0, 0, 0);
                            branchView.setVisibility(View.VISIBLE);
                            cityView.setVisibility(View.GONE);
                        } else {
                            // Branches are undefined too, so cities come straight from the state's
                            // rows; when cities are also undefined the level is hidden and no
                            // customer request is made.
                            branchView.setVisibility(View.GONE);
                            // City Processing
                            dsSelectedCity.clear();
                            alCity.clear();
                            String strSelectedCity = "";
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    strSelectedCity = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strSelectedCity);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                Collections.sort(uniqueCities);
                                ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                cityView.setAdapter(cityAdapter);
                                cityView.setPaddingSafe(0, 0, 0, 0);
                                cityView.setVisibility(View.VISIBLE);
                            } else {
                                cityView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A negative state position hides every deeper level.
                    zoneView.setVisibility(View.GONE);
                    branchView.setVisibility(View.GONE);
                    cityView.setVisibility(View.GONE);
                }
                break;
            // Narrows dsSelectedZone to the chosen zone; unlike the other levels it leaves the
            // error view as it is.
            case R.id.zone_selector:

                if (position >= 0) {
                    String strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    String strSelectedBranch = "";
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            strSelectedBranch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strSelectedBranch);
                        }
                    }
                    // Branches are defined for this zone: show them and hide the city level until
                    // a branch is chosen.
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        Collections.sort(uniqueBranches);
                        ArrayAdapter<Object> branchAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        branchView.setAdapter(branchAdapter);
                        branchView.setPaddingSafe(0, 0, 0, 0);
                        branchView.setVisibility(View.VISIBLE);
                        cityView.setVisibility(View.GONE);
                    } else {
                        branchView.setVisibility(View.GONE);
                        // City Processing
                        dsSelectedCity.clear();
                        alCity.clear();
                        String strSelectedCity = "";
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                strSelectedCity = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strSelectedCity);
                            }
                        }
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            Collections.sort(uniqueCities);
                            ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            cityView.setAdapter(cityAdapter);
                            cityView.setPaddingSafe(0, 0, 0, 0);
                            cityView.setVisibility(View.VISIBLE);
                        } else {

                            // No branch or city level for this zone: customers are requested by
                            // zone with type "Z", handled like the branch request.
                            try {
                                cityView.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();
                                progressDialog.show();
                                String strMobileNo = oDatabase.getString("MOBILE_NO");
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNo, "Z", strSelectedZone));
                            } catch (Exception e) {

                            }
                        }

                    }
                } else {
                    cityView.setVisibility(View.GONE);
                    branchView.setVisibility(View.GONE);
                }
                break;
            // Cities come last; choosing one re-lists the loaded customers whose CITY matches,
            // ignoring case. Any exception here is caught and ignored.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    try {
                        String strSelectedCity = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelectedCity);
                        alSelectedCustomers.clear();
                        plotCustomerDetails(strSelectedCity);
                    } catch (Exception e) {

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the enabled state of every generated field view; the submit path disables all of them
     * while a request runs and causeInterrupt re-enables them.
     */
    private void enableDynamicViews(boolean flag) {
        for (int i = 0; i < alDynamicViews.size(); i++) {
            alDynamicViews.get(i).setEnabled(flag);

        }
    }


    /**
     * Completes a visit update that needs no photo upload: the submit button shows complete,
     * VisitFragment's static dispatcher gets onResetCustomerSelection, and a success toast
     * appears. After Config.POST_DELAY_TIME the buttons become usable again, millis is renewed,
     * ViewFragment is refreshed, the location block is hidden and every field view is emptied and
     * re-enabled.
     */
    private void clearDynamicViews() {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
        try {
            // Any exception from this static call is ignored so the reset still proceeds.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        } catch (Exception e) {
        }
        Commons.displayTastyToast(oContext, 0, getString(R.string.success));
        INDEX = 0;
        strBatchCode = "";
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                // A new timestamp gives the next submission its own id.
                millis = System.currentTimeMillis();
                try {
                    ViewFragment.oRefresher.refresh();
                } catch (Exception e) {
                }
                View view = getActivity().findViewById(R.id.innerview2);
                view.setVisibility(View.GONE);
                // Spinners go back to position 0 and get an explicit empty value; clearing a TEXT
                // or MTEXT view runs its watcher, which empties its stored value.
                for (int i = 0; i < alDynamicViews.size(); i++) {


                    View gView = alDynamicViews.get(i);
                    gView.setEnabled(true);
                    switch (alViewTypes.get(i)) {

                        case "LIST":
                            if (gView instanceof MaterialSpinner) {
                                ((MaterialSpinner) gView).setSelection(0);
                            }
                            fillDynamicData(gView.getId(), "");
                            break;
                        case "DATE":
                            if (gView instanceof MaterialEditText) {
                                ((MaterialEditText) gView).setText("");
                            }
                            break;
                        case "TEXT":
                            if (gView instanceof MaterialEditText) {
                                ((MaterialEditText) gView).setText("");
                            }
                            break;
                        case "MTEXT":
                            if (gView instanceof MaterialEditText) {
                                ((MaterialEditText) gView).setText("");
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }, Config.POST_DELAY_TIME);

    }

    /**
     * Completes a successful image upload: both buttons show complete and every piece of photo
     * state returns to no photo. After Config.POST_DELAY_TIME the buttons reset, a state spinner
     * returns to position 0, the location block hides, millis is renewed and fields are emptied as
     * in clearDynamicViews, except that a LIST field's empty value is written only when its view
     * is a MaterialSpinner.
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
                // innerview is the id of the extra block inside each group payload; a lookup from
                // the activity finds the first one in layout order.
                MaterialSpinner stateView = getActivity().findViewById(R.id.innerview).findViewById(R.id.state_selector);
                stateView.setSelection(0);
                View view = getActivity().findViewById(R.id.innerview2);
                view.setVisibility(View.GONE);
                // A new timestamp gives the next visit its own id for both the update and the
                // upload.
                millis=System.currentTimeMillis();
                for (int i = 0; i < alDynamicViews.size(); i++) {


                    View gView = alDynamicViews.get(i);
                    gView.setEnabled(true);
                    switch (alViewTypes.get(i)) {

                        case "LIST":
                            if (gView instanceof MaterialSpinner) {
                                ((MaterialSpinner) gView).setSelection(0);
                                fillDynamicData(gView.getId(), "");
                            }
                            break;
                        case "DATE":
                            if (gView instanceof MaterialEditText) {
                                ((MaterialEditText) gView).setText("");
                            }
                            break;
                        case "TEXT":
                            if (gView instanceof MaterialEditText) {
                                ((MaterialEditText) gView).setText("");
                            }
                            break;
                        case "MTEXT":
                            if (gView instanceof MaterialEditText) {
                                ((MaterialEditText) gView).setText("");
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }, Config.POST_DELAY_TIME);

    }

    /**
     * Reports a location-data problem with a Retry button that reissues GET_DETAILS. When the
     * network is still missing, Retry opens another dialog of the same kind instead of sending.
     */
    private void displayAlertAndRetry(String string) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(string);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Commons.isNetworkAvailable(oContext)) {
                    String strMobileNo = oDatabase.getString("MOBILE_NO");
                    progressDialog.show();
                    new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNo));

                } else
                    displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));

            }
        });
        alertDialog.show();
    }

    /**
     * Routes each finished request by its RequestSource. Every parsing case follows one contract:
     * null or empty text is an invalid response, a top-level errorCode means its errorMessage is
     * shown, and otherwise the first element of the Response array must carry RESP_CODE 0 for
     * success. When Response or RESP_CODE is missing, the case stops without showing anything.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case CUSTOMER_DETAILS:
                // With no city level to narrow by, every loaded retention customer is offered.
                progressDialog.dismiss();
                plotCustomerDetails("");
                break;
            case GET_DETAILS:
                try {
                    progressDialog.dismiss();
                    // Failures of the location request go to the full-screen error state.
                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("errorCode")) {
                        String eMsg = jsonObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, eMsg);
                        return;
                    }
                    if (jsonObject.has("Response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        // The first element carries the status, and the loop below starts at 0
                        // too, so it is also parsed as a location row.
                        jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int eCode = jsonObject.getInt("RESP_CODE");
                            if (eCode == 0) {
                                // Both lists are rebuilt from scratch so a repeated response does
                                // not pile up rows.
                                alSourceDetails.clear();
                                alState.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String strResponse = jsonObject.toString();
                                    StateZoneCity oStateSelector = oGson.fromJson(strResponse, StateZoneCity.class);
                                    // Empty levels become NOT_DEFINED so the cascade can recognise
                                    // and skip them.
                                    if (oStateSelector.getBranch().isEmpty()) {
                                        oStateSelector.setBranch(NOT_DEFINED);
                                    }
                                    if (oStateSelector.getZone().isEmpty()) {
                                        oStateSelector.setZone(NOT_DEFINED);
                                    }
                                    if (oStateSelector.getCity().isEmpty()) {
                                        oStateSelector.setCity(NOT_DEFINED);
                                    }
                                    alSourceDetails.add(oStateSelector);
                                }

                                if (alSourceDetails.size() > 0) {
                                    for (int i = 0; i < alSourceDetails.size(); i++) {
                                        String value = alSourceDetails.get(i).getState();
                                        if (!value.isEmpty()) {
                                            alState.add(value);
                                        }
                                    }
                                    // Only rows with a non-empty state can seed the first spinner;
                                    // if there are none, a retry dialog opens instead.
                                    if (alState.size() > 0) {
                                        View view = getActivity().findViewById(R.id.innerview2);
                                        view.setVisibility(View.VISIBLE);
                                        MaterialSpinner stateView = view.findViewById(R.id.state_selector);
                                        MaterialSpinner zoneView = view.findViewById(R.id.zone_selector);
                                        MaterialSpinner branchView = view.findViewById(R.id.branch_selector);
                                        MaterialSpinner cityView = view.findViewById(R.id.city_selector);
                                        // All four spinners share this fragment as listener, and
                                        // onItemSelected tells them apart by view id.
                                        stateView.setOnItemSelectedListener(this);
                                        branchView.setOnItemSelectedListener(this);
                                        zoneView.setOnItemSelectedListener(this);
                                        cityView.setOnItemSelectedListener(this);
                                        uniqueStates = Commons.getUniqueArrayList(alState);
                                        ArrayAdapter<Object> stateAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        stateView.setAdapter(stateAdapter);
                                        stateView.setPaddingSafe(0, 0, 0, 0);
                                        stateView.setVisibility(View.VISIBLE);
                                        cityView.setVisibility(View.GONE);
                                        zoneView.setVisibility(View.GONE);
                                        branchView.setVisibility(View.GONE);

                                    } else {
                                        displayAlertAndRetry(getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                                }

                            } else {
                                displayAlertAndRetry(getString(R.string.NO_DATA_FOUND));
                            }

                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {

                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }

                break;

            // Customers for the value chosen in the field with code 134 arrive here. They replace
            // any earlier list and are all offered through plotCustomerDetails(""), then
            // GET_DETAILS is requested so the state spinner can narrow them. The location block,
            // hidden when this request started, is shown again with only the state level visible.
            case GET_CUST_F002_DETAILS:
                try {
                    progressDialog.dismiss();
                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("errorCode")) {
                        String eMsg = jsonObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, eMsg);
                        return;
                    }
                    if (jsonObject.has("Response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int eCode = jsonObject.getInt("RESP_CODE");
                            // RESP_MSG is required here even on success; without it the
                            // JSONException branch shows the error state.
                            String strMessage = jsonObject.getString("RESP_MSG");
                            if (eCode == 0) {
                                alCustomerDataSource.clear();
                                alSelectedCustomers.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);

                                    String strResponse = jsonObject.toString();
                                    F002CustList oCustomer = oGson.fromJson(strResponse, F002CustList.class);
                                    alCustomerDataSource.add(oCustomer);
                                }
                                // The picker gets every customer before any location is chosen, so
                                // a selection is possible without the cascade.
                                plotCustomerDetails("");
                                if (Commons.isNetworkAvailable(oContext)) {
                                    String strMobileNo = oDatabase.getString("MOBILE_NO");
                                    progressDialog.show();
                                    // Location data is requested only after customers have loaded,
                                    // and its handler fills the state spinner.
                                    new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNo));

                                } else
                                    displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));

                                View view = getActivity().findViewById(R.id.innerview2);
                                view.setVisibility(View.VISIBLE);
                                view.findViewById(R.id.state_selector).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.zone_selector).setVisibility(View.GONE);
                                view.findViewById(R.id.branch_selector).setVisibility(View.GONE);
                                view.findViewById(R.id.city_selector).setVisibility(View.GONE);
                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                            }

                        }
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {

                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;

            // Hides the loading spinner first so either the form or the error state shows. On
            // success a new millis is taken before the form is rebuilt, and the whole response
            // text goes to loadFromCache, which parses it again.
            case GET_PARAM_LIST:
                try {
                    progressView.setVisibility(View.GONE);
                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray;
                    if (jsonObject.has("errorCode")) {
                        String eMsg = jsonObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, eMsg);
                        return;
                    }
                    if (jsonObject.has("Response")) {
                        jsonArray = jsonObject.getJSONArray("Response");
                        jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int eCode = jsonObject.getInt("RESP_CODE");
                            String strMessage = jsonObject.getString("RESP_MSG");
                            if (eCode == 0) {
                                // The timestamp is taken per load, so visits submitted from a
                                // fresh form get a new id.
                                millis = System.currentTimeMillis();
                                loadFromCache(result);
                            } else {
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                            }

                        }
                    }

                } catch (JSONException e) {
                    // Exception messages are shown as they are in the error state.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());
                }

                break;

            // Outcome of the visit submission; every failure goes through causeInterrupt, which
            // unlocks the form. On success the returned Batch_ID is kept; with a photo waiting
            // (status 1) the image upload is chained with the same id and batch, otherwise
            // clearDynamicViews resets the form, and status 2 takes that no-photo path.
            case UPDATE_VISIT_DETAILS:
                if (result == null || result.isEmpty()) {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray;
                    if (jsonObject.has("errorCode")) {
                        String eMsg = jsonObject.getString("errorMessage");
                        causeInterrupt(eMsg);
                        return;
                    }
                    if (jsonObject.has("Response")) {
                        jsonArray = jsonObject.getJSONArray("Response");
                        jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int eCode = jsonObject.getInt("RESP_CODE");
                            String strMessage = jsonObject.getString("RESP_MSG");
                            if (eCode != 0) {
                                causeInterrupt(strMessage);
                                return;

                            }
                            // Batch_ID is required on success; without it the JSONException branch
                            // runs causeInterrupt.
                            strBatchCode = jsonObject.getString("Batch_ID");
                            tempBatchCode = jsonObject.getString("Batch_ID");
                            if (flagPhotoStatus == 1) {
                                if (Commons.isNetworkAvailable(oContext)) {
                                    Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                    uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                    updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                    // The form stays disabled and the submit button unclickable
                                    // until uploadSuccess. If the upload fails, uploadInterrupt
                                    // re-enables only the photo button, so this visit is finished
                                    // by retrying the upload.
                                    new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + (millis), strBatchCode, bitmapAsString, "V"));

                                } else {
                                    // Without a network the photo is kept with status 2 for a
                                    // later retry from the photo button.
                                    uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));

                                }
                            } else {
                                clearDynamicViews();
                            }
                            // Shows the server's message after either success branch has started,
                            // including while the image upload is still running.
                            Commons.alertDialogFrag(getActivity(), strMessage, getActivity());
                        }
                    }

                } catch (JSONException e) {
                    causeInterrupt("JSONException Caught@UpdateVisitDetails");
                }
                break;

            // Outcome of the image upload, started after a visit update or by a retry tap. Every
            // failure goes through uploadInterrupt, which keeps the photo and batch id for another
            // try; RESP_CODE 0 runs uploadSuccess.
            case UPLOAD_VISIT_IMAGE:
                if (result == null || result.isEmpty()) {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray;
                    if (jsonObject.has("errorCode")) {
                        String eMsg = jsonObject.getString("errorMessage");
                        uploadInterrupt(eMsg);
                        return;
                    }
                    if (jsonObject.has("Response")) {
                        jsonArray = jsonObject.getJSONArray("Response");
                        jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            int eCode = jsonObject.getInt("RESP_CODE");
                            String strMessage = jsonObject.getString("RESP_MSG");
                            if (eCode == 0) {
                                uploadSuccess();

                            } else {
                                uploadInterrupt(strMessage);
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

            default:
                break;
        }

    }


    /**
     * Interface callbacks with empty bodies; calls reaching this fragment through them have no
     * effect.
     */
    @Override
    public void onTaskCompleted(String strURL, RequestSource from, String result) {

    }

    /**
     * Calling the static oRefresher.refresh() therefore does nothing in this fragment.
     */
    @Override
    public void refresh() {

    }


    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Clearing a location spinner leaves the cascade state untouched.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Copies into alSelectedCustomers either every loaded customer, when strSelectedCity is null
     * or empty, or those whose CITY equals it ignoring case, so "north" matches "NORTH". With
     * matches, the customer selector is shown empty, the detail fields are cleared and a tap opens
     * the picker. With none, the selector and account-related fields are hidden and value 0 is
     * emptied. With no customers loaded at all, only a snackbar appears.
     */
    private void plotCustomerDetails(String strSelectedCity) {
        alSelectedCustomers.clear();
        if (alCustomerDataSource.size() > 0) {
            for (int i = 0; i < alCustomerDataSource.size(); i++) {
                if (strSelectedCity == null || strSelectedCity.isEmpty()) {
                    alSelectedCustomers.add(alCustomerDataSource.get(i));

                } else {
                    if (alCustomerDataSource.get(i).getCITY().equalsIgnoreCase(strSelectedCity)) {
                        alSelectedCustomers.add(alCustomerDataSource.get(i));

                    }
                }
            }
            if (alSelectedCustomers.size() > 0) {
                View view = getActivity().findViewById(R.id.innerview2);
                view.setVisibility(View.VISIBLE);
                MaterialEditText customerSelector = view.findViewById(R.id.customer_selector);
                customerSelector.setText(null);
                customerSelector.setVisibility(View.VISIBLE);

                ((MaterialEditText) view.findViewById(R.id.customer_type)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.activation_date)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.barring_date)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.plan)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.technology)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.address)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.city)).setText(null);
                ((MaterialEditText) view.findViewById(R.id.zone)).setText(null);
                Log.e("selectedCustomers ", "" + alSelectedCustomers.size());
                // The picker is opened over the alSelectedCustomers list object itself, so it
                // shows whatever the list holds at the moment of the tap.
                customerSelector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog(alSelectedCustomers);
                    }
                });


            } else {
                View view = getActivity().findViewById(R.id.innerview2);
                view.setVisibility(View.VISIBLE);
                ((MaterialEditText) view.findViewById(R.id.customer_selector)).setVisibility(View.GONE);
                MaterialEditText outstandingAmount = view.findViewById(R.id.outstanding_amount);
                MaterialEditText customerType = view.findViewById(R.id.customer_type);
                MaterialEditText customerID = view.findViewById(R.id.customer_id);
                outstandingAmount.setVisibility(View.GONE);
                customerType.setVisibility(View.GONE);
                customerID.setVisibility(View.GONE);
                // Value 0 is emptied, so the submission carries no customer value at that index.
                alViewValues.set(0, "");
            }
        } else {
            // Shown when no customers have been loaded.
            Commons.displaySnackbar(getActivity(), errorView, getString(R.string.NO_DATA_FOUND));
        }
    }

    /**
     * Shows a non-cancelable list dialog of the given customers with a search box.
     */
    void dialog(final ArrayList<F002CustList> objects) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);
        TextView tvDetail = (TextView) mView.findViewById(R.id.detail_head);
        tvDetail.setText("Name");
        EditText search = (EditText) mView.findViewById(R.id.search_text);
        search.setVisibility(View.VISIBLE);
        ImageButton ivClose = (ImageButton) mView
                .findViewById(R.id.close);
        ListView listView = (ListView) mView
                .findViewById(R.id.dialog_ListView);
        // Creating the Adapter also clears the detail fields in the location block, so opening the
        // picker blanks the previous selection's details.
        adapter = new Adapter(getActivity(), objects);
        listView.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matches the lowercased query anywhere in name plus directory number joined
                // without a separator: for name ABC and number 123 the text is "abc123", so the
                // query "c12" matches across the join. When either getter returns null, that row
                // throws inside the try and is left out.
                final List<F002CustList> filteredList = new ArrayList<>();
                for (int i = 0; i < objects.size(); i++) {
                    try {
                        final String text = objects.get(i).getCUSTOMERNAME().toLowerCase() + objects.get(i).getDIRECTORYNO().toLowerCase();
                        if (text.contains(editable.toString().toLowerCase())) {
                            filteredList.add(objects.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // An empty query restores the full list; otherwise the filtered list is shown even
                // when it is empty.
                if (editable.length() == 0)
                    adapter.update(objects);
                else if (filteredList.size() != 0)
                    adapter.update(filteredList);
                else
                    adapter.update(filteredList);
            }
        });
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        alert.setView(mView);

        alertDialog = alert.create();
        // Not cancelable: back and outside taps do nothing, so the close button or a row tap is
        // the only way out.
        alertDialog.setCancelable(false);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });


        alertDialog.show();


    }

    /**
     * Reports a failed visit update below the buttons and makes the form and both buttons usable
     * again.
     */
    private void causeInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        // Leaves the submit button in its failed state until the next tap resets it in onClick.
        // The photo button's progress and flagPhotoStatus are untouched, so a waiting photo stays
        // attached for the next try.
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);
    }

    /**
     * Reports a failed image upload and sets status 2 so the next tap on the photo button resends
     * the held photo with the saved batch id. Only the photo button is made clickable; the form
     * and submit button stay locked from the submission.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);

    }

    /**
     * Rebuilds the whole form from a field-list response. It clears every per-field list, the
     * content area and the photo and batch state, then reads each entry's name, code, type,
     * length, list, grp_name, flag, DEP_VALUE and DEP_ID; all these keys are required, and a
     * missing one ends in the error state. Fields are laid out under one header per group, and the
     * submit block with both buttons is appended last.
     */
    private void loadFromCache(String cacheResponse) {
        try {
            JSONObject jsonObject = new JSONObject(cacheResponse);
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("Response");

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
            // Removing all views lets a reload replace the form instead of appending a second
            // copy.
            contentView.removeAllViews();
            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                String name = jsonObject.getString("name");
                int gCode = jsonObject.getInt("code");
                String type = jsonObject.getString("type");
                String length = jsonObject.getString("length");
                int length_value = 0;
                // An empty length becomes 0; any other text must parse as an integer.
                if (!length.isEmpty())
                    length_value = Integer.parseInt(length);
                String options = jsonObject.getString("list");
                String grpName = jsonObject.getString("grp_name");
                String flag = jsonObject.getString("flag");
                String DEP_VALUE = jsonObject.getString("DEP_VALUE");
                String DEP_ID = jsonObject.getString("DEP_ID");


                // The CAMERA entry is not a field: its flag only decides whether a photo is
                // required, stored as true for "M" and false otherwise, and it gets no index in
                // the parallel lists.
                if (name.equals("CAMERA")) {
                    if (flag.equals("M"))
                        oDatabase.putBoolean("CAMERA", true);
                    else
                        oDatabase.putBoolean("CAMERA", false);
                } else {
                    alViewCodes.add(gCode);
                    alViewTypes.add(type);
                    alViewOptions.add(options);
                    alViewLength.add(length_value);
                    alViewLabels.add(name);
                    alViewGrpNames.add(grpName);
                    alViewFlags.add(flag);
                    alViewValues.add("");
                    alDepValues.add(DEP_VALUE);
                    // -1 marks a field that depends on no other; otherwise the value is the code
                    // of the spinner that controls it.
                    alDepIDs.add(DEP_ID.isEmpty() ? -1 : Integer.parseInt(DEP_ID));
                }

            }

            // Records group names already laid out, so each group gets one header, in the order
            // its first field appears.
            ArrayList<String> alGroups = new ArrayList<>();
            ArrayList<ImageView> alImageView = new ArrayList<>();
            idStatuses.clear();
            ArrayList<LinearLayout> llViews = new ArrayList<>();

            for (int i = 0; i < alViewCodes.size(); i++) {
                if (!alGroups.contains(alViewGrpNames.get(i))) {
                    alGroups.add(alViewGrpNames.get(i));

                    // Header parts get ids offset from the group's first field code so they stay
                    // apart from the field views, whose ids are the codes. For code 134 the arrow
                    // gets 1134, the status icon 1000134 and the payload 1000000134.
                    int mainViewId = alViewCodes.get(i) + 1000;
                    int expIcon = alViewCodes.get(i) + 1000000;
                    int payLoadID = alViewCodes.get(i) + 1000000000;
                    View vHeader = getActivity().getLayoutInflater().inflate(R.layout.view_header_other, null);
                    LinearLayout headerView = vHeader.findViewById(R.id.headerView);
                    final LinearLayout payloadView = vHeader.findViewById(R.id.payloadView);
                    payloadView.setVisibility(View.VISIBLE);
                    payloadView.setId(payLoadID);
                    llViews.add(payloadView);

                    // Each group payload starts with a city_selector_info_csd block given the id
                    // innerview. With several groups the id repeats, and activity-level lookups
                    // such as the one in uploadSuccess find the first in layout order.
                    View viewCSI = getActivity().getLayoutInflater().inflate(R.layout.city_selector_info_csd, null);
                    viewCSI.setId(R.id.innerview);
                    payloadView.addView(viewCSI);

                    TextView textView = vHeader.findViewById(R.id.tvHeader);
                    ImageView iv_status = vHeader.findViewById(R.id.iv_status);
                    ImageView iv_arrow = vHeader.findViewById(R.id.iv_arrow);
                    iv_arrow.setId(mainViewId);
                    iv_status.setId(expIcon);
                    alImageView.add(iv_arrow);
                    idStatuses.add(iv_status);
                    textView.setText(alViewGrpNames.get(i));
                    // Collects true for each mandatory field of the group; any true turns the
                    // group's status icon red, otherwise it is green.
                    ArrayList<Boolean> alFlags = new ArrayList<>();


                    // Walks all fields again and keeps those of the current group, so within a
                    // group fields keep their field-list order even when groups are interleaved.
                    for (int j = 0; j < alViewCodes.size(); j++) {
                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(j))) {

                            View oDynamicField = getActivity().getLayoutInflater().inflate(R.layout.f002_dynamic_field, null);
                            LinearLayout dynamicView = oDynamicField.findViewById(R.id.dynamicView);

                            // The star shares its id, the field code, with the field view. Every
                            // field gets a star, even one of unknown type.
                            TextView tvStar = oDynamicField.findViewById(R.id.starView);
                            tvStar.setId(alViewCodes.get(j));
                            alStars.add(tvStar);

                            int iterator = -1;

                            // Maps the field type to a builder case: LIST 0, TEXT 1, MTEXT 2, DATE
                            // 3, HTEXT 4; any other type stays -1 and builds no input view.
                            switch (alViewTypes.get(j)) {

                                case "LIST":
                                    iterator = 0;
                                    break;
                                case "TEXT":
                                    iterator = 1;
                                    break;
                                case "MTEXT":
                                    iterator = 2;
                                    break;
                                case "DATE":
                                    iterator = 3;
                                    break;
                                case "HTEXT":
                                    iterator = 4;
                                    break;
                                default:
                                    break;
                            }
                            switch (iterator) {


                                case 0:
                                    // Optional fields hide their star.
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);

                                    } else {
                                        alFlags.add(true);
                                    }

                                    MaterialSpinner iSpinner = new MaterialSpinner(oContext);
                                    iSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    iSpinner.setHint("Select " + alViewLabels.get(j));
                                    iSpinner.setId(alViewCodes.get(j));
                                    iSpinner.setFloatingLabelText(alViewLabels.get(j));

                                    // Choices are split on '|'; when the text has commas, only the
                                    // part before the first comma is used here. Example: "a|b,c|d"
                                    // gives [a, b], while [c, d] waits for the code that picks a
                                    // part by the controlling spinner's position.
                                    String options_holder = alViewOptions.get(j);
                                    int rowList = 0;
                                    String[] tempList;
                                    if (options_holder.contains(",")) {
                                        options_holder = options_holder.split(",")[rowList];
                                        tempList = options_holder.split("\\|");
                                    } else {
                                        tempList = options_holder.split("\\|");
                                    }
                                    ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, tempList);
                                    pAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    iSpinner.setAdapter(pAdapter);
                                    iSpinner.setPaddingSafe(0, 0, 0, 0);
                                    dynamicView.addView(iSpinner);
                                    // The spinner with code 134 carries the location and customer
                                    // block, id innerview2, which the cascade, the picker and both
                                    // reset paths look up. The spinner with code 144 carries the
                                    // secondary reason block, id innerViewSub, hidden until a
                                    // primary reason with a sub-list is picked.
                                    if (alViewCodes.get(j) == 134) {
                                        View cityview = getActivity().getLayoutInflater().inflate(R.layout.f002_city_selector_info, null);
                                        cityview.setId(R.id.innerview2);
                                        dynamicView.addView(cityview);
                                    }
                                    if (alViewCodes.get(j) == 144) {
                                        View cityview = getActivity().getLayoutInflater().inflate(R.layout.secondary_mark_layout, null);
                                        cityview.setId(R.id.innerViewSub);
                                        dynamicView.addView(cityview);
                                        cityview.setVisibility(View.GONE);
                                    }
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(iSpinner);


                                    // One listener per spinner records its choice and runs side
                                    // effects. The checks form a single if-else chain in this
                                    // order: spinners that other fields depend on, the fixed
                                    // primary-reason texts, then codes 841, 891, 138 and 134, and
                                    // last the plain case. A spinner listed in alDepIDs therefore
                                    // never reaches the later branches.
                                    iSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (alDepIDs.contains(parent.getId())) {

                                                // When the controlling spinner has code 138, the
                                                // options at position 7 are split on commas and the
                                                // part at the chosen position becomes the choices of
                                                // the spinner at position 7. Example: options
                                                // "a|b,c|d" and position 1 give [c, d]; position -1
                                                // gives an empty list.
                                                if (parent.getId() == Integer.parseInt("138")) {
                                                    try {
                                                        String value_rel = alViewOptions.get(7);
                                                        String[] option_rel = value_rel.split(",");
                                                        String[] empOption = {};
                                                        View vDepView = alDynamicViews.get(7);
                                                        if (position != -1) {
                                                            ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, option_rel[position].split("\\|"));
                                                            gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                            ((MaterialSpinner) vDepView).setAdapter(gAdapter1);
                                                        } else {
                                                            ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, empOption);
                                                            gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                            ((MaterialSpinner) vDepView).setAdapter(gAdapter1);
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }


                                                // For every field controlled by this spinner: a text
                                                // field becomes visible when the choice equals its
                                                // DEP_VALUE and is hidden otherwise, while a spinner
                                                // dependent keeps its visibility. The controlling
                                                // spinner's own value is recorded for each dependent
                                                // found, or emptied for a negative position.
                                                for (int z = 0; z < alDepIDs.size(); z++) {
                                                    if (alDepIDs.get(z) == (parent.getId())) {
                                                        if (alDepValues.get(z).equals(parent.getItemAtPosition(position).toString())) {
                                                            int depId = alDynamicViews.get(z).getId();
                                                            View vDepView = alDynamicViews.get(z);
                                                            if (vDepView instanceof MaterialEditText) {
                                                                ((MaterialEditText) vDepView).setVisibility(View.VISIBLE);
                                                            }
                                                        } else {
                                                            View vDepView = alDynamicViews.get(z);
                                                            if (vDepView instanceof MaterialEditText) {
                                                                ((MaterialEditText) vDepView).setVisibility(View.GONE);
                                                            }
                                                        }
                                                        if (position >= 0) {
                                                            fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                            fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                        } else {
                                                            fillDynamicData(parent.getId(), "");
                                                            fillDynamicData(parent.getId(), "");
                                                        }
                                                    }
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("BILLING PROBLEM")) {
                                                // Primary reasons with a sub-list share one pattern:
                                                // record the choice, load a string-array resource
                                                // into the secondary spinner inside innerViewSub,
                                                // show that block and let its listener write
                                                // subCatData. Choosing a reason without a sub-list
                                                // leaves the block and subCatData as they were.
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.billingProblem);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            // The secondary choice lives only in subCatData, not
                                                            // in alViewValues; getJsonString adds it as a
                                                            // separate entry.
                                                            subCatData = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("COLLECTION RELATED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.collectionRelated);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();

                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("COMPETITION-DUE TO HIGHER SPEED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.cOMPETITION_SPEED);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("COMPETITION-DUE TO TARIFF")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.competition_tariff);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("COMPETITION-FIBER FEASIBLE BUT CUSTOMER NOT INTERESTED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.competition_fiber);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("CONNECTION NOT REQUIRED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.competition_Required);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("CRM/CC RELATED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.crm_related);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("MARKETING RELATED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.marketingRelated);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("PROCESS RELATED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.process_related);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();

                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("SALES RELATED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.sales_related);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("SHIFTING")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.shifting);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("TECHNICAL RELATED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.technicalRelated);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("ALREADY GIVEN REQUEST FOR DISCONNECTION")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.alreadyDisconnection);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("UNDER FOLLOWUP")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.underFollowUp);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();

                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getItemAtPosition(position).equals("RETAINED")) {
                                                try {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());

                                                    String arrayData[] = getResources().getStringArray(R.array.retained);
                                                    View view1 = getActivity().findViewById(R.id.innerViewSub);
                                                    view1.setVisibility(View.VISIBLE);
                                                    MaterialSpinner secondaryData = view1.findViewById(R.id.secondary_data);
                                                    ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayData);
                                                    gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    secondaryData.setAdapter(gAdapter1);
                                                    secondaryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                        @Override
                                                        public void onItemSelected(AdapterView<?> parent1, View view, int pos, long id) {
                                                            subCatData  = parent1.getItemAtPosition(pos).toString();
                                                            // RETAINED differs from the other reasons only by
                                                            // also toasting the chosen secondary value.
                                                            Toast.makeText(getActivity(), ""+parent1.getItemAtPosition(pos), Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    });


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else if (parent.getId() == Integer.parseInt("841")) {
                                                // Field with code 841: "MET" shows the fields at
                                                // positions 3 to 5 with their stars and empties
                                                // their values, so mandatory ones must be filled;
                                                // any other choice hides them and stores "NA", which
                                                // passes the mandatory check.
                                                if (parent.getItemAtPosition(position).toString().equals("MET")) {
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
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                            } else if (parent.getId() == Integer.parseInt("891")) {
                                                // Field with code 891: "YES" shows the field at
                                                // position 8 and empties its value; any other choice
                                                // hides it and stores "NA" under its code.
                                                if (parent.getItemAtPosition(position).toString().equals("YES")) {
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
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                            } else if (parent.getId() == Integer.parseInt("138")) {
                                                // Code 138 when no field names it as controller: the
                                                // same option narrowing of position 7 as in the
                                                // dependency branch.
                                                try {
                                                    String value_rel = alViewOptions.get(7);
                                                    String[] option_rel = value_rel.split(",");
                                                    String[] empOption = {};
                                                    View vDepView = alDynamicViews.get(7);
                                                    if (position != -1) {
                                                        ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, option_rel[position].split("\\|"));
                                                        gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) vDepView).setAdapter(gAdapter1);
                                                    } else {
                                                        ArrayAdapter<String> gAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, empOption);
                                                        gAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        ((MaterialSpinner) vDepView).setAdapter(gAdapter1);
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                            }else if (parent.getId() == Integer.parseInt("134")) {
                                                // Choosing a value in the field with code 134
                                                // records it, hides the location block and requests
                                                // customers with type "C" for the trimmed choice;
                                                // the GET_CUST_F002_DETAILS case shows the block
                                                // again. Without a network, a dialog whose Retry
                                                // requests location data opens.
                                                if (position >= 0) {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    //GET_CUST_F002_DETAILS
                                                    if (Commons.isNetworkAvailable(oContext)) {
                                                        String strMobileNo = oDatabase.getString("MOBILE_NO");
                                                        progressDialog.show();
                                                        try {
                                                            getActivity().findViewById(R.id.innerview2).setVisibility(View.GONE);
                                                            new Processor(oDispatcher, RequestSource.GET_CUST_F002_DETAILS).execute(API.getCust002Details(strMobileNo,"C",parent.getItemAtPosition(position).toString().trim()));

                                                        } catch (MalformedURLException e) {
                                                            e.printStackTrace();
                                                        } catch (URISyntaxException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else
                                                        displayAlertAndRetry(getString(R.string.INTERNET_NOT_AVAILABLE));
                                                } else {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }
                                            } else {
                                                // Any other spinner just records its choice, or an
                                                // empty value for a negative position.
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

                                        }
                                    });
                                    break;
                                // TEXT builds a single-line input capped at the field length; its
                                // watcher copies every change into alViewValues under the field
                                // code.
                                case 1:
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);

                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialEditText sEditText = new MaterialEditText(oContext);
                                    sEditText.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    sEditText.setId(alViewCodes.get(j));
                                    sEditText.setMaxCharacters(alViewLength.get(j));
                                    sEditText.setFloatingLabel(2);
                                    sEditText.setFloatingLabelText(alViewLabels.get(j));
                                    sEditText.setFloatingLabelPadding(2);
                                    sEditText.setSingleLine(true);
                                    sEditText.setSingleLineEllipsis(true);
                                    sEditText.setMaxCharacters(alViewLength.get(j));
                                    sEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    sEditText.setShowClearButton(true);
                                    sEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    sEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    sEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    sEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));

                                    sEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(sEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(sEditText);


                                    break;
                                // MTEXT is built like TEXT but allows several lines.
                                case 2:
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);

                                    } else {
                                        alFlags.add(true);
                                    }


                                    MaterialEditText pEditText = new MaterialEditText(oContext);
                                    pEditText.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    pEditText.setId(alViewCodes.get(j));
                                    pEditText.setMaxCharacters(alViewLength.get(j));
                                    pEditText.setFloatingLabel(2);
                                    pEditText.setFloatingLabelText(alViewLabels.get(j));
                                    pEditText.setFloatingLabelPadding(2);
                                    pEditText.setSingleLine(false);
                                    pEditText.setSingleLineEllipsis(true);
                                    pEditText.setMaxCharacters(alViewLength.get(j));
                                    pEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    pEditText.setShowClearButton(true);
                                    pEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    pEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    pEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    pEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));

                                    pEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(pEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(pEditText);

                                    break;
                                // DATE builds a read-only input: it cannot take focus, so the
                                // keyboard stays closed, and a tap opens a date picker followed by
                                // a time picker. It has no text watcher, so the value reaches
                                // alViewValues only through the explicit fillDynamicData call
                                // after both pickers.
                                case 3:
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);

                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialEditText dReceived = new MaterialEditText(oContext);
                                    dReceived.setId(alViewCodes.get(j));
                                    dReceived.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    dReceived.setFocusable(false);
                                    dReceived.setFocusableInTouchMode(false);
                                    dReceived.setFloatingLabel(2);
                                    dReceived.setFloatingLabelText(alViewLabels.get(j));
                                    dReceived.setFloatingLabelPadding(2);
                                    dReceived.setSingleLine(false);
                                    dReceived.setSingleLineEllipsis(true);
                                    dReceived.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    dReceived.setShowClearButton(true);
                                    dReceived.setHintTextColor(getResources().getColor(R.color.disabled));
                                    dReceived.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    dReceived.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    dReceived.setHint("Select " + alViewLabels.get(j));
                                    dReceived.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The date picker opens on today in the device time
                                            // zone.
                                            final Calendar cSchedule = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker datePicker, int sYear, int sMonth, int sDay) {

                                                    final String dYear = String.valueOf(sYear);
                                                    // DatePicker months start at 0, so one is added; day
                                                    // and month are not zero-padded.
                                                    final String dMonth = String.valueOf(sMonth + 1);
                                                    final String dDay = String.valueOf(sDay);
                                                    Calendar mcurrentTime = Calendar.getInstance();
                                                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                                    final int minute = mcurrentTime.get(Calendar.MINUTE);
                                                    TimePickerDialog mTimePicker;
                                                    // The time picker starts at the current time in
                                                    // 24-hour mode.
                                                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                        @Override
                                                        public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                                                            final String ddDate = dDay + "/" + dMonth + "/" + dYear;
                                                            // Minutes below 10 get a leading zero and hours do
                                                            // not, so 7 hours 5 minutes becomes "7:05", written
                                                            // after the day/month/year text and a space.
                                                            final String ddTime = String.valueOf(hours) + ":" + (minutes <=9 ? "0" + minutes : minutes);

                                                            dReceived.setText(ddDate + " " + ddTime);
                                                            fillDynamicData(dReceived.getId(), ddDate + " " + ddTime);

                                                        }
                                                    }, hour, minute, true);
                                                    mTimePicker.setTitle("Select Time");
                                                    mTimePicker.show();

                                                }

                                            }, cSchedule.get(Calendar.YEAR),
                                                    cSchedule.get(Calendar.MONTH),
                                                    cSchedule.get(Calendar.DATE));
                                            dialog.setCancelable(false);
                                            // day is 1000 * 60 * 60 * 24 = 86,400,000 ms.
                                            // Selection runs from one second before now to now
                                            // plus 24 days (2,073,600,000 ms), so earlier dates
                                            // and dates beyond that window cannot be picked.
                                            long day = 1000 * 60 * 60 * 24;
                                            long now = System.currentTimeMillis() - 1000;
                                            dialog.getDatePicker().setMinDate(now);
                                            dialog.getDatePicker().setMaxDate(now + (day * 24));
                                            dialog.setTitle("Select Date");
                                            dialog.show();
                                        }
                                    });



                                    dynamicView.addView(dReceived);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(dReceived);


                                    break;

                                // HTEXT builds an input hidden at build time, with its star hidden
                                // too. The customer picker writes into the views at positions 1 to
                                // 3, a dependency rule can show a hidden text field, and its
                                // watcher stores text like a TEXT field.
                                case 4:
                                    if (!alViewFlags.get(j).equals("M")) {
                                        tvStar.setVisibility(View.GONE);

                                    } else {
                                        alFlags.add(true);
                                    }
                                    MaterialEditText lEditText = new MaterialEditText(oContext);
                                    lEditText.setId(alViewCodes.get(j));
                                    lEditText.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    lEditText.setMaxCharacters(alViewLength.get(j));
                                    lEditText.setFloatingLabel(2);
                                    lEditText.setFloatingLabelText(alViewLabels.get(j));
                                    lEditText.setFloatingLabelPadding(2);
                                    lEditText.setSingleLine(false);
                                    lEditText.setSingleLineEllipsis(true);
                                    lEditText.setMaxCharacters(alViewLength.get(j));
                                    lEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    lEditText.setShowClearButton(true);
                                    lEditText.setHintTextColor(getResources().getColor(R.color.disabled));
                                    lEditText.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    lEditText.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    lEditText.addTextChangedListener(new EditTextWatcher(alViewCodes.get(j)));

                                    lEditText.setHint("Enter " + alViewLabels.get(j));
                                    dynamicView.addView(lEditText);
                                    payloadView.addView(dynamicView);
                                    alDynamicViews.add(lEditText);
                                    lEditText.setVisibility(View.GONE);
                                    tvStar.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The icon reflects only whether the group has mandatory fields; nothing
                    // updates it as fields are filled.
                    if (alFlags.contains(true))
                        iv_status.setImageResource(R.drawable.circle_red);
                    else
                        iv_status.setImageResource(R.drawable.circle_green);

                    contentView.addView(headerView);
                }
            }
            // The submit block is appended after all groups; its buttons and message view are
            // assigned here, which is why they exist only after a successful load.
            View mSubmitDetails = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            updateVisitDetails = mSubmitDetails.findViewById(R.id.b_action_update_details);
            uploadPhoto = mSubmitDetails.findViewById(R.id.b_action_update_picture);
            tvMessage = mSubmitDetails.findViewById(R.id.strMessage);
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(mSubmitDetails);
            contentView.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, e.getMessage());

        }
    }

    /**
     * List adapter of the customer picker. A row tap closes the dialog, shows the picked
     * customer's details and writes account number, directory number and outstanding amount into
     * the views at positions 1, 2 and 3 of alDynamicViews, whose watchers store them.
     */
    class Adapter extends BaseAdapter {

        Activity context;
        public List<F002CustList> list;
        LayoutInflater inflater;
        ViewHolder holder;
        View containerView;
        final MaterialEditText customerType, activation_date, barring_date, plan, technology, address, city, zone;

        public Adapter(Activity context, List<F002CustList> list) {
            super();
            this.list = list;
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The detail views are found in innerview2 once per dialog and emptied, so the
            // location block must be present when the picker opens.
            containerView = getActivity().findViewById(R.id.innerview2);
            customerType = containerView.findViewById(R.id.customer_type);
            customerType.setText(null);

            activation_date = containerView.findViewById(R.id.activation_date);
            activation_date.setText(null);

            barring_date = containerView.findViewById(R.id.barring_date);
            barring_date.setText(null);

            plan = containerView.findViewById(R.id.plan);
            plan.setText(null);

            technology = containerView.findViewById(R.id.technology);
            technology.setText(null);

            address = containerView.findViewById(R.id.address);
            address.setText(null);

            city = containerView.findViewById(R.id.city);
            city.setText(null);

            zone = containerView.findViewById(R.id.zone);
            zone.setText(null);
        }

        /**
         * Keeps the given list object itself and redraws; row positions refer to the list
         * currently shown, so a filtered row maps to the right customer.
         */
        public void update(List<F002CustList> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView customerNames;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View vi = view; // view recycling cause we not want many, many view
            // holder

            if (vi == null) { // checking for recycling view
                vi = inflater.inflate(R.layout.customer_list_adapter_child_f002, null); // no recycling, so up inflating
                holder = new ViewHolder();
                holder.customerNames = vi.findViewById(R.id.text1);
                vi.setTag(holder);
            } else {
                // view for recycling exist, just get links to components
                holder = (ViewHolder) vi.getTag();
            }
            F002CustList oDefaulterList = list.get(position);
            try {
                // The label is the name plus the directory number in parentheses, for example ABC
                // and 123 give "ABC (123)"; a missing number leaves just "ABC", and a missing name
                // leaves only " (123)".
                String strCustomerName = ((oDefaulterList.getCUSTOMERNAME() == null || oDefaulterList.getCUSTOMERNAME().isEmpty()) ? "" : oDefaulterList.getCUSTOMERNAME());
                String strDirNo = ((oDefaulterList.getDIRECTORYNO() == null || oDefaulterList.getDIRECTORYNO().isEmpty()) ? "" : " (" + oDefaulterList.getDIRECTORYNO() + ")");


                holder.customerNames.setText(strCustomerName+strDirNo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first; alertDialog refers to the last picker
                    // created, which is the one showing.
                    alertDialog.dismiss();
                    if (position >= 0) {
                        CUSTOMER_ID = list.get(position).getACCOUNTNO();
                        customerType.setVisibility(View.VISIBLE);
                        activation_date.setVisibility(View.VISIBLE);
                        barring_date.setVisibility(View.VISIBLE);
                        plan.setVisibility(View.VISIBLE);
                        technology.setVisibility(View.VISIBLE);
                        address.setVisibility(View.VISIBLE);
                        city.setVisibility(View.VISIBLE);
                        zone.setVisibility(View.VISIBLE);
                        customerType.setText(list.get(position).getCUSTTYPE());
                        activation_date.setText(Commons.parseDate(list.get(position).getACTIVATIONDATE()));
                        barring_date.setText(list.get(position).getBARRINGDATE());
                        plan.setText(list.get(position).getPLAN());
                        technology.setText(list.get(position).getTECHNOLOGY());
                        address.setText(list.get(position).getADDRESS());
                        city.setText(list.get(position).getCITY());
                        zone.setText(list.get(position).getZONE());

                        // Writing text into these views triggers their watchers, so positions 1 to
                        // 3 must hold MaterialEditText views; position 1 is what the submit check
                        // reads to decide that a customer was chosen.
                        View actIdView = alDynamicViews.get(1);
                        View dirNoView = alDynamicViews.get(2);
                        View outstandingView = alDynamicViews.get(3);

                        ((MaterialEditText) actIdView).setText(list.get(position).getACCOUNTNO());
                        ((MaterialEditText) dirNoView).setText(list.get(position).getDIRECTORYNO());
                        ((MaterialEditText) outstandingView).setText(list.get(position).getOUTSTANDING());

                        MaterialEditText customerSelector = getActivity().findViewById(R.id.innerview2).findViewById(R.id.customer_selector);
                         // The selector text puts a space before the closing parenthesis, for
                         // example "ABC (123 )".
                         if (list.get(position).getDIRECTORYNO() == null || list.get(position).getDIRECTORYNO().isEmpty()) {
                            customerSelector.setText(list.get(position).getCUSTOMERNAME());
                        } else {
                            customerSelector.setText(list.get(position).getCUSTOMERNAME() + " (" + list.get(position).getDIRECTORYNO() + " )");
                        }

                    } else {
                        alViewValues.set(0, "");
                        customerType.setVisibility(View.GONE);
                        activation_date.setVisibility(View.GONE);
                        barring_date.setVisibility(View.GONE);
                        plan.setVisibility(View.GONE);
                        technology.setVisibility(View.GONE);
                        address.setVisibility(View.GONE);
                        city.setVisibility(View.GONE);
                        zone.setVisibility(View.GONE);

                    }
                }
            });
            return vi;
        }
    }

    /**
     * Plain message dialog whose Ok button only dismisses it.
     */
    private void displayAlert(String string) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(string);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Copies a text field's content into alViewValues for the field code it was created with.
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
            // Both onTextChanged and afterTextChanged write the full current text, so the stored
            // value matches the field's latest text.
            fillDynamicData(viewCode, charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable a) {
            fillDynamicData(viewCode, a.toString());
        }
    }

    /**
     * Stores a value for a field code: the text is trimmed and written to every index whose code
     * equals id, so duplicate codes all receive it and an unknown code changes nothing. Example: "
     * abc " is stored as "abc", and text of only spaces becomes empty, which the mandatory check
     * treats as missing.
     */
    private void fillDynamicData(int id, String strValue) {
        List<String> alOptions = new ArrayList<>();
        String strTempValue = strValue.trim();
        Log.e("strValue", strTempValue.isEmpty() ? "EMPTY" : strTempValue);
        for (int i = 0; i < alViewCodes.size(); i++) {
            if (id == alViewCodes.get(i)) {
                Log.e("index", "" + i);
                alViewValues.set(i, strTempValue);
            }
        }

    }
}
