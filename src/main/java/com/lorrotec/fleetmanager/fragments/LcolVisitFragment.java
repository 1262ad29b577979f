/*
 * Runs a visit-recording screen. On creation it loads location rows and the option lists for the
 * fos_data, Visit_Purpose_data and status_data spinners. The user then narrows state, zone, branch
 * and city, picks a partner, enters locality and remarks, and submits. Each request is started
 * through Processor or PostProcessor with this fragment as Dispatcher, and each answer comes back
 * to onResultReceived, which branches on the RequestSource chosen when the request was made.
 * Selections live in shared fields that onItemSelected writes and the submit click reads. A camera
 * photo is uploaded only after a visit update returns a batch id.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.F002CustList;
import com.lorrotec.fleetmanager.model.Fo;
import com.lorrotec.fleetmanager.model.StateZoneCity;
import com.lorrotec.fleetmanager.model.Status;
import com.lorrotec.fleetmanager.model.VisitPurpose;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Refresher, Dispatcher, click listener and spinner listener, so every
 * view callback and every request result comes back to this one object and shares its fields.
 * initializeUserInterface registers the listeners, and all seven spinners route to onItemSelected,
 * which tells them apart by view id.
 */
public class LcolVisitFragment extends Fragment implements Refresher, Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Request code that capturePicture passes to startActivityFromFragment. onActivityResult only
     * reacts when the returned code matches it, so both places must keep using this constant.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    Context oContext;
    Dispatcher oDispatcher;
    LinearLayout errorView;
    ProgressBar progressView;
    View mRootView;
    ImageView errorDrawable;
    TextView tvMessage, errorMessage;
    AppCompatButton refreshView;
    CircularProgressButton uploadPhoto, updateVisitDetails;
    String strSelectedBranch = "";

    /**
     * Static handle to the live instance. initializeUserInterface sets it, and onDestroyView
     * clears it only while it still points at this instance, so tearing down an older fragment
     * does not wipe a newer fragment's registration.
     */
    public static Refresher oRefresher;
    TinyDB oDatabase;
    /**
     * strBatchCode holds the Batch_ID from the last successful visit update. The image upload
     * sends it, so a photo upload depends on an earlier successful update, and uploadSuccess
     * resets it afterwards.
     */
    private String strBatchCode = "", tempBatchCode = "";

    String strSelectedState = "";

    private int INDEX = 0;
    private String bitmapAsString = "";
    /**
     * Photo state read by the upload button. At 0 no photo is held, so a press opens the camera.
     * At 1 a photo is held, so a press discards it. At 2 an upload has failed, so a press retries
     * it. onActivityResult sets 0 or 1, uploadInterrupt sets 2, and uploadSuccess resets it to 0.
     */
    private int flagPhotoStatus;
    String strSelectedZone = "";
    /**
     * Shared modal wait dialog. It is shown before the initial loads and before each customer
     * details request, and the matching result cases dismiss it.
     */
    ProgressDialog progressDialog;

    MaterialSpinner mStateSelector, mZoneSelector, mBranchSelector;
    MaterialSpinner mCitySelector, fos_data, Visit_Purpose_data, status_data;
    /**
     * Suffix appended to USER_UID to form the upload id. It holds the long default until the
     * delayed task in uploadSuccess stores the current time, and from then on every later upload
     * gets a fresh id. For example, USER_UID "U7" with millis 12345 gives "U712345".
     */
    long millis;
    MaterialEditText tv_locality, tv_remarks, tv_other;

    /**
     * Marker stored in place of an empty branch, zone or city when location rows are parsed. The
     * drill-down in onItemSelected treats a level as absent when the first matching entry carries
     * this marker, and moves on to the next level.
     */
    String NOT_DEFINED = "NOT_DEFINED";

    /**
     * Display names for the three option spinners. The GET_DETAILS_LOC case rebuilds them from
     * scratch, next to the parsed model lists, on every answer.
     */
    ArrayList<String> foParamName;
    ArrayList<String> visitPurposeParamName;
    ArrayList<String> statusStrArrayList;

    Gson oGson;
    /**
     * Every location row from the GET_DETAILS response, one StateZoneCity per row. The state case
     * filters this list directly, and every lower level filters one of the ds lists built from it.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    ArrayList<Fo> foArrayList;
    ArrayList<VisitPurpose> visitPurposeArrayList;
    ArrayList<Status> statusArrayList;

    Adapter adapter;
    AlertDialog alertDialog;

    List<F002CustList> filteredList;
    ArrayList<F002CustList> alCustomerDataSource = new ArrayList<>();
    ArrayList<F002CustList> alSelectedCustomers = new ArrayList<>();
    /**
     * alState, alCity, alZone and alBranch collect raw values, repeats included, while one level
     * is being filtered. They are reused scratch lists and are cleared before each pass.
     */
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    /**
     * Lists behind the four location spinners. onItemSelected indexes them by spinner position, so
     * each must be the exact list whose toArray fed that spinner's current adapter.
     */
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();
    /**
     * Rows narrowed at each step. dsSelectedZone holds the chosen state's rows. dsSelectedBranch
     * holds the rows of the chosen zone, or of the state when there is no zone level.
     * dsSelectedCity holds the rows of the chosen branch, zone or state. Each level filters the
     * list built by the level above, so they must be rebuilt top-down.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();
    /**
     * Partner id sent with the visit update. Both the fos_data spinner (its param code) and a
     * click in the customer list (the account number) write it, and whichever runs last wins.
     * Submission is refused while it is empty.
     */
    String CUSTOMER_ID = "";
    /**
     * Last text chosen in the Visit_Purpose_data and status_data spinners. Submit compares these
     * against the literals "Visit Purpose", "Status" and "OTHER".
     */
    String visitPurpose = "";
    String status = "";
    String subCatData = "";

    public LcolVisitFragment() {
    }

    /**
     * Builds the fragment with no arguments; onCreateView creates all working state later.
     */
    public static LcolVisitFragment newInstance() {
        LcolVisitFragment fragment = new LcolVisitFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be set before initializeUserInterface runs, because every widget lookup
        // there searches this root.
        mRootView = inflater.inflate(R.layout.fragment_lco_visit, null);
        oContext = getActivity();
        initializeUserInterface();
        // Without this call onCreateOptionsMenu and onOptionsItemSelected would never be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        return mRootView;

    }

    /**
     * Required by Refresher and left empty; reloading here goes through the refresh button
     * instead.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Single listener for all seven spinners, keyed on the spinner's view id. The location
        // cases form a cascade of state, zone, branch and city. A level is shown only when the
        // rows under the current choice carry a real value for it; otherwise it is hidden and the
        // next level is tried. When the branch or zone case finds no further level, it requests
        // customer details for that branch or zone.
        switch (parent.getId()) {

            /**
             * FoS Spinner Selection .
             * Start
             */
            case R.id.fos_data: {

                // Maps the chosen display name back to its param code by a case-insensitive scan
                // of foArrayList. If several entries share the name the last one wins; if none
                // match, CUSTOMER_ID keeps its previous value.
                String selectedData = parent.getItemAtPosition(position).toString();
                for (int i = 0; i < foArrayList.size(); i++) {
                    if (selectedData.equalsIgnoreCase(foArrayList.get(i).getParamName())) {
                        CUSTOMER_ID = foArrayList.get(i).getParamCode();
                    }
                }
            }
            break;
            /**
             * FoS Spinner Selection .
             * End
             */


            case R.id.Visit_Purpose_data:
                // The free-text reason field is shown only for the OTHER purpose. Submit requires
                // it in that case and sends its text in place of the purpose.
                visitPurpose = parent.getItemAtPosition(position).toString();
                if (visitPurpose.equalsIgnoreCase("OTHER")) {
                    tv_other.setVisibility(View.VISIBLE);
                } else {
                    tv_other.setVisibility(View.GONE);
                }
                break;

            case R.id.status_data: {
                status = parent.getItemAtPosition(position).toString();

            }
            break;
            /**
             * State Spinner Selection .
             * Start
             */
            case R.id.state_selector:
                // Choosing a state discards any zone and branch chosen before, so submit checks
                // cannot pass with values left over from an earlier state. The state's rows and
                // zones are then collected to decide which level comes next.
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    strSelectedState = uniqueStates.get(position);
                    strSelectedZone = "";
                    strSelectedBranch = "";
                    Log.e("strSelectedState", strSelectedState);
                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            String strZone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strZone);
                        }
                    }
                    // Only the first collected zone is tested against NOT_DEFINED. Example: state
                    // S1 has rows with zones "" and "Z2", which parsing turned into NOT_DEFINED
                    // and Z2. The first entry is NOT_DEFINED, so the zone level is skipped and
                    // branches are tried instead.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        // The list returned by Commons.getUniqueArrayList is sorted
                        // alphabetically. The zone case later indexes uniqueZones by position, and
                        // that works because this adapter is built from the same sorted list.
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        Collections.sort(uniqueZones);

                        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(adapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        // City and branch stay hidden while a zone is still to be picked; the zone
                        // case shows them again once it finds values for them.
                        mCitySelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);

                    } else {
                        // No zone level: branches are gathered straight from the state's rows.
                        // dsSelectedBranch is filled here so the branch case can later filter
                        // these rows by the chosen branch.
                        mZoneSelector.setVisibility(View.GONE);
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                String strBranch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strBranch);
                            }
                        }

                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            Collections.sort(uniqueBranches);

                            ArrayAdapter<Object> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(adapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                        } else {
                            // No branch level either. Cities come from the state's rows, and the
                            // city selector is shown only when the first of them is defined;
                            // otherwise no lower level is offered.
                            mBranchSelector.setVisibility(View.GONE);
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String strCity = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strCity);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                Collections.sort(uniqueCities);

                                ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(adapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);

                                mCitySelector.setVisibility(View.VISIBLE);

                            } else {
                                mCitySelector.setVisibility(View.GONE);

                            }

                        }
                    }
                } else {
                    // A negative position means nothing is selected, so every lower level is
                    // hidden.
                    mCitySelector.setVisibility(View.GONE);
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }

                break;
            /**
             * State Spinner Selection .
             * End
             */


            /**
             * Branch Selector .
             * Start
             */
            case R.id.branch_selector:
                // Filters the rows that the state or zone case put in dsSelectedBranch down to the
                // chosen branch, and collects their cities.
                errorView.setVisibility(View.GONE);
                if (position >= 0) {

                    strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);


                    dsSelectedCity.clear();
                    alCity.clear();
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            String strCity = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strCity);
                        }
                    }

                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        Collections.sort(uniqueCities);

                        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(adapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);

                        mCitySelector.setVisibility(View.GONE);

                    } else {
                        // The branch has no defined city, so customer details are requested for
                        // the branch, with "B" as the level code. progressDialog stays up until
                        // the CUSTOMER_DETAILS answer dismisses it.
                        try {
                            mCitySelector.setVisibility(View.GONE);

                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            progressDialog.show();
                            String strMobileNumber = oDatabase.getString("MOBILE_NO");
                            Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                            oProcessor.execute(API.fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                }
                break;


            /**
             * Branch Selector .
             * End
             */


            /**
             * City Selector .
             * Start
             */

            case R.id.city_selector:
                // Choosing a city only logs it and clears alSelectedCustomers. The chosen city is
                // held in a local, not a field, so the submit step never reads it.
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    try {
                        String strSelectedCity = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelectedCity);

                        alSelectedCustomers.clear();
                    } catch (Exception e) {
                    }
                }
                break;

            /**
             * City Selector .
             * End
             */


            /**
             * Zone Selector.
             * Start
             */
            case R.id.zone_selector:
                // Works on dsSelectedZone, which the state case filled, so a zone can only be
                // handled after a state has been chosen. The branches under the zone decide
                // whether the branch level appears.
                if (position >= 0) {
                    strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);

                    dsSelectedBranch.clear();
                    alBranch.clear();
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            String strBranch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strBranch);
                        }
                    }

                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        Collections.sort(uniqueBranches);

                        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(adapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                    } else {
                        // The zone has no branch level, so cities are taken from the zone's own
                        // rows and the city selector is shown when the first of them is defined.
                        mBranchSelector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                String strCity = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strCity);
                            }
                        }
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            Collections.sort(uniqueCities);

                            ArrayAdapter<Object> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(adapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);

                            mCitySelector.setVisibility(View.VISIBLE);

                        } else {
                            // The zone has neither a branch nor a city level, so customer details
                            // are requested for the whole zone, with "Z" as the level code, behind
                            // progressDialog.
                            try {
                                mCitySelector.setVisibility(View.GONE);

                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();

                                progressDialog.show();
                                String strMobileNumber = oDatabase.getString("MOBILE_NO");
                                Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                                oProcessor.execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));

                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // A negative zone position hides branch and city and leaves the state choice
                    // in place.
                    mCitySelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }

                break;

            /**
             * Zone Selector.
             * End
             */

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * oDispatcher, oDatabase and oGson are created first because the requests and result parsing
     * below depend on them. Widgets are looked up in mRootView, so onCreateView must have inflated
     * it before this runs.
     */
    private void initializeUserInterface() {
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();

        errorView = (LinearLayout) mRootView.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootView.findViewById(R.id.refreshView);
        mStateSelector = (MaterialSpinner) mRootView.findViewById(R.id.state_selector);
        mZoneSelector = (MaterialSpinner) mRootView.findViewById(R.id.zone_selector);
        mBranchSelector = (MaterialSpinner) mRootView.findViewById(R.id.branch_selector);
        mCitySelector = (MaterialSpinner) mRootView.findViewById(R.id.city_selector);
        fos_data = (MaterialSpinner) mRootView.findViewById(R.id.fos_data);
        Visit_Purpose_data = (MaterialSpinner) mRootView.findViewById(R.id.Visit_Purpose_data);
        status_data = (MaterialSpinner) mRootView.findViewById(R.id.status_data);
        tv_locality = (MaterialEditText) mRootView.findViewById(R.id.tv_locality);
        tv_remarks = (MaterialEditText) mRootView.findViewById(R.id.tv_remarks);
        tv_other = (MaterialEditText) mRootView.findViewById(R.id.tv_other);
        uploadPhoto = (CircularProgressButton) mRootView.findViewById(R.id.b_action_update_picture);
        updateVisitDetails = (CircularProgressButton) mRootView.findViewById(R.id.b_action_update_details);
        tvMessage = (TextView) mRootView.findViewById(R.id.strMessage);

        // Listeners are attached before any spinner has an adapter. Once a result case fills a
        // spinner, its selection events arrive in onItemSelected.
        mStateSelector.setOnItemSelectedListener(this);
        mBranchSelector.setOnItemSelectedListener(this);
        mZoneSelector.setOnItemSelectedListener(this);
        mCitySelector.setOnItemSelectedListener(this);
        fos_data.setOnItemSelectedListener(this);
        Visit_Purpose_data.setOnItemSelectedListener(this);
        status_data.setOnItemSelectedListener(this);

        // The progress dialog must exist before the spinners can fire, because the branch and zone
        // cases show it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        refreshView.setOnClickListener(this);
        uploadPhoto.setOnClickListener(this);
        updateVisitDetails.setOnClickListener(this);
        oRefresher = this;
        // When online, two requests start together: the location rows (GET_DETAILS) and the option
        // lists (GET_DETAILS_LOC). Both result cases dismiss progressDialog, so the first answer
        // to arrive ends the wait. When offline nothing is requested, and the spinners stay empty
        // with no error shown.
        if (Commons.isNetworkAvailable(oContext)) {

            String strMobileNumber = oDatabase.getString("MOBILE_NO");
            progressDialog.show();
            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
            oProcessor.execute(API.fGetDetailsNew(strMobileNumber));

            Processor newRequest = new Processor(oDispatcher, RequestSource.GET_DETAILS_LOC);
            newRequest.execute(API.fGetDetailsLoc());
        }


    }

    /**
     * List adapter for the customer picker dialog. It shows one line per customer. A click copies
     * that customer's details into the fields of the innerview2 panel in the host activity and
     * records the account number as CUSTOMER_ID.
     */
    class Adapter extends BaseAdapter {

        public List<F002CustList> list;
        Activity context;
        LayoutInflater l;
        ViewHolder holder;
        final MaterialEditText customerType, activation_date, barring_date, plan, technology, address, city, zone;
        View _view;

        /**
         * The detail fields are found in the activity's innerview2 view, not in this fragment's
         * root, so that view and all eight ids must exist when the adapter is built. Each field is
         * emptied so a new picker starts with blank details.
         */
        public Adapter(Activity context, List<F002CustList> list) {
            this.list = list;
            this.context = context;
            l = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            _view = getActivity().findViewById(R.id.innerview2);

            customerType = (MaterialEditText) _view.findViewById(R.id.customer_type);
            customerType.setText(null);
            activation_date = (MaterialEditText) _view.findViewById(R.id.activation_date);
            activation_date.setText(null);
            barring_date = (MaterialEditText) _view.findViewById(R.id.barring_date);
            barring_date.setText(null);
            plan = (MaterialEditText) _view.findViewById(R.id.plan);
            plan.setText(null);
            technology = (MaterialEditText) _view.findViewById(R.id.technology);
            technology.setText(null);
            address = (MaterialEditText) _view.findViewById(R.id.address);
            address.setText(null);
            city = (MaterialEditText) _view.findViewById(R.id.city);
            city.setText(null);
            zone = (MaterialEditText) _view.findViewById(R.id.zone);
            zone.setText(null);
        }

        /**
         * Points the adapter at the given list and redraws. The search filter calls it with either
         * the full list or the filtered one.
         */
        public void update(List<F002CustList> filteredList) {
            this.list = filteredList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The row count follows whichever list update() set last, so a filter changes the
            // number of rows at once.
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is offered; otherwise the holder is
            // read back from the view's tag set here.
            if (convertView == null) {
                convertView = l.inflate(R.layout.customer_list_adapter_child_f002, null);
                holder = new ViewHolder();

                holder.customerNames = (TextView) convertView.findViewById(R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            F002CustList json = list.get(position);


            try {
                // The row label is the name followed by the directory number in parentheses, with
                // either part left out when it is null or empty. Example: name "Alpha" with number
                // "123" shows "Alpha (123)"; with an empty number it shows "Alpha".
                String name = ((json.getCUSTOMERNAME() != null) && !json.getCUSTOMERNAME().isEmpty()) ?
                        json.getCUSTOMERNAME() :
                        "";

                String dir = ((json.getDIRECTORYNO() != null) && !json.getDIRECTORYNO().isEmpty()) ?
                        " (" + json.getDIRECTORYNO() + ")" :
                        "";

                holder.customerNames.setText(name + dir);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The listener keeps this row's position and reads list when clicked. It closes the
            // picker through the shared alertDialog field, so dialog() must have created that
            // dialog first.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
                        // Only the activation date is passed through Commons.parseDate; the other
                        // values are shown as received.
                        activation_date.setText(Commons.parseDate(list.get(position).getACTIVATIONDATE()));
                        barring_date.setText(list.get(position).getBARRINGDATE());
                        plan.setText(list.get(position).getPLAN());
                        technology.setText(list.get(position).getTECHNOLOGY());
                        address.setText(list.get(position).getADDRESS());
                        city.setText(list.get(position).getCITY());
                        zone.setText(list.get(position).getZONE());
                        // Writes the chosen customer's label into the customer_selector field of
                        // the same panel, adding the directory number in parentheses when it is
                        // not empty.
                        MaterialEditText viewById = (MaterialEditText) getActivity().findViewById(R.id.innerview2).findViewById(R.id.customer_selector);
                        if (list.get(position).getDIRECTORYNO().isEmpty()) {
                            viewById.setText(list.get(position).getCUSTOMERNAME());
                        } else {
                            viewById.setText(list.get(position).getCUSTOMERNAME() + " (" + list.get(position).getDIRECTORYNO() + " " + ")");
                        }
                    } else {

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

            return convertView;
        }

        class ViewHolder {
            public TextView customerNames;
        }

    }

    @Override
    public void onClick(View view) {
        // Handles the three buttons by view id. Refresh reloads the param list, the photo button
        // follows flagPhotoStatus, and the details button validates the form and submits it.
        switch (view.getId()) {
            case R.id.refreshView:
                // The refresh button asks for the MARK_VISIT param list, and its GET_PARAM_LIST
                // answer only hides progressView. Without network the error panel is shown
                // instead.
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String strMobileNumber = oDatabase.getString("MOBILE_NO");
                    try {
                        Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                        oProcessor.execute(API.fGetParamList(strMobileNumber, "MARK_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;

            case R.id.b_action_update_picture:
                Log.e("isPhotoAttached", flagPhotoStatus + "");
                uploadPhoto.setProgress(Config.RESET_PROGRESS);

                // Case 0 opens the camera. Case 1 drops the held photo and restores the idle
                // label. Case 2 retries a failed upload with the last batch code and the current
                // upload id.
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
                            PostProcessor oPostProcessor = new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE);
                            // The upload id is USER_UID followed by millis. strBatchCode comes
                            // from the last successful visit update, and "V" is passed through
                            // unchanged.
                            oPostProcessor.execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                        } else {
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;

            case R.id.b_action_update_details:
                try {
                    // The checks run in a fixed order and stop at the first failure, each showing
                    // one toast. The zone is required only while the zone selector is visible, so
                    // states without a zone level can still pass.
                    if (strSelectedState.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select the State", Toast.LENGTH_SHORT).show();
                    } else if (strSelectedZone.equalsIgnoreCase("") && mZoneSelector.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getActivity(), "Please Select the Zone", Toast.LENGTH_SHORT).show();
                    } else if (strSelectedBranch.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select the City", Toast.LENGTH_SHORT).show();
                    } else if (CUSTOMER_ID.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select the LCO Partner", Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("Status")) {
                        Toast.makeText(getActivity(), "Please Select the Status", Toast.LENGTH_SHORT).show();
                    } else if (visitPurpose.equalsIgnoreCase("Visit Purpose")) {
                        Toast.makeText(getActivity(), "Please Select the Visit Purpose", Toast.LENGTH_SHORT).show();
                    } else if (visitPurpose.equalsIgnoreCase("OTHER")) {
                        // For OTHER, the typed reason, the locality and the remarks must all be
                        // filled. The reason then replaces visitPurpose before the request, so the
                        // server receives the typed text rather than "OTHER".
                        if (tv_other.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Please Enter the Reason", Toast.LENGTH_SHORT).show();
                        } else if (tv_locality.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Enter the Locality", Toast.LENGTH_SHORT).show();
                        } else if (tv_remarks.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Enter the Remarks", Toast.LENGTH_SHORT).show();
                        } else {
                            if (visitPurpose.equalsIgnoreCase("OTHER")) {
                                visitPurpose = tv_other.getText().toString().trim();
                            }
                            Processor oProcessor = new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS);
                            // The coordinates come from the TinyDB keys getLatitude and
                            // getLongitude. If those were never stored, the 0.0 default is sent as
                            // the string "0.0".
                            oProcessor.execute(API.fUpdateVisitDetails(CUSTOMER_ID, oDatabase.getString("USER_UID"), strSelectedBranch,
                                    tv_locality.getText().toString().trim(), visitPurpose, String.valueOf(oDatabase.getDouble("getLatitude", 0.0)),
                                    String.valueOf(oDatabase.getDouble("getLongitude", 0.0)), status, tv_remarks.getText().toString().trim()));
                        }
                    } else if (tv_locality.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Enter the Locality", Toast.LENGTH_SHORT).show();
                    } else if (tv_remarks.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Enter the Remarks", Toast.LENGTH_SHORT).show();
                    } else {
                        // Ordinary purposes skip the reason check and send the spinner text as it
                        // is.
                        Processor oProcessor = new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS);
                        oProcessor.execute(API.fUpdateVisitDetails(CUSTOMER_ID, oDatabase.getString("USER_UID"), strSelectedBranch,
                                tv_locality.getText().toString().trim(), visitPurpose, String.valueOf(oDatabase.getDouble("getLatitude", 0.0)),
                                String.valueOf(oDatabase.getDouble("getLongitude", 0.0)), status, tv_remarks.getText().toString().trim()));
                    }
                } catch (MalformedURLException e) {
                    // These checked exceptions can only come from the API URL builder called in
                    // the try; either one puts the details button into the interrupted state
                    // through causeInterrupt.
                    causeInterrupt("MalformedURLException Caught@UpdateCSDVisitDetails");
                } catch (URISyntaxException e) {
                    causeInterrupt("URISyntaxException Caught@UpdateCSDVisitDetails");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent; otherwise the press does
     * nothing and flagPhotoStatus stays 0. Launching through the activity with this fragment sends
     * the result back to onActivityResult with REQUEST_IMAGE_CAPTURE.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(LcolVisitFragment.this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // With no EXTRA_OUTPUT set, the camera returns a small bitmap under the "data"
                    // extra. That bitmap, rescaled to its own width and height, is turned into a
                    // string by Commons.getBitMapAsString and kept for the upload, and
                    // flagPhotoStatus becomes 1.
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                    bitmapAsString = Commons.getBitMapAsString(scaledBitmap);
                    flagPhotoStatus = 1;
                    uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
                } else {
                    // A cancelled or failed capture clears any held photo and shows the failure
                    // toast.
                    flagPhotoStatus = 0;
                    bitmapAsString = "";
                    Commons.displayTastyToast(oContext, 1, getString(R.string.FAILED_TO_ATTACH));
                }
                break;
        }
    }

    /**
     * The shared menu is inflated but its refresh item is hidden, so only the home item can be
     * reached on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
        menu.findItem(R.id.menu_refresh).setVisible(false);
    }

    /**
     * Sends the same request as the refresh button: the MARK_VISIT param list, with progressView
     * shown. When offline it shows the no-internet error panel instead.
     */
    private void refreshInterface() {
        errorView.setVisibility(View.GONE);
        if (Commons.isNetworkAvailable(oContext)) {
            String strMobileNumber = oDatabase.getString("MOBILE_NO");
            try {
                Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_PARAM_LIST);
                oProcessor.execute(API.fGetParamList(strMobileNumber, "MARK_VISIT"));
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
        switch (item.getItemId()) {
            // Home starts MainActivity and finishes the host activity, then applies the slide
            // animation.
            case R.id.menu_home:
                Intent mHoverIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mHoverIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            case R.id.menu_refresh:
                // The hidden refresh item only reports a missing connection and starts no request.
                if (!(Commons.isNetworkAvailable(oContext))) {
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (oRefresher == this) {
            oRefresher = null;
        }
        Log.e("DestroyView", "Happening");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Destroy", "Happening");
    }

    /**
     * Left empty; this fragment handles its request results in onResultReceived.
     */
    @Override
    public void onTaskCompleted(String mUniqueId, RequestSource eRequestSource, String strResult) {

    }

    /**
     * Called only after an UPLOAD_VISIT_IMAGE answer with RESP_CODE 0. Both buttons show complete,
     * and the batch code and held photo are cleared, so the next upload needs a new visit update
     * and a new photo. After Config.POST_DELAY_TIME both buttons are reset and millis takes a
     * fresh value for the next upload id.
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

        // A Handler built with no arguments posts to the looper of the thread that called
        // uploadSuccess, so the reset runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                millis = System.currentTimeMillis();
            }
        }, Config.POST_DELAY_TIME);
    }

    @Override
    public void onDataReceived(Customer data) {

    }

    @Override
    public void onDataReceived(CustomerMaster data) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Single entry point for every answer, chosen by the RequestSource given to the Processor that
     * sent it. The JSON cases share one shape: an errorCode key comes with errorMessage; otherwise
     * a Response array holds RESP_CODE in its first element, and 0 means success. Only that first
     * element's code is checked.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {

        switch (from) {
            case GET_PARAM_LIST:
                // GET_PARAM_LIST only ends the progress spinner; the list itself is not read.
                progressView.setVisibility(View.GONE);
                break;
            case CUSTOMER_DETAILS:
                // The partner is picked from the LCO list, so the lookup only ends the wait.
                progressDialog.dismiss();
                break;
            case GET_DETAILS_LOC:
                // Expects an object with the arrays Fos, Status and VisitPurpose. Each entry
                // becomes its model through Gson, entries with empty names are dropped, and the
                // remaining names fill one spinner each, in response order. A missing array throws
                // at that point, and spinners already filled keep their new content.
                try {
                    progressDialog.dismiss();
                    foArrayList = new ArrayList<>();
                    visitPurposeArrayList = new ArrayList<>();
                    foParamName = new ArrayList<>();
                    visitPurposeParamName = new ArrayList<>();
                    statusArrayList = new ArrayList<>();
                    statusStrArrayList = new ArrayList<>();

                    if ((result != null) && !result.isEmpty()) {

                        JSONObject jsonObject = new JSONObject(result);

                        // fos_data shows the names returned by getParamName. The fos_data case in
                        // onItemSelected maps a chosen name back through foArrayList, which keeps
                        // every parsed entry, including those with empty names.
                        JSONArray fos = jsonObject.getJSONArray("Fos");

                        for (int i = 0; i < fos.length(); i++) {
                            JSONObject jsonObject1 = fos.getJSONObject(i);
                            String test = jsonObject1.toString();
                            Fo fo = oGson.fromJson(test, Fo.class);
                            foArrayList.add(fo);
                        }

                        for (int i = 0; i < foArrayList.size(); i++) {

                            String dsParamName = foArrayList.get(i).getParamName();

                            if (!dsParamName.isEmpty()) {
                                foParamName.add(dsParamName);
                            }
                        }

                        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, foParamName.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        fos_data.setAdapter(adapter);
                        fos_data.setPaddingSafe(0, 0, 0, 0);

                        JSONArray visitPurpose = jsonObject.getJSONArray("Status");

                        for (int i = 0; i < visitPurpose.length(); i++) {
                            JSONObject jsonObject1 = visitPurpose.getJSONObject(i);
                            String test = jsonObject1.toString();
                            VisitPurpose visit = oGson.fromJson(test, VisitPurpose.class);
                            visitPurposeArrayList.add(visit);
                        }

                        for (int i = 0; i < visitPurposeArrayList.size(); i++) {

                            String dsParamName = visitPurposeArrayList.get(i).getParamName();

                            if (!dsParamName.isEmpty()) {
                                visitPurposeParamName.add(dsParamName);
                            }
                        }

                        ArrayAdapter<Object> adapter1 = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, visitPurposeParamName.toArray());
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Visit_Purpose_data.setAdapter(adapter1);
                        Visit_Purpose_data.setPaddingSafe(0, 0, 0, 0);


                        JSONArray status = jsonObject.getJSONArray("VisitPurpose");

                        for (int i = 0; i < status.length(); i++) {
                            JSONObject jsonObject1 = status.getJSONObject(i);
                            String test = jsonObject1.toString();
                            Status status_object = oGson.fromJson(test, Status.class);
                            statusArrayList.add(status_object);
                        }

                        for (int i = 0; i < statusArrayList.size(); i++) {

                            String dsStatusName = statusArrayList.get(i).getParamName();

                            if (!dsStatusName.isEmpty()) {
                                statusStrArrayList.add(dsStatusName);
                            }
                        }

                        ArrayAdapter<Object> adapter2 = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, statusStrArrayList.toArray());
                        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        status_data.setAdapter(adapter2);
                        status_data.setPaddingSafe(0, 0, 0, 0);

                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case GET_DETAILS:

                try {
                    progressDialog.dismiss();
                    // Rebuilds the location data from scratch. Each Response element is parsed
                    // into a StateZoneCity, empty branch, zone or city values are replaced, and
                    // the non-empty states fill the state selector with every lower selector
                    // hidden.
                    if ((result != null) && !result.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("errorCode")) {
                            String strErrorMessage = jsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (jsonObject.has("Response")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");
                            // Only the first element's RESP_CODE decides success; the loop then
                            // parses every element, the first included, as a location row.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            if (jsonObject1.has("RESP_CODE")) {
                                int RESP_CODE = jsonObject1.getInt("RESP_CODE");
                                if (RESP_CODE == 0) {
                                    alSourceDetails.clear();
                                    alState.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String json = object.toString();
                                        StateZoneCity alSource = oGson.fromJson(json, StateZoneCity.class);

                                        // Storing NOT_DEFINED here lets the cascade in
                                        // onItemSelected detect a missing level. An empty string
                                        // would pass the NOT_DEFINED test and show up as a blank
                                        // choice.
                                        if (alSource.getBranch().isEmpty())
                                            alSource.setBranch(NOT_DEFINED);
                                        if (alSource.getZone().isEmpty())
                                            alSource.setZone(NOT_DEFINED);
                                        if (alSource.getCity().isEmpty())
                                            alSource.setCity(NOT_DEFINED);

                                        alSourceDetails.add(alSource);
                                    }

                                    if (alSourceDetails.size() > 0) {

                                        for (int i = 0; i < alSourceDetails.size(); i++) {

                                            String dsState = alSourceDetails.get(i).getState();

                                            if (!dsState.isEmpty()) {
                                                alState.add(dsState);
                                            }
                                        }

                                        if (alState.size() > 0) {
                                            // States are passed through Commons.getUniqueArrayList
                                            // but not sorted, unlike the lower levels. The state
                                            // case indexes uniqueStates by position, which matches
                                            // this adapter.
                                            uniqueStates = Commons.getUniqueArrayList(alState);

                                            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                            mStateSelector.setAdapter(adapter);
                                            mStateSelector.setPaddingSafe(0, 0, 0, 0);

                                            mStateSelector.setVisibility(View.VISIBLE);
                                            mCitySelector.setVisibility(View.GONE);
                                            mZoneSelector.setVisibility(View.GONE);
                                            mBranchSelector.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    // Parse errors, null errors and other errors each put their own message in the
                    // error panel, and the spinners keep their previous content.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }

                break;
            case GET_CUST_F002_DETAILS:
                try {
                    // Stores every Response row as a customer. When online, it then requests the
                    // location rows again and shows innerview2 with only the state selector
                    // visible, which restarts the drill-down. A non-zero RESP_CODE shows RESP_MSG
                    // in the error panel.
                    progressDialog.dismiss();
                    if ((result != null) && !result.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("errorCode")) {
                            String strErrorMessage = jsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (jsonObject.has("Response")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            if (jsonObject1.has("RESP_CODE")) {
                                int RESP_CODE = jsonObject1.getInt("RESP_CODE");
                                String RESP_MSG = jsonObject1.getString("RESP_MSG");

                                if (RESP_CODE == 0) {
                                    alCustomerDataSource.clear();
                                    alSelectedCustomers.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String json = object.toString();
                                        F002CustList alSource = oGson.fromJson(json, F002CustList.class);

                                        alCustomerDataSource.add(alSource);
                                    }

                                    if (Commons.isNetworkAvailable(oContext)) {
                                        String strMobileNumber = oDatabase.getString("MOBILE_NO");
                                        progressDialog.show();
                                        Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                                        oProcessor.execute(API.fGetDetails(strMobileNumber));
                                    }
                                    final View viewById = getActivity().findViewById(R.id.innerview2);
                                    viewById.setVisibility(View.VISIBLE);

                                    ((MaterialSpinner) (viewById.findViewById(R.id.state_selector))).setVisibility(View.VISIBLE);
                                    ((MaterialSpinner) (viewById.findViewById(R.id.zone_selector))).setVisibility(View.GONE);
                                    ((MaterialSpinner) (viewById.findViewById(R.id.branch_selector))).setVisibility(View.GONE);
                                    ((MaterialSpinner) (viewById.findViewById(R.id.city_selector))).setVisibility(View.GONE);
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, RESP_MSG);
                                }
                            }
                        }
                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (JSONException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception e) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;

            case UPDATE_VISIT_DETAILS:
                // On success the Batch_ID is kept. If a photo is held (flag 1), its upload is
                // chained at once using that batch; with flag 0 or 2 no upload starts. Every
                // success shows the response message in a dialog, and every failure goes to
                // causeInterrupt, which marks the details button.
                if ((result != null) && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("errorCode")) {
                            String strErrorMessage = jsonObject.getString("errorMessage");
                            causeInterrupt(strErrorMessage);
                        } else if (jsonObject.has("Response")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            if (jsonObject1.has("RESP_CODE")) {
                                int RESP_CODE = jsonObject1.getInt("RESP_CODE");
                                String RESP_MSG = jsonObject1.getString("RESP_MSG");

                                if (RESP_CODE == 0) {
                                    strBatchCode = jsonObject1.getString("Batch_ID");
                                    tempBatchCode = jsonObject1.getString("Batch_ID");

                                    switch (flagPhotoStatus) {

                                        case 1:
                                            if (Commons.isNetworkAvailable(oContext)) {
                                                Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                                uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                                updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                                PostProcessor oPostProcessor = new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE);
                                                oPostProcessor.execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                                            } else {
                                                // Offline at this point, the visit is already saved
                                                // but the photo is not. uploadInterrupt sets flag 2,
                                                // so the photo button will retry with the stored
                                                // batch code.
                                                uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                            }
                                            break;

                                    }
                                    Commons.alertDialogFrag(getActivity(), RESP_MSG, getActivity());
                                } else {
                                    causeInterrupt(RESP_MSG);
                                }

                            }
                        }

                    } catch (JSONException e) {
                        causeInterrupt("JSONException Caught@UpdateVisitDetails");
                    }
                } else {
                    causeInterrupt(getString(R.string.INVALID_RESPONSE));
                }

                break;
            case UPLOAD_VISIT_IMAGE:
                // Upload answers use the same JSON shape. Success calls uploadSuccess; every
                // failure, including empty or unparsable replies, calls uploadInterrupt, which
                // keeps the photo for a retry.
                if ((result != null) && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("errorCode")) {
                            String strErrorMessage = jsonObject.getString("errorMessage");
                            uploadInterrupt(strErrorMessage);
                        } else if (jsonObject.has("Response")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Response");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            if (jsonObject1.has("RESP_CODE")) {
                                int RESP_CODE = jsonObject1.getInt("RESP_CODE");
                                String RESP_MSG = jsonObject1.getString("RESP_MSG");
                                if (RESP_CODE == 0) {
                                    uploadSuccess();
                                } else {
                                    uploadInterrupt(RESP_MSG);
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
        }

    }

    /**
     * Shows a picker over customerList with a search box. The adapter it creates and the
     * alertDialog it stores are the ones the row click uses, so a picker must be open before a row
     * can be chosen.
     */
    void dialog(final ArrayList<F002CustList> customerList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);
        ((TextView) mView.findViewById(R.id.detail_head)).setText("Name");
        final EditText search = (EditText) mView.findViewById(R.id.search_text);
        search.setVisibility(View.VISIBLE);
        ImageButton cancelButton = (ImageButton) mView.findViewById(R.id.close);
        ListView lv = (ListView) mView.findViewById(R.id.dialog_ListView);
        adapter = new Adapter(getActivity(), customerList);
        lv.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                // Create a new list for the filtered items
                List<F002CustList> list = new ArrayList<F002CustList>();

                // A customer matches when its lowercased name joined directly to its lowercased
                // directory number contains the lowercased query. Example: name "Alpha" and number
                // "123" give "alpha123", so the query "HA12" matches. Entries whose name or number
                // is null throw here and are left out.
                for (int i = 0; i < customerList.size(); i++) {
                    try {
                        String fullString = customerList.get(i).getCUSTOMERNAME().toLowerCase() +
                                customerList.get(i).getDIRECTORYNO().toLowerCase();

                        if (fullString.contains(
                                arg0.toString().toLowerCase())) {

                            list.add(customerList.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set the filtered data as the list for the list adapter
                if (arg0.length() == 0) {

                    adapter.update(customerList);
                } else {
                    if (list.size() != 0) {
                        adapter.update(list);
                    } else {
                        adapter.update(list);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // cancel dialog
        builder.setView(mView);
        alertDialog = builder.create();
        // Back presses and outside touches cannot close the picker, so the close button and
        // choosing a row are the only ways out.
        alertDialog.setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }


    private class EditTextWatcher implements TextWatcher {
        int viewCode;

        public EditTextWatcher(int iViewCode) {
            viewCode = iViewCode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    }


    /**
     * Failure path for the details submission. It shows an error toast, puts the message in
     * tvMessage, and re-enables the details button in the interrupted state, leaving the photo
     * state untouched.
     */
    private void causeInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Failure path for the image upload. Setting flagPhotoStatus to 2 makes the next photo-button
     * press retry the upload with the held photo and batch code instead of opening the camera.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(tvMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Shows a plain message dialog whose single Ok button dismisses it.
     */
    private void displayAlert(String strMessage) {
        AlertDialog.Builder oAlertDialog = new AlertDialog.Builder(getActivity());
        oAlertDialog.setMessage(strMessage);
        oAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        oAlertDialog.show();
    }

}
