/*
 * Builds a visit-entry form at run time from a parameter list fetched from the server, lets the
 * user fill it in, submits the values with the stored device location, and can then upload a
 * camera photo linked to the batch id the server returns. Requests go through Processor or
 * PostProcessor with oDispatcher as callback, and replies are handled in onResultReceived, which
 * branches on the RequestSource. Field metadata is held in parallel lists indexed by parameter
 * position, which loadFromCache fills together and fillDynamicData reads to store a value and
 * recolour its group's status icon. An existing-customer dialog narrows state, zone, branch and
 * city spinners to a customer list and writes the chosen customer id into the form. The photo
 * button behaves as a small state machine on flagPhotoStatus, driven by capture, upload success
 * and upload failure.
 */
package com.lorrotec.fleetmanager.fragments;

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

import static android.app.Activity.RESULT_OK;
import static com.lorrotec.fleetmanager.backend.API.fCustomerDetails;
import static com.lorrotec.fleetmanager.backend.API.fGetDetails;
import static com.lorrotec.fleetmanager.backend.API.fGetParamList;
import static com.lorrotec.fleetmanager.backend.API.fUpdateVisitDetailsNew;
import static com.lorrotec.fleetmanager.backend.API.fUpdateVisitImageAPI;
import static com.lorrotec.fleetmanager.backend.API.fUpdateVisitImageParams;
import static com.lorrotec.fleetmanager.utils.Commons.CheckGpsStatus;
import static com.lorrotec.fleetmanager.utils.Commons.alertDialogFrag;
import static com.lorrotec.fleetmanager.utils.Commons.displayTastyToast;
import static com.lorrotec.fleetmanager.utils.Commons.getBitMapAsString;
import static com.lorrotec.fleetmanager.utils.Config.COMPLETE_PROGRESS;
import static com.lorrotec.fleetmanager.utils.Config.INTERRUPT_PROGRESS;
import static com.lorrotec.fleetmanager.utils.Config.POST_DELAY_TIME;
import static com.lorrotec.fleetmanager.utils.Config.RESET_PROGRESS;
import static com.lorrotec.fleetmanager.utils.Config.UPDATE_PROGRESS;

/**
 * A simple {@link Fragment} subclass.
 */
public class SalesVisit extends Fragment implements Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener
{

    /**
     * Request code sent with the camera intent; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Static callback handle, set to this fragment by initializeUserInterface and handed to every
     * Processor and PostProcessor created here. onDestroy clears it only while it still points at
     * this instance, so a newer instance that has replaced it keeps its registration.
     */
    public static Dispatcher oDispatcher;
    private ImageButton cancelBtn;
    /**
     * Option list of the LIST field at parameter position 1, captured while the form is built;
     * onOptionsItemSelected passes it to the history screen when it is not null.
     */
    private String[] customerTypes;
    LinearLayout contentView;
    /**
     * Existing-customer picker. Null means no picker is open; it is set back to null on dismiss
     * through the cancel button, a customer choice, an outside-touch cancel, or displaySnackbar,
     * so initDialog builds a fresh one next time.
     */
    private Dialog dialog;
    TextView emptyView;
    /**
     * errorView, errorDrawable and errorMessage make up the shared error panel;
     * Commons.displayError fills them for load failures, and refreshView in that panel repeats the
     * parameter request.
     */
    ImageView errorDrawable;
    TextView errorMessage;
    LinearLayout errorView;
    /**
     * Photo state read by the photo button: 0 means no photo is held, 1 means a captured photo
     * waits for upload, 2 means an upload failed and the next tap resends it.
     */
    private int flagPhotoStatus;
    /**
     * Read by clearDynamicViews and uploadSuccess; when true a successful submission hides the
     * form and shows the message view instead of leaving the form ready for another visit.
     */
    boolean hideView;

    /**
     * Time-based part of the visit id. It is set when the form loads and renewed after a
     * successful submission.
     */
    long millis;
    /**
     * Host activity captured in onCreateView; used for resources, toasts, network checks and as
     * the context of the generated input views.
     */
    Context oContext;
    /**
     * Key-value store supplying MOBILE_NO, USER_UID, F_CODE and the last stored latitude and
     * longitude for requests.
     */
    TinyDB oDatabase;
    /**
     * Parses single JSON objects from the location and customer replies into StateZoneCity and
     * Customer instances.
     */
    Gson oGson;
    ProgressBar progressView;
    AppCompatButton refreshView;
    View mRootView;
    /**
     * Picker dialog spinners and emptyView are looked up again each time initDialog builds a new
     * dialog; they stay null until the first picker has been built.
     */
    MaterialSpinner mCustomerSelector;
    MaterialSpinner mBranchSelector;
    MaterialSpinner mZoneSelector;
    MaterialSpinner mCitySelector;
    MaterialSpinner mStateSelector;
    /**
     * Marker put in place of an empty branch, zone or city when location rows are parsed. When the
     * first row of a filtered list carries it, that level counts as absent and the cascade moves
     * to the next level.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Set by callApiExistingCustomers and reused by the city, zone and branch handlers for
     * customer lookups; the locals of the same name in initializeUserInterface and onClick shadow
     * it and leave it unchanged.
     */
    String strMobileNumber;
    /**
     * Every location row from the latest GET_DETAILS reply. The state handler filters this list;
     * the zone and branch handlers filter the narrower dsSelected lists built from it.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * Customers from the latest CUSTOMER_DETAILS reply in reply order; strSelectedCustomer holds
     * their labels in the same order, so one spinner position indexes both.
     */
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    /**
     * alState, alCity, alZone and alBranch collect raw names with duplicates; the matching unique
     * lists hold the deduplicated names shown in the spinners, so a spinner position is an index
     * into the unique list.
     */
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    /**
     * Rows matching the current state, zone or branch choice; the next level down filters these
     * instead of the full row list.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();
    /**
     * Number of selection events on the customer spinner since the current dialog was built; a
     * customer is applied only from the second event onward.
     */
    private int flag = 0;
    /**
     * Parallel lists describing the form, one entry per parameter in reply order, so index i in
     * alViewCodes, alViewLength, alViewValues, alViewTypes, alViewLabels, alViewGrpNames,
     * alDepIDs, alDepValues, alViewFlags and alViewOptions refers to one field. Anything that adds
     * or removes an entry in one of them must do the same in the others, or lookups by index pair
     * the wrong data.
     */
    ArrayList<Integer> alViewCodes = new ArrayList<>();
    ArrayList<Integer> alViewLength = new ArrayList<>();
    ArrayList<String> alViewValues = new ArrayList<>();
    ArrayList<String> alViewTypes = new ArrayList<>();
    ArrayList<String> alViewLabels = new ArrayList<>();
    /**
     * Generated input views in creation order. Views are created group by group, so this order
     * matches parameter order when fields of one group sit together in the reply.
     */
    ArrayList<View> alDynamicViews = new ArrayList<>();
    ArrayList<String> alViewGrpNames = new ArrayList<>();
    /**
     * Code of the LIST field that controls a field's visibility, or -1 when none does; alDepValues
     * holds the option of that list which makes the field visible.
     */
    ArrayList<Integer> alDepIDs = new ArrayList<>();
    ArrayList<String> alDepValues = new ArrayList<>();
    ArrayList<String> alViewFlags = new ArrayList<>();
    ArrayList<String> alViewOptions = new ArrayList<>();
    /**
     * Status icon for each group in order of first appearance in the parameter list;
     * fillDynamicData numbers the groups the same way when it indexes this list.
     */
    final ArrayList<ImageView> idStatuses = new ArrayList<ImageView>();
    /**
     * Batch id from the last successful detail submission; the photo upload sends it, and both
     * success paths clear it.
     */
    private String strBatchCode = "";
    private String tempBatchCode = "";
    private int INDEX = 0;
    /**
     * Camera image encoded by getBitMapAsString; an empty string means no photo is held.
     */
    private String bitmapAsString = "";
    /**
     * Submit button, photo button and message text come from the submit layout that loadFromCache
     * appends, so they stay null until a parameter list has loaded; onClick and the result
     * handlers use them only after that.
     */
    CircularProgressButton updateVisitDetails;
    CircularProgressButton uploadPhoto;
    TextView tvMessage;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SalesVisit()
    {
        // Required empty public constructor
    }


    /**
     * Inflates the form container, keeps the activity as context, starts the parameter request and
     * turns on the options menu so the history entry is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.enterprise_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        setHasOptionsMenu(true);
        return mRootView;
    }

    /**
     * Registers this fragment as dispatcher, binds the error panel and progress views, then
     * requests the ENTERPRISE_VISIT parameter list; the reply arrives as GET_PARAM_LIST and builds
     * the form through loadFromCache. With no network the panel shows the internet error and
     * refreshView can retry the same request.
     */
    private void initializeUserInterface()
    {
        // Must happen before any Processor is created, because every request here receives
        // oDispatcher as its callback target.
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();
        contentView = (LinearLayout) mRootView.findViewById(R.id.contentView);
        errorView = (LinearLayout) mRootView.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootView.findViewById(R.id.refreshView);
        refreshView.setOnClickListener(this);
        if (Commons.isNetworkAvailable(oContext))
        {
            String strMobileNumber = oDatabase.getString("MOBILE_NO");
            try
            {
                // Progress is shown only after execute returns; if building the URL throws, the
                // exception is ignored and the screen keeps its current state.
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST)
                        .execute(fGetParamList(strMobileNumber, "ENTERPRISE_VISIT"));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
            catch (MalformedURLException | URISyntaxException ignored)
            {

            }
        }
        else
        {
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage,
                    getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }


    /**
     * Serialises the fields in parameter order as a JSON array of objects with pValue and pCode,
     * codes written as strings. Example: codes 5 and 7 with values "abc" and "" give two objects,
     * pValue "abc" with pCode "5", then pValue "" with pCode "7". Fields hidden by a dependency
     * are included with whatever value they hold.
     */
    private String getJsonString()
    {
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < alViewCodes.size(); index++)
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("pValue", alViewValues.get(index));
                jsonObject.put("pCode", String.valueOf(alViewCodes.get(index)));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Click handler for the submit button, photo button, refreshView and the picker's cancel
     * button, all of which register this fragment as listener.
     */
    @Override
    public void onClick(View v)
    {
        ArrayList<Boolean> alBoolStatus;
        // Flag value that marks a field as mandatory.
        String STAR = "M";
        switch (v.getId())
        {
            // Submission: validate mandatory fields, require location services, then send the
            // values with the stored coordinates.
            case R.id.b_action_update_details:
                Log.e("isPhotoAttached", flagPhotoStatus + "");
                tvMessage.setVisibility(View.GONE);
                updateVisitDetails.setProgress(RESET_PROGRESS);
                alBoolStatus = new ArrayList<>();
                // Validation stops at the first mandatory field with an empty value: that field
                // gets an error, false is recorded and later fields are not checked, so one error
                // shows per tap. Example: values "x", "", "" with flags M, M, O record true, then
                // false, then stop. Checkbox values start as N, so they are not empty here.
                for (int i = 0; i < alViewValues.size(); i++)
                {
                    if (alViewValues.get(i).isEmpty() && alViewFlags.get(i).equals(STAR))
                    {
                        View oView = alDynamicViews.get(i);
                        alBoolStatus.add(false);
                        switch (alViewTypes.get(i))
                        {
                            case "TEXT":
                            case "MTEXT":
                                if (oView instanceof MaterialEditText)
                                    ((MaterialEditText) oView).setError("Please type " + alViewLabels.get(i));
                                break;
                            case "DATE":
                                if (oView instanceof MaterialEditText)
                                    ((MaterialEditText) oView).setError("Please select " + alViewLabels.get(i));
                                break;
                            case "LIST":
                                if (oView instanceof MaterialSpinner)
                                    ((MaterialSpinner) oView).setError("Please select " + alViewLabels.get(i));
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    else
                    {
                        alBoolStatus.add(true);
                    }
                }

                // Location services must be on before anything is sent, since the request carries
                // the stored latitude and longitude.
                if (CheckGpsStatus(getActivity())) 
                {
                    // The list contains false exactly when the loop met an empty mandatory field.
                    if (!alBoolStatus.contains(false))
                    {
                        if (Commons.isNetworkAvailable(oContext))
                        {
                            // Inputs and both buttons are locked while the request runs;
                            // causeInterrupt unlocks them on failure and the success paths unlock
                            // them after POST_DELAY_TIME.
                            updateVisitDetails.setProgress(UPDATE_PROGRESS);
                            enableDynamicViews(false);
                            try
                            {
                                updateVisitDetails.setClickable(false);
                                uploadPhoto.setClickable(false);
                                // With a photo held, the photo button shows a waiting label,
                                // because the upload starts only after the details reply supplies
                                // a batch id.
                                if (flagPhotoStatus == 1)
                                    uploadPhoto.setIdleText(getString(R.string.waiting_for_upload));
                                uploadPhoto.setProgress(RESET_PROGRESS);
                                // The visit id is USER_UID followed by millis, so resends before a
                                // success reuse one id, and the photo upload later sends the same
                                // id. Coordinates fall back to 0.0 when none are stored.
                                new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS)
                                        .execute(fUpdateVisitDetailsNew(oDatabase.getString("USER_UID") + millis,
                                                oDatabase.getString("USER_UID"),
                                                oDatabase.getString("F_CODE"),
                                                getJsonString(), oDatabase.getDouble("getLatitude", 0.0),
                                                oDatabase.getDouble("getLongitude", 0.0)));
                            }
                            catch (MalformedURLException e)
                            {
                                causeInterrupt("MalformedURLException Caught@UpdateVisitDetails");
                            }
                            catch (URISyntaxException e)
                            {
                                causeInterrupt("URISyntaxException Caught@UpdateVisitDetails");
                            }
                        }
                        else
                        {
                            causeInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                    }
                    else
                    {
                        Commons.displaySnackbar(oContext, mRootView, getString(R.string.INPUT_ERROR
                        ));
                    }

                }
                else
                {
                    // Location services are off: a snackbar plus a dialog that cannot be dismissed
                    // by an outside touch. Enable calls the main activity's refresher; Close or
                    // the back key finishes the host activity.
                    Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setTitle(getString(R.string.app_name) + " says,")
                            .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                            .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    MainActivity.mRefresher.refresh();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.close),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            getActivity().finish();
                                        }
                                    })
                            .setOnKeyListener(new DialogInterface.OnKeyListener()
                            {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                                {
                                    // Returning true for every key consumes all key presses while
                                    // the dialog is open; only back has an effect.
                                    if (keyCode == KeyEvent.KEYCODE_BACK)
                                    {
                                        dialog.dismiss();
                                        getActivity().finish();
                                    }
                                    return true;
                                }
                            }).show();

                }

                break;

            // Photo button action chosen by flagPhotoStatus: 0 opens the camera, 1 discards the
            // held photo and restores the add-photo label, 2 resends the failed upload.
            case R.id.b_action_update_picture:
                tvMessage.setVisibility(View.GONE);
                Log.e("isPhotoAttached", flagPhotoStatus + "");
                uploadPhoto.setProgress(RESET_PROGRESS);
                switch (flagPhotoStatus)
                {
                    case 0:
                        capturePicture();
                        break;
                    case 1:
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(RESET_PROGRESS);
                        break;
                   // Retry uses the same visit id and the batch id kept from the earlier details
                   // reply; bitmapAsString is still set because uploadInterrupt does not clear it.
                   case 2:
                        if (Commons.isNetworkAvailable(oContext))
                        {
                            uploadPhoto.setProgress(UPDATE_PROGRESS);
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE)
                                    .execute( fUpdateVisitImageAPI(),
                                            fUpdateVisitImageParams(oDatabase.getString("USER_UID") +millis, strBatchCode, bitmapAsString, "V")
                                    );
                        }
                        else
                        {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;

            // Repeats the initial parameter request after a load error.
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext))
                {
                    String strMobileNumber = oDatabase.getString("MOBILE_NO");
                    try
                    {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST)
                                .execute(fGetParamList(strMobileNumber, "ENTERPRISE_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    }
                    catch (MalformedURLException | URISyntaxException ignored)
                    {

                    }
                }
                else
                {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage,
                            getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
            // Cancel button of the picker; dialog is set to null so the next Existing choice
            // builds a new picker.
            case R.id.cancel_btn:
                dialog.dismiss();
                dialog = null;
                break;
        }
    }

    // capture picture
    private void capturePicture()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            getActivity().startActivityFromFragment(this,takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }


    /**
     * A successful capture reads the bitmap returned under the "data" extra, encodes it into
     * bitmapAsString and moves to state 1, showing the photo button as complete. A cancelled or
     * failed capture clears the held photo, returns to state 0 and shows an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE)
        {
            if (resultCode == RESULT_OK)
            {
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                // Copies the bitmap at its own width and height without filtering before it is
                // encoded.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                bitmapAsString = getBitMapAsString(imageBitmap);
                flagPhotoStatus = 1;
                uploadPhoto.setProgress(COMPLETE_PROGRESS);
            }
            else
            {
                flagPhotoStatus = 0;
                bitmapAsString = "";
                displayTastyToast(oContext,1,getString(R.string.FAILED_TO_ATTACH));
            }
        }

    }



    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Log.e("DestroyView", "Happening");
    }

    /**
     * Clears the static handle only if it still refers to this instance, so a newer fragment that
     * registered itself is not unhooked.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e("Destroy", "Happening");
        if (oDispatcher == this)
            oDispatcher = null;
    }


    /**
     * Enables or disables every generated input at once; used to lock the form during submission
     * and unlock it on failure or reset.
     */
    private void enableDynamicViews(boolean status)
    {
        for (int i = 0; i < alDynamicViews.size(); i++)
        {
            alDynamicViews.get(i).setEnabled(status);
        }
    }


    /**
     * Success path for a submission with no photo: marks the submit button complete, asks
     * VisitFragment's dispatcher to reset its customer selection, shows a success toast, and after
     * POST_DELAY_TIME unlocks the buttons, takes a new millis so the next visit gets a new id,
     * clears the inputs and refreshes the other screens.
     */
    private void clearDynamicViews()
    {
        Log.e("clearDynamicViews", "executed");
        updateVisitDetails.setProgress(COMPLETE_PROGRESS);
        try
        {
            // A missing or failing handle on the other fragment throws here and is ignored, so the
            // reset continues.
            VisitFragment.oDispatcher.onResetCustomerSelection();
        }
        catch (Exception ignored)
        {

        }

        displayTastyToast(oContext, 0, getString(R.string.success));
        INDEX = 0;
        // Batch id is dropped; the next submission gets its own from the server reply.
        strBatchCode = "";


        // The reset runs after POST_DELAY_TIME, so the complete state stays on the submit button
        // until then.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                View oView;
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                // New time part of the visit id, so the next submission is sent under a new id.
                millis = System.currentTimeMillis();
                try
                {
                    ViewFragment.oRefresher.refresh();
                }
                catch (Exception ignored)
                {

                }

                // Setting empty text on TEXT and MTEXT fields fires their EditTextWatcher, which
                // writes the empty value back; lists return to position 0 and have their value
                // cleared, and checkboxes return to N.
                for (int i = 0; i < alDynamicViews.size(); i++)
                {
                    oView = alDynamicViews.get(i);
                    oView.setEnabled(true);
                    switch (alViewTypes.get(i))
                    {
                        case "TEXT":
                        case "HTEXT":
                        case "MTEXT":
                        case "DATE":
                            if (oView instanceof MaterialEditText)
                                ((MaterialEditText) oView).setText("");
                            break;
                        case "LIST":
                            if (oView instanceof MaterialSpinner)
                                ((MaterialSpinner) oView).setSelection(0);
                            fillDynamicData(oView.getId(), "");
                            break;
                        case "CHECKBOX":
                            if (oView instanceof CheckBox)
                            {
                                ((CheckBox) oView).setChecked(false);
                                fillDynamicData(oView.getId(), "N");
                            }
                            break;
                    }
                    // This check sits inside the loop, so it runs once per generated view; with
                    // hideView false, VisitFragment's refresher is called once per field.
                    if (hideView)
                    {
                        contentView.setVisibility(View.GONE);
                        ViewPlanDetailedActivity.oRefresher.refresh();
                        TextView tvMessage = (TextView) mRootView.findViewById(R.id.messageView);
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        try
                        {
                            VisitFragment.oRefresher.refresh();
                        }
                        catch (Exception ignored)
                        {

                        }
                    }
                }
            }
        }, POST_DELAY_TIME);


    }

    /**
     * Success path after a photo upload: returns to state 0, clears the batch id and encoded
     * image, shows success on both buttons, and after POST_DELAY_TIME resets the form as
     * clearDynamicViews does, without calling the other screens' refreshers.
     */
    private void uploadSuccess()
    {
        displayTastyToast(oContext, 0, getString(R.string.upload_success));
        uploadPhoto.setCompleteText(getString(R.string.upload_success));
        updateVisitDetails.setProgress(COMPLETE_PROGRESS);
        uploadPhoto.setProgress(COMPLETE_PROGRESS);
        INDEX = 0;
        strBatchCode = "";
        flagPhotoStatus = 0;
        bitmapAsString = "";
        uploadPhoto.setIdleText(getString(R.string.add_photo));
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (hideView)
                {
                    TextView tvMessage = (TextView) mRootView.findViewById(R.id.messageView);
                    tvMessage.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
                View oView;
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(RESET_PROGRESS);
                // New time part of the visit id for the next submission.
                millis = System.currentTimeMillis();

                for (int i = 0; i < alDynamicViews.size(); i++)
                {
                    oView = alDynamicViews.get(i);
                    oView.setEnabled(true);
                    switch (alViewTypes.get(i))
                    {
                        case "TEXT":
                        case "HTEXT":
                        case "MTEXT":
                        case "DATE":
                            if (oView instanceof MaterialEditText)
                                ((MaterialEditText) oView).setText("");
                            break;
                        case "LIST":
                            if (oView instanceof MaterialSpinner)
                            {
                                ((MaterialSpinner) oView).setSelection(0);
                                fillDynamicData(oView.getId(), "");
                            }
                            break;
                        case "CHECKBOX":
                            if (oView instanceof CheckBox)
                            {
                                ((CheckBox) oView).setChecked(false);
                                fillDynamicData(oView.getId(), "N");
                            }
                            break;
                    }
                }
            }
        }, POST_DELAY_TIME);
    }


    /**
     * Handles the reply of every request this fragment starts. Each branch reads the same
     * envelope: a root with errorCode carries errorMessage, otherwise Response is an array whose
     * first object has RESP_CODE, 0 meaning success, and RESP_MSG. A root with neither key, or a
     * first object without RESP_CODE, ends the branch without any message.
     */
    @Override
    public void onResultReceived(RequestSource from, String strResponse)
    {
        JSONObject jsonObjectRoot;
        JSONArray jsonArray;
        JSONObject jsonObjectResponse;
        switch (from)
        {
            case GET_PARAM_LIST:
                try
                {
                    // Progress hides for any reply, before parsing starts.
                    progressView.setVisibility(View.GONE);
                    if (!strResponse.isEmpty() && strResponse != null)
                    {
                        jsonObjectRoot = new JSONObject(strResponse);
                        if (jsonObjectRoot.has("errorCode"))
                        {
                            // The local errorMessage string shadows the TextView field of the same
                            // name, so the call passes this.errorMessage as the view.
                            String errorMessage = jsonObjectRoot.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                        }
                        else if (jsonObjectRoot.has("Response"))
                        {
                            jsonArray = jsonObjectRoot.getJSONArray("Response");
                            jsonObjectResponse = jsonArray.getJSONObject(0);
                            if (jsonObjectResponse.has("RESP_CODE"))
                            {
                                int RESP_CODE = jsonObjectResponse.getInt("RESP_CODE");
                                String RESP_MSG = jsonObjectResponse.getString("RESP_MSG");
                                if (RESP_CODE == 0)
                                {

                                    // millis is fixed when the form loads and serves as the visit
                                    // id until a submission succeeds.
                                    millis = System.currentTimeMillis();

                                    // The raw reply is parsed again there, and every element of
                                    // Response is read as a field definition, so the first element
                                    // carries both the status keys and the first field.
                                    loadFromCache(strResponse);
                                }
                                else
                                {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, RESP_MSG);
                                }
                            }
                        }
                    }
                    else
                    {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION,
                                this.errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                }
                catch (JSONException e)
                {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, e.getMessage());
                }
                catch (NullPointerException e)
                {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, "NullPointerException Caught@ParamList");
                }

                catch (Exception e)
                {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, e.getMessage());
                }

                break;
            // On RESP_CODE 0 the Batch_ID is kept; in state 1 the photo upload starts at once,
            // otherwise the form resets through clearDynamicViews. In both cases RESP_MSG is then
            // shown through alertDialogFrag.
            case UPDATE_VISIT_DETAILS:
                if (!strResponse.isEmpty() && strResponse != null)
                {
                    try
                    {
                        jsonObjectRoot = new JSONObject(strResponse);
                        if (jsonObjectRoot.has("errorCode"))
                        {
                            causeInterrupt(jsonObjectRoot.getString("errorMessage"));

                        }
                        else if (jsonObjectRoot.has("Response"))
                        {
                            jsonArray = jsonObjectRoot.getJSONArray("Response");
                            jsonObjectResponse = jsonArray.getJSONObject(0);
                            if (jsonObjectResponse.has("RESP_CODE"))
                            {

                                int RESP_CODE = jsonObjectResponse.getInt("RESP_CODE");
                                String RESP_MSG = jsonObjectResponse.getString("RESP_MSG");

                                if (RESP_CODE == 0)
                                {
                                    strBatchCode = jsonObjectResponse.getString("Batch_ID");
                                    tempBatchCode = jsonObjectResponse.getString("Batch_ID");
                                    // Only state 1 starts the upload here; states 0 and 2 go
                                    // straight to the reset.
                                    if (flagPhotoStatus == 1)
                                    {
                                        if (Commons.isNetworkAvailable(oContext))
                                        {
                                            displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            uploadPhoto.setProgress(UPDATE_PROGRESS);
                                            updateVisitDetails.setProgress(COMPLETE_PROGRESS);
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE)
                                                    .execute( fUpdateVisitImageAPI(),
                                                            fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V")
                                                    );
                                        }
                                        else
                                        {
                                            // With no network the upload is marked failed (state
                                            // 2), so the next photo tap retries it with the batch
                                            // id just stored.
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    }
                                    else
                                    {
                                        clearDynamicViews();
                                    }
                                    alertDialogFrag(getActivity(), RESP_MSG, getActivity());
                                }
                                else
                                {
                                    causeInterrupt(RESP_MSG);
                                }
                            }
                        }
                    } catch (JSONException e)
                    {
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else
                {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;

            // Photo upload reply. Every failure, parse errors included, goes through
            // uploadInterrupt, which sets state 2 so the next photo tap resends.
            case UPLOAD_VISIT_IMAGE:
                if (!strResponse.isEmpty() && strResponse != null)
                {
                    try
                    {
                        jsonObjectRoot = new JSONObject(strResponse);
                        if (jsonObjectRoot.has("errorCode"))
                        {
                            uploadInterrupt(jsonObjectRoot.getString("errorMessage"));
                        }
                        else if (jsonObjectRoot.has("Response"))
                        {
                            jsonArray = jsonObjectRoot.getJSONArray("Response");
                            jsonObjectResponse = jsonArray.getJSONObject(0);
                            if (jsonObjectResponse.has("RESP_CODE"))
                            {
                                int RESP_CODE = jsonObjectResponse.getInt("RESP_CODE");
                                String RESP_MSG = jsonObjectResponse.getString("RESP_MSG");
                                if (RESP_CODE == 0)
                                {
                                    uploadSuccess();
                                }
                                else
                                {
                                    uploadInterrupt(RESP_MSG);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        uploadInterrupt("JSONException Caught@UploadImage");
                    }
                    catch (NullPointerException e)
                    {
                        uploadInterrupt("NullPointerException Caught@UploadImage");
                    }
                    catch (Exception e)
                    {
                        uploadInterrupt("Exception Caught@UploadImage");
                    }
                }
                else
                {
                    uploadInterrupt(getString(R.string.INVALID_RESPONSE));
                }
                break;

            // Location rows for the picker. Each Response element becomes a StateZoneCity; empty
            // branch, zone or city become NOT_DEFINED so the cascade can detect missing levels.
            // Messages go through this class's displaySnackbar, which also dismisses an open
            // picker.
            case GET_DETAILS:
                try
                {
                    progressView.setVisibility(View.GONE);
                    if (!strResponse.isEmpty() && strResponse != null)
                    {
                        jsonObjectRoot = new JSONObject(strResponse);
                        if (jsonObjectRoot.has("errorCode"))
                        {
                            String errorMessage = jsonObjectRoot.getString("errorMessage");
                            displaySnackbar(oContext, mRootView, errorMessage);
                        }
                        else if (jsonObjectRoot.has("Response"))
                        {
                            jsonArray = jsonObjectRoot.getJSONArray("Response");
                            jsonObjectResponse = jsonArray.getJSONObject(0);
                            if (jsonObjectResponse.has("RESP_CODE"))
                            {
                                int RESP_CODE = jsonObjectResponse.getInt("RESP_CODE");
                                if (RESP_CODE == 0)
                                {

                                    alSourceDetails.clear();
                                    alState.clear();
                                    // The loop starts at 0, so the first element, which also holds
                                    // RESP_CODE, is parsed as a location row too.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        String strResp = jsonArray.getJSONObject(i).toString();
                                        StateZoneCity oStateZoneCity = oGson.fromJson(strResp, StateZoneCity.class);
                                        if (oStateZoneCity.getBranch().isEmpty())
                                            oStateZoneCity.setBranch(NOT_DEFINED);

                                        if (oStateZoneCity.getZone().isEmpty())
                                            oStateZoneCity.setZone(NOT_DEFINED);

                                        if (oStateZoneCity.getCity().isEmpty())
                                            oStateZoneCity.setCity(NOT_DEFINED);

                                        alSourceDetails.add(oStateZoneCity);

                                    }


                                    // Non-empty state names are collected with duplicates and then
                                    // deduplicated for the state spinner.
                                    if (alSourceDetails.size() > 0)
                                    {
                                        for (int i = 0; i < alSourceDetails.size(); i++)
                                        {
                                            String strStateName = alSourceDetails.get(i).getState();
                                            if (!strStateName.isEmpty())
                                                alState.add(strStateName);
                                        }
                                        if (alState.size() > 0)
                                        {
                                            // The state spinner is filled from uniqueStates, so
                                            // its positions index this list in onItemSelected.
                                            uniqueStates = Commons.getUniqueArrayList(alState);

                                            ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                            sourceSpinnerAdapter
                                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            mStateSelector.setAdapter(sourceSpinnerAdapter);
                                            mStateSelector.setPaddingSafe(0, 0, 0, 0);
                                            // Only the state spinner is shown; the lower levels
                                            // stay hidden until a state is chosen.
                                            mStateSelector.setVisibility(View.VISIBLE);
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
                                    }
                                    else
                                    {
                                        displaySnackbar(oContext, mRootView, getString(R.string.NO_DATA_FOUND));
                                    }

                                }
                                else
                                {
                                    displaySnackbar(oContext, mRootView, getString(R.string.NO_DATA_FOUND));
                                }
                            }
                        }

                    }
                    else
                    {
                        displaySnackbar(oContext, mRootView, getString(R.string.INVALID_RESPONSE));
                    }

                }
                catch (JSONException e)
                {
                    displaySnackbar(oContext, mRootView, "JSONException Caught@VisitFragment");
                }
                catch (NullPointerException e)
                {
                    displaySnackbar(oContext, mRootView, "NullPointerException Caught@VisitFragment");
                }
                catch (Exception e)
                {
                    displaySnackbar(oContext, mRootView, "Exception Caught@VisitFragment");
                }

                break;
            // Customer list for the chosen area. Labels are the name alone, or the name with the
            // mobile number in brackets, e.g. name A with number 123 gives "A (123 )". Labels and
            // customers are kept in the same order for the spinner.
            case CUSTOMER_DETAILS:
                try
                {
                    progressView.setVisibility(View.GONE);
                    if (!strResponse.isEmpty() && strResponse != null)
                    {
                        jsonObjectRoot = new JSONObject(strResponse);
                        if (jsonObjectRoot.has("errorCode"))
                        {
                            String errorMessage = jsonObjectRoot.getString("errorMessage");
                            displaySnackbar(oContext, mRootView, errorMessage);
                        }
                        else if (jsonObjectRoot.has("Response"))
                        {
                            jsonArray = jsonObjectRoot.getJSONArray("Response");
                            jsonObjectResponse = jsonArray.getJSONObject(0);
                            if (jsonObjectResponse.has("RESP_CODE"))
                            {
                                int RESP_CODE = jsonObjectResponse.getInt("RESP_CODE");
                                String RESP_MSG = jsonObjectResponse.getString("RESP_MSG");
                                if (RESP_CODE == 0)
                                {

                                    // Only the source list and labels are cleared here;
                                    // alSelectedCustomers was cleared by the selector that issued
                                    // the request.
                                    alCustomerDataSource.clear();
                                    strSelectedCustomer.clear();
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        String strResp = jsonArray.getJSONObject(i).toString();
                                        Customer oCustomer = oGson.fromJson(strResp, Customer.class);
                                        alCustomerDataSource.add(oCustomer);
                                    }

                                    if (alCustomerDataSource.size() > 0)
                                    {
                                        for (int i = 0; i < alCustomerDataSource.size(); i++)
                                        {
                                            alSelectedCustomers.add(alCustomerDataSource.get(i));
                                            if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty())
                                                strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                            else
                                                strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() +
                                                        " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                        }
                                        if (strSelectedCustomer.size() > 0)
                                        {
                                            // setData fills the customer spinner and checks
                                            // alSelectedCustomers to decide between the list and
                                            // the empty message.
                                            setData();
                                            contentView.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            displaySnackbar(oContext, mRootView, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    }
                                    else
                                    {
                                        displaySnackbar(oContext, mRootView, getString(R.string.NO_DATA_FOUND));
                                    }

                                }
                                else
                                {
                                    displaySnackbar(oContext, mRootView, RESP_MSG);
                                }
                            }
                        }

                    }
                    else
                    {
                        displaySnackbar(oContext, mRootView, getString(R.string.INVALID_RESPONSE));
                    }

                }
                catch (JSONException e)
                {
                    displaySnackbar(oContext, mRootView, "JSONException Caught@VisitFragment");
                }
                catch (NullPointerException e)
                {
                    displaySnackbar(oContext, mRootView, "NullPointerException Caught@VisitFragment");
                }
                catch (Exception e)
                {
                    displaySnackbar(oContext, mRootView, "Exception Caught@VisitFragment");
                }

                break;

        }
    }

    /**
     * Failure path for a detail submission: error toast and message under the buttons, submit
     * button shown as interrupted, inputs and both buttons re-enabled so the user can correct and
     * resend. Photo state and batch id stay as they are.
     */
    private void causeInterrupt(String strErrorMessage)
    {
        Commons.displayTastyToast(oContext,1,getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        updateVisitDetails.setProgress(INTERRUPT_PROGRESS);
        enableDynamicViews(true);
        uploadPhoto.setClickable(true);

    }

    /**
     * Failure path for a photo upload: sets state 2 so the next photo tap resends with the stored
     * visit id, batch id and image; the submit button and inputs are left untouched.
     */
    private void uploadInterrupt(String strErrorMessage)
    {
        Commons.displayTastyToast(oContext,1,getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(INTERRUPT_PROGRESS);
    }


    /**
     * Rebuilds the whole form from a parameter list reply. The first pass refills the parallel
     * lists, one entry per parameter with an empty value; the second pass creates one collapsible
     * section per distinct grp_name in order of first appearance, holding that group's fields. The
     * submit area is appended last. Any parse failure shows the error panel and leaves in place
     * the views already added.
     */
    private void loadFromCache(String strResponse)
    {
        try
        {
            JSONObject jsonObjectRoot = new JSONObject(strResponse);
            JSONArray jsonTypeArray = jsonObjectRoot.getJSONArray("Response");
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
            // Old views and photo and batch state are dropped so a reload starts with no pending
            // upload.
            contentView.removeAllViews();
            INDEX = 0;
            strBatchCode = "";
            flagPhotoStatus = 0;
            bitmapAsString = "";
            for (int i = 0; i < jsonTypeArray.length(); i++)
            {
                JSONObject object = jsonTypeArray.getJSONObject(i);
                String viewName = object.getString("name");
                int viewCode = object.getInt("code");
                String paramType = object.getString("type");
                String strParamLength = object.getString("length");
                // An empty length becomes 0; a non-numeric length throws and is reported through
                // the error panel.
                int paramLength = strParamLength.isEmpty() ? 0 : Integer.parseInt(strParamLength);
                String viewOptions = object.getString("list");
                String viewGrpName = object.getString("grp_name");
                String viewFlag = object.getString("flag");
                String strViewDependency = object.getString("DEP_VALUE");
                String strIntDependency = object.getString("DEP_ID");

                alViewCodes.add(viewCode);
                alViewTypes.add(paramType);
                alViewOptions.add(viewOptions);
                alViewLength.add(paramLength);
                alViewLabels.add(viewName);
                alViewGrpNames.add(viewGrpName);
                alViewFlags.add(viewFlag);
                // Values start empty; CHECKBOX fields are set to N when their views are built.
                alViewValues.add("");
                alDepValues.add(strViewDependency);
                // An empty DEP_ID becomes -1, meaning no list controls this field.
                alDepIDs.add(strIntDependency.isEmpty() ? -1 : Integer.parseInt(strIntDependency));

            }

            // Header names, arrows and payload layouts are added together per group, so index g in
            // each refers to group g; the click listeners capture these lists.
            final ArrayList<String> alHeaderArr = new ArrayList<String>();
            final ArrayList<ImageView> alArrows = new ArrayList<ImageView>();
            idStatuses.clear();
            final ArrayList<LinearLayout> alPayloads = new ArrayList<LinearLayout>();
            for (int i = 0; i < jsonTypeArray.length(); i++)
            {
                // A group is built when its name is first met; later fields of the same group are
                // picked up by the inner loop.
                if (!alHeaderArr.contains(alViewGrpNames.get(i)))
                {
                    alHeaderArr.add(alViewGrpNames.get(i));
                    // Ids are offset from the group's first field code; example: code 12 gives
                    // arrow 1012, status 1000012, payload 1000000012. Payload ids must differ
                    // between groups, since the toggle listeners compare them to find the tapped
                    // section.
                    int arrowID = alViewCodes.get(i) + 1000;
                    int statusID = alViewCodes.get(i) + 1000000;
                    final int layoutID = alViewCodes.get(i) + 1000000000;
                    int iOffset = 0;
                    View oView = getActivity().getLayoutInflater().inflate(R.layout.view_header, null);
                    final LinearLayout headerView = (LinearLayout) oView.findViewById(R.id.headerView);
                    final LinearLayout payloadView = (LinearLayout) oView.findViewById(R.id.payloadView);
                    // Sections start collapsed.
                    payloadView.setVisibility(View.GONE);
                    payloadView.setId(layoutID);
                    alPayloads.add(payloadView);
                    TextView headerText = (TextView) oView.findViewById(R.id.tvHeader);
                    final ImageView ivStatus = (ImageView) oView.findViewById(R.id.iv_status);
                    final ImageView ivArrow = (ImageView) oView.findViewById(R.id.iv_arrow);
                    ivArrow.setId(arrowID);
                    ivStatus.setId(statusID);
                    alArrows.add(ivArrow);
                    idStatuses.add(ivStatus);
                    headerText.setText(alViewGrpNames.get(i));

                    // Tapping a header toggles its own section and collapses the others, so at
                    // most one section is open; the arrow shows remove while open and add while
                    // closed.
                    headerText.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            for (int i = 0; i < alHeaderArr.size(); i++)
                            {
                                if (payloadView.getId() == (alPayloads.get(i).getId()))
                                {
                                    if (payloadView.getVisibility() == View.VISIBLE)
                                    {
                                        ivArrow.setImageResource(R.drawable.ic_add_circle);
                                        payloadView.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        ivArrow.setImageResource(R.drawable.ic_remove_circle);
                                        payloadView.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    alArrows.get(i).setImageResource(R.drawable.ic_add_circle);
                                    alPayloads.get(i).setVisibility(View.GONE);
                                }
                            }
                        }
                    });


                    // The arrow runs the same toggle as the header text.
                    ivArrow.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            for (int i = 0; i < alHeaderArr.size(); i++)
                            {
                                if (payloadView.getId() == (alPayloads.get(i).getId()))
                                {
                                    if (payloadView.getVisibility() == View.VISIBLE)
                                    {
                                        ivArrow.setImageResource(R.drawable.ic_add_circle);
                                        payloadView.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        ivArrow.setImageResource(R.drawable.ic_remove_circle);
                                        payloadView.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    alArrows.get(i).setImageResource(R.drawable.ic_add_circle);
                                    alPayloads.get(i).setVisibility(View.GONE);
                                }
                            }

                        }
                    });

                    // Collects true for each mandatory field of the group; since values are still
                    // empty here, the group starts red when it has one and green otherwise.
                    ArrayList<Boolean> alBoolStatus = new ArrayList<Boolean>();
                    // Scans the whole parameter list for fields with this group name, so a group's
                    // fields need not sit next to each other in the reply.
                    for (int index = iOffset; index < jsonTypeArray.length(); index++)
                    {
                        if (alViewGrpNames.get(i).equals(alViewGrpNames.get(index)))
                        {
                            View dynamicView =
                                    getActivity().getLayoutInflater().inflate(R.layout.dynamic_field, null);
                            LinearLayout methodView = (LinearLayout) dynamicView.findViewById(R.id.dynamicView);
                            final TextView tvStar = (TextView) dynamicView.findViewById(R.id.starView);
                            switch (alViewTypes.get(index))
                            {
                                // DATE fields are not typed into: a tap opens a date picker, then
                                // a time picker, and writes day/month/year hour:minute. Example:
                                // day 5, month index 2, hour 9, minute 7 give "5/3/YYYY 9:07".
                                case "DATE":
                                    if (!alViewFlags.get(index).equals("M"))
                                        tvStar.setVisibility(View.GONE);
                                    else
                                        alBoolStatus.add(true);
                                    final MaterialEditText etDatetextView = new MaterialEditText(oContext);
                                    etDatetextView.setId(alViewCodes.get(index));
                                    Log.e("alVtion)", alViewCodes.get(index) + "");
                                    etDatetextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // With focus disabled, a tap reaches the click listener and
                                    // opens the pickers instead of the keyboard.
                                    etDatetextView.setFocusable(false);
                                    etDatetextView.setFocusableInTouchMode(false);
                                    etDatetextView.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    etDatetextView.setFloatingLabelText(alViewLabels.get(index));
                                    etDatetextView.setFloatingLabelPadding(2);
                                    etDatetextView.setSingleLine(false);
                                    etDatetextView.setSingleLineEllipsis(true);
                                    etDatetextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    etDatetextView.setShowClearButton(true);
                                    etDatetextView.setHintTextColor(getResources().getColor(R.color.disabled));
                                    etDatetextView.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    etDatetextView.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    etDatetextView.setHint("Select " + alViewLabels.get(index));
                                    etDatetextView.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // The date picker opens on today's date in the default
                                            // time zone.
                                            final Calendar c = Calendar.getInstance(TimeZone.getDefault());
                                            DatePickerDialog datePickerDialog = new DatePickerDialog(
                                                    getActivity(),
                                                    new DatePickerDialog.OnDateSetListener()
                                                    {
                                                        @Override
                                                        public void onDateSet(DatePicker view, int year, int month,
                                                                              int day)
                                                        {

                                                            final String date = String.valueOf(year);
                                                            // DatePicker months are zero-based, hence the +1.
                                                            final String month1 = String.valueOf(month + 1);
                                                            final String day1 = String.valueOf(day);

                                                            final Calendar c = Calendar.getInstance();
                                                            // The time picker opens at the current hour and
                                                            // minute in 24-hour mode.
                                                            int hour = c.get(Calendar.HOUR_OF_DAY);
                                                            int minute = c.get(Calendar.MINUTE);
                                                            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener()
                                                            {
                                                                @Override
                                                                public void onTimeSet(TimePicker view, int hour, int minute)
                                                                {

                                                                    String myDate = day1 + "/" + month1 + "/" + date;

                                                                    // Minutes up to 9 get a leading zero and hours do
                                                                    // not, so 9:07 stays 9:07 rather than 09:07.
                                                                    String strTime = hour + ":" + ((minute <= 9) ? ("0" + minute) : minute);
                                                                    etDatetextView.setText(myDate + " " + strTime);
                                                                    fillDynamicData(etDatetextView.getId(), myDate + " " + strTime);
                                                                }
                                                            }, hour, minute, true);
                                                            timePickerDialog.setTitle("Select Time");

                                                            timePickerDialog.show();

                                                        }
                                                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                                            // The date picker cannot be dismissed by the back key
                                            // or an outside touch; its buttons close it.
                                            datePickerDialog.setCancelable(false);
                                            datePickerDialog.setTitle("Select Date");
                                            datePickerDialog.show();
                                        }
                                    });
                                    methodView.addView(etDatetextView);
                                    payloadView.addView(methodView);
                                    alDynamicViews.add(etDatetextView);
                                    // DATE views start hidden and become visible when a LIST they
                                    // depend on selects their DEP_VALUE.
                                    etDatetextView.setVisibility(View.GONE);
                                    break;
                                case "MTEXT":
                                    if (!alViewFlags.get(index).equals("M"))
                                        tvStar.setVisibility(View.GONE);
                                    else
                                        alBoolStatus.add(true);
                                    final MaterialEditText etMultitextView = new MaterialEditText(oContext);
                                    etMultitextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    etMultitextView.setId(alViewCodes.get(index));
                                    etMultitextView.setMaxCharacters(alViewLength.get(index));
                                    etMultitextView.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    etMultitextView.setFloatingLabelText(alViewLabels.get(index));
                                    etMultitextView.setFloatingLabelPadding(2);
                                    etMultitextView.setSingleLine(false);
                                    etMultitextView.setSingleLineEllipsis(true);
                                    etMultitextView.setMaxCharacters(alViewLength.get(index));
                                    etMultitextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    etMultitextView.setShowClearButton(true);
                                    etMultitextView.setHintTextColor(getResources().getColor(R.color.disabled));
                                    etMultitextView.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    etMultitextView.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    // The watcher copies each text change into alViewValues and
                                    // recolours the group status.
                                    etMultitextView.addTextChangedListener(new EditTextWatcher(alViewCodes.get(index)));
                                    etMultitextView.setHint("Enter " + alViewLabels.get(index));
                                    methodView.addView(etMultitextView);
                                    payloadView.addView(methodView);
                                    alDynamicViews.add(etMultitextView);
                                    break;

                                case "TEXT":
                                    if (!alViewFlags.get(index).equals("M"))
                                        tvStar.setVisibility(View.GONE);
                                    else
                                        alBoolStatus.add(true);
                                    // Same as MTEXT except single-line.
                                    final MaterialEditText textView = new MaterialEditText(oContext);
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textView.setId(alViewCodes.get(index));
                                    textView.setMaxCharacters(alViewLength.get(index));
                                    textView.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                                    textView.setFloatingLabelText(alViewLabels.get(index));
                                    textView.setFloatingLabelPadding(2);
                                    textView.setSingleLine(true);
                                    textView.setSingleLineEllipsis(true);
                                    textView.setMaxCharacters(alViewLength.get(index));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    textView.setShowClearButton(true);
                                    textView.setHintTextColor(getResources().getColor(R.color.disabled));
                                    textView.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                                    textView.setBaseColor(getResources().getColor(R.color.colorPrimary));
                                    textView.addTextChangedListener(new EditTextWatcher(alViewCodes.get(index)));
                                    textView.setHint("Enter " + alViewLabels.get(index));
                                    methodView.addView(textView);
                                    payloadView.addView(methodView);
                                    alDynamicViews.add(textView);
                                    break;

                                case "LIST":
                                    if (!alViewFlags.get(index).equals("M"))
                                        tvStar.setVisibility(View.GONE);
                                    else
                                        alBoolStatus.add(true);
                                    MaterialSpinner mSpinner = new MaterialSpinner(oContext);
                                    mSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    mSpinner.setHint("Select " + alViewLabels.get(index));
                                    mSpinner.setId(alViewCodes.get(index));
                                    mSpinner.setFloatingLabelText(alViewLabels.get(index));
                                    // Options arrive as one string separated by vertical bars;
                                    // split takes a regex, hence the escaped bar. Example:
                                    // "New|Existing" gives two options.
                                    String[] items = alViewOptions.get(index).split("\\|");

                                    // The options of the field at parameter position 1 are kept
                                    // for the history screen.
                                    if (index == 1)
                                    {
                                        customerTypes = items;
                                    }

                                    ArrayAdapter<String> sourceSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
                                    sourceSpinnerAdapter
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mSpinner.setAdapter(sourceSpinnerAdapter);
                                    mSpinner.setPaddingSafe(0, 0, 0, 0);
                                    methodView.addView(mSpinner);
                                    payloadView.addView(methodView);
                                    alDynamicViews.add(mSpinner);
                                    // Selection handler for generated lists. When some field
                                    // depends on this list, the first such field is shown if the
                                    // chosen option equals its DEP_VALUE and hidden otherwise;
                                    // then the list's value is stored. Otherwise the value is
                                    // stored and the options Existing, New and CC trigger extra
                                    // steps.
                                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                    {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                                   long id)
                                        {
                                            // Field codes double as view ids, so the list's id is
                                            // its field code and can be matched against DEP_ID
                                            // values.
                                            if (alDepIDs.contains(parent.getId()))
                                            {
                                                for (int index = 0; index < alDepIDs.size(); index++)
                                                {
                                                    if (alDepIDs.get(index) == parent.getId())
                                                    {
                                                        if (alDepValues.get(index).equals(parent.getItemAtPosition(position).toString()))
                                                        {
                                                            int iDepViewID = alDynamicViews.get(index).getId();
                                                            View oView = alDynamicViews.get(index);
                                                            if (oView instanceof MaterialEditText)
                                                                ((MaterialEditText) oView).setVisibility(View.VISIBLE);
                                                        }
                                                        else
                                                        {
                                                            View oView = alDynamicViews.get(index);
                                                            if (oView instanceof MaterialEditText)
                                                                ((MaterialEditText) oView).setVisibility(View.GONE);
                                                        }

                                                        if (position >= 0)
                                                        {
                                                            // The value is stored twice so the second call
                                                            // recolours the group with the value already in
                                                            // place.
                                                            fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                            fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                        }
                                                        else
                                                        {
                                                            fillDynamicData(parent.getId(), "");
                                                            fillDynamicData(parent.getId(), "");
                                                        }
                                                        // Stops after the first dependent field, so one
                                                        // field per controlling list is toggled.
                                                        break;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                if (position >= 0)
                                                {
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    fillDynamicData(parent.getId(), parent.getItemAtPosition(position).toString());
                                                    // These steps run only for lists that no field
                                                    // depends on. Existing opens the customer picker;
                                                    // New and CC clear the value of the field with code
                                                    // 129, where the picker writes the chosen CUST_ID.
                                                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Existing"))
                                                        initDialog();
                                                    else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("New"))
                                                        fillDynamicData(129, "");
                                                    else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("CC"))
                                                        fillDynamicData(129, "");


                                                }
                                                else
                                                {
                                                    fillDynamicData(parent.getId(), "");
                                                    fillDynamicData(parent.getId(), "");
                                                }

                                            }


                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent)
                                        {

                                        }
                                    });
                                    break;
                                // Checkboxes start as N and switch between Y and N on each tap.
                                // They have no star and add no true entry, so they do not make
                                // their group start red.
                                case "CHECKBOX":
                                    final CheckBox checkBox = new CheckBox(oContext);
                                    checkBox.setId(alViewCodes.get(index));
                                    // addValueinList is used here instead of fillDynamicData,
                                    // because idStatuses has no entries yet for groups built later
                                    // and the recolouring would index past its end.
                                    addValueinList(checkBox.getId(), "N");
                                    alBoolStatus.add(false);
                                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.dynamic_text_size));
                                    checkBox.setText(alViewLabels.get(index));
                                    checkBox.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            if (((CheckBox) v).isChecked())
                                            {
                                                fillDynamicData(checkBox.getId(), "Y");
                                            }
                                            else
                                            {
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

                    // Initial status colour of the group.
                    if (alBoolStatus.contains(true))
                        ivStatus.setImageResource(R.drawable.circle_red);
                    else
                        ivStatus.setImageResource(R.drawable.circle_green);

                    contentView.addView(headerView);
                }

            }

            // The submit area follows all sections; its buttons are bound here, which is why they
            // exist only after a load.
            View oView = getActivity().getLayoutInflater().inflate(R.layout.view_submit_details, null);
            updateVisitDetails = (CircularProgressButton) oView.findViewById(R.id.b_action_update_details);
            uploadPhoto = (CircularProgressButton) oView.findViewById(R.id.b_action_update_picture);
            tvMessage = (TextView) oView.findViewById(R.id.strMessage);
            updateVisitDetails.setIndeterminateProgressMode(true);
            uploadPhoto.setIndeterminateProgressMode(true);
            updateVisitDetails.setOnClickListener(this);
            uploadPhoto.setOnClickListener(this);
            contentView.addView(oView);

            contentView.setVisibility(View.VISIBLE);

        }
        catch (JSONException e)
        {
            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, e.getMessage());
        }
        catch (Exception e)
        {

            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, e.getMessage());
        }

    }

    /**
     * Stores a trimmed value for the field whose code equals position, then recolours every group:
     * red while any of its mandatory fields is empty, green otherwise. Groups are numbered in
     * order of first appearance, matching idStatuses. A whitespace-only value is trimmed to empty
     * and counts as missing; a code that matches no field changes nothing but the icons are still
     * refreshed.
     */
    private void fillDynamicData(int position, String strValue)
    {
        String strStar = "M";
        ArrayList<String> strHeaders = new ArrayList<String>();
        strValue = strValue.trim();
        Log.e("strValue", strValue.isEmpty() ? "EMPTY" : strValue);
        for (int i = 0; i < alViewCodes.size(); i++)
        {
            if (position == alViewCodes.get(i))
            {
                Log.e("index", "" + i);
                alViewValues.set(i, strValue);
            }

            // A group's colour is computed when the loop first reaches it, so a value stored later
            // in the loop for that group is counted on the next call. Example: group A has
            // mandatory fields at indices 0 and 1; storing "x" for index 1 computes A at i = 0
            // while index 1 is still empty, leaving A red; a second identical call turns it green.
            if (!strHeaders.contains(alViewGrpNames.get(i)))
            {
                strHeaders.add(alViewGrpNames.get(i));
                int iPosition = strHeaders.size() - 1;
                Log.e("position", "" + iPosition);
                ArrayList<Boolean> alBoolStatus = new ArrayList<Boolean>();
                alBoolStatus.clear();
                for (int index = 0; index < alViewCodes.size(); index++)
                {
                    if (alViewGrpNames.get(i).equals(alViewGrpNames.get(index)))
                    {
                        if (alViewFlags.get(index).equals(strStar))
                        {
                            if (alViewValues.get(index).isEmpty())
                            {
                                alBoolStatus.add(true);
                                Log.e("alBoolStatus", "" + alBoolStatus.size());
                            }
                        }
                    }
                }

                if (alBoolStatus.contains(true))
                {
                    Log.e(strHeaders.get(iPosition), "RED");
                    idStatuses.get(iPosition).setImageResource(R.drawable.circle_red);
                }
                else
                {
                    Log.e(strHeaders.get(iPosition), "GREEN");
                    idStatuses.get(iPosition).setImageResource(R.drawable.circle_green);
                }

            }
        }

    }


    /**
     * Requests the location rows for the picker with the stored mobile number, which stays in the
     * field for the later customer lookups; the reply lands in GET_DETAILS. Exceptions while
     * building or starting the request are ignored.
     */
    private void callApiExistingCustomers()
    {

        if (Commons.isNetworkAvailable(oContext))
        {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            try
            {
                new Processor(oDispatcher, RequestSource.GET_DETAILS)
                        .execute(fGetDetails(strMobileNumber));
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            displaySnackbar(oContext, mRootView,
                    getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }


    /**
     * Sets a field's value by code without recolouring any group; safe to call while sections are
     * still being built.
     */
    private void addValueinList(int position, String strValue)
    {

        strValue = strValue.trim();
        Log.e("strValue", strValue.isEmpty() ? "EMPTY" : strValue);
        for (int i = 0; i < alViewCodes.size(); i++)
        {
            if (position == alViewCodes.get(i))
            {
                Log.e("index", "" + i);
                alViewValues.set(i, strValue);
            }
        }


    }

    /**
     * Links a text field to its field code. Both onTextChanged and afterTextChanged store the
     * text, so each edit runs fillDynamicData twice and the second run sees the new value when it
     * recolours the group.
     */
    private class EditTextWatcher implements TextWatcher
    {
        int viewCode;

        public EditTextWatcher(int iViewCode)
        {
            viewCode = iViewCode;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            fillDynamicData(viewCode, s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            fillDynamicData(viewCode,s.toString());
        }
    }


    /**
     * Opens the existing-customer picker if none is open and, either way, requests the location
     * rows again. The five spinners report to this fragment's onItemSelected; the customer
     * selection counter restarts at zero only when a new dialog is built.
     */
    private void initDialog()
    {
        if (dialog == null)
        {
            flag = 0;
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent window background, so the layout draws its own frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.existing_customer_dialog_layout);

            cancelBtn = (ImageButton) dialog.findViewById(R.id.cancel_btn);
            emptyView = (TextView) dialog.findViewById(R.id.emptyView);
            mStateSelector = (MaterialSpinner) dialog.findViewById(R.id.state_selector);
            mZoneSelector = (MaterialSpinner) dialog.findViewById(R.id.zone_selector);
            mBranchSelector = (MaterialSpinner) dialog.findViewById(R.id.branch_selector);
            mCitySelector = (MaterialSpinner) dialog.findViewById(R.id.city_selector);
            mCustomerSelector = (MaterialSpinner) dialog.findViewById(R.id.customer_selector);
            mStateSelector.setOnItemSelectedListener(this);
            mCitySelector.setOnItemSelectedListener(this);
            mCustomerSelector.setOnItemSelectedListener(this);
            mBranchSelector.setOnItemSelectedListener(this);
            mZoneSelector.setOnItemSelectedListener(this);
            cancelBtn.setOnClickListener(this);

            // An outside touch cancels the dialog, and the cancel listener sets dialog to null so
            // the next Existing choice builds a new one.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface d)
                {
                    dialog = null;
                }
            });
            dialog.show();
        }
        callApiExistingCustomers();
    }

    /**
     * Fills the customer spinner from strSelectedCustomer, or shows the empty message when
     * alSelectedCustomers is empty. It uses the picker views, so initDialog must have built a
     * picker before this runs.
     */
    void setData()
    {
        if (alSelectedCustomers.size() > 0)
        {

            ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                    android.R.layout.simple_spinner_item,
                    strSelectedCustomer.toArray());
            sourceSpinnerAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCustomerSelector.setAdapter(sourceSpinnerAdapter);
            mCustomerSelector.setPaddingSafe(0, 0, 0, 0);
            mCustomerSelector.setVisibility(View.VISIBLE);
            Log.e("selectedCustomers ", "" + alSelectedCustomers.size());
            emptyView.setVisibility(View.GONE);

        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            mCustomerSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the picker cascade: state leads to zone, zone to branch, branch to city, and the
     * first lower level with real names is shown; a missing level is skipped. When no city level
     * follows, customers are fetched by city (C), zone (Z) or branch (B), and choosing a customer
     * writes its CUST_ID into field 129 and closes the picker.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        String strSelectedState;
        String strSelectedZone;
        String strSelectedBranch;
        String strSelectedCity;
        switch (parent.getId())
        {
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0)
                {
                    // The state spinner was filled from uniqueStates, so the position indexes it.
                    strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);
                    //code to filter zone list
                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int i = 0; i < alSourceDetails.size(); i++)
                    {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState))
                        {
                            String strZone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strZone);
                        }
                    }


                    //code to check if zone list empty or not
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED))
                    {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                                android.R.layout.simple_spinner_item,
                                uniqueZones.toArray());
                        sourceSpinnerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(sourceSpinnerAdapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mCustomerSelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);
                    }
                    else
                    {
                        mZoneSelector.setVisibility(View.GONE);

                        //code to filter branch list
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++)
                        {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState))
                            {
                                String strBranch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strBranch);
                            }
                        }

                        //code to check if branch list empty or not
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED))
                        {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                                    android.R.layout.simple_spinner_item,
                                    uniqueBranches.toArray());
                            sourceSpinnerAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(sourceSpinnerAdapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            mCustomerSelector.setVisibility(View.GONE);
                        }
                        else
                        {
                            mBranchSelector.setVisibility(View.GONE);

                            //code to filter city list
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int i = 0; i < alSourceDetails.size(); i++)
                            {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState))
                                {
                                    String strCity = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strCity);
                                }
                            }

                            //code to check if city list empty or not

                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED))
                            {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                                        android.R.layout.simple_spinner_item,
                                        uniqueCities.toArray());
                                sourceSpinnerAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(sourceSpinnerAdapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);
                                mCitySelector.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                mCitySelector.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                mCustomerSelector.setVisibility(View.GONE);
                                // No zone, branch or city for this state: the error panel shows
                                // CITY_NOT_FOUND and no customer request is made.
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.CITY_NOT_FOUND));
                            }

                        }

                    }
                }
                else
                {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.customer_selector:
                errorView.setVisibility(View.GONE);
                // Counts every event; the first after the dialog is built makes the counter 1 and
                // is skipped, the next makes it 2 and is applied.
                flag++;
                if (flag > 1 && position >= 0)
                {
                    // Labels and customers share an order, so the spinner position indexes
                    // alCustomerDataSource directly.
                    fillDynamicData(129, alCustomerDataSource.get(position).getCUST_ID());
                    dialog.dismiss();
                    dialog = null;
                }

                break;
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0)
                {
                    try
                    {
                        strSelectedCity = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelectedCity);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressView.setVisibility(View.VISIBLE);
                        // strMobileNumber was set by callApiExistingCustomers, which initDialog
                        // runs before the picker is used.
                        new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS)
                                .execute(fCustomerDetails(strMobileNumber, "C", strSelectedCity));
                    }
                    catch (Exception e)
                    {

                    }

                }
                else
                {
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                }

                break;


            case R.id.zone_selector:

                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mCustomerSelector.setVisibility(View.GONE);
                if (position >= 0)
                {
                    strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);
                    //code to filter branch list
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    // Filters the rows already narrowed to the chosen state, not the full list.
                    for (int i = 0; i < dsSelectedZone.size(); i++)
                    {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone))
                        {
                            String strBranch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strBranch);
                        }
                    }

                    //code to check if branch list empty or not

                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED))
                    {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                                android.R.layout.simple_spinner_item,
                                uniqueBranches.toArray());
                        sourceSpinnerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(sourceSpinnerAdapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mCustomerSelector.setVisibility(View.GONE);
                    }
                    else
                    {
                        mBranchSelector.setVisibility(View.GONE);


                        //code to filter city list
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int i = 0; i < dsSelectedZone.size(); i++)
                        {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone))
                            {
                                String strCity = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strCity);
                            }
                        }

                        //code to check if city list empty or not

                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED))
                        {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                                    android.R.layout.simple_spinner_item,
                                    uniqueCities.toArray());
                            sourceSpinnerAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(sourceSpinnerAdapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);
                            mCitySelector.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // No city level under this zone: customers are fetched for the zone
                            // with type Z.
                            try
                            {
                                mCitySelector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressView.setVisibility(View.VISIBLE);
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS)
                                        .execute(fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                            }
                            catch (Exception e)
                            {

                            }

                        }

                    }
                }
                else
                {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;

            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0)
                {

                    strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    //code to filter city list
                    dsSelectedCity.clear();
                    alCity.clear();
                    // Filters the rows already narrowed by the earlier state or zone choice.
                    for (int i = 0; i < dsSelectedBranch.size(); i++)
                    {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch))
                        {
                            String strCity = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strCity);
                        }
                    }


                    //code to check if city list empty or not
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED))
                    {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter<Object> sourceSpinnerAdapter = new ArrayAdapter<Object>(getActivity(),
                                android.R.layout.simple_spinner_item,
                                uniqueCities.toArray());
                        sourceSpinnerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(sourceSpinnerAdapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // No city level under this branch: customers are fetched for the branch
                        // with type B.
                        try
                        {
                            mCitySelector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS)
                                    .execute(fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        }
                        catch (Exception e)
                        {

                        }

                    }

                }
                else
                {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }


    /**
     * Shows a long snackbar in the primary colour with white text. An open picker is dismissed
     * first and dialog set to null, so messages raised while picking are not hidden behind it and
     * the next Existing choice builds a new picker.
     */
    private void displaySnackbar(Context mContext, View mRootView, String strMessage)
    {
        try
        {
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Snackbar snackbar = Snackbar.make(mRootView, strMessage, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(mContext.getResources().getColor(R.color.white));
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Adds the history entry to the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_history, menu);
    }

    /**
     * Opens the history screen, passing the customer type options when the form has captured them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        if (id == R.id.menu_history)
        {
            Intent intent = new Intent(getActivity(), SalesVisitHistoryActivity.class);
            if (customerTypes != null)
            {
                intent.putExtra("customerType", customerTypes);
            }
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatcher callbacks that this fragment leaves empty; its replies come through
     * onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource genericRequest, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }
}
