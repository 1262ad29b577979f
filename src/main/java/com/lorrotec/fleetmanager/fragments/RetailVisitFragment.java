/*
 * Records a retail visit: it loads location rows and visit-purpose options from the server, lets
 * the user narrow a state, zone, branch and city cascade, and submits the visit details with an
 * optional photo. Every request goes out through Processor or PostProcessor with this fragment as
 * the Dispatcher, and every reply comes back to onResultReceived, which branches on the
 * RequestSource. alSourceDetails holds all location rows. Each selection copies the rows that
 * still match into the ds* lists and the display names into the unique* lists. The photo has to
 * wait for a successful visit update, because its upload needs the Batch_ID that the update
 * returns, and flagPhotoStatus tracks whether a photo is absent, attached or awaiting a retry.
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
import android.widget.AbsListView;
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
 * One class plays four roles: Dispatcher for server replies, Refresher, click listener for the
 * three buttons, and selection listener for every spinner. Each listener switches on the view id
 * of its source.
 */
public class RetailVisitFragment extends Fragment implements Refresher, Dispatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Request code passed to startActivityFromFragment in capturePicture and matched again in
     * onActivityResult to recognise the camera result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Static handle to the live instance. initializeUserInterface sets it, and onDestroy clears it
     * only while it still points at this instance, so a newer instance's registration is not
     * wiped.
     */
    public static Refresher oRefresher;
    MaterialSpinner mStateSelector, mZoneSelector, mBranchSelector, mCitySelector;
    MaterialSpinner Visit_Purpose_data;
    MaterialSpinner status_data;
    MaterialSpinner fos_data;
    View mRootView;
    MaterialEditText tv_location, tv_customer_name, tv_address, tv_contact;
    LinearLayout errorView;
    ProgressBar progressView;
    ProgressDialog progressDialog;
    TextView errorMessage, tvMessage;
    ImageView errorDrawable;
    AppCompatButton refreshView;
    CircularProgressButton uploadPhoto, updateVisitDetails;
    /**
     * Appended to USER_UID to form the image upload's unique id. It is a long field, so it starts
     * at 0 and only changes in the delayed runnable after a successful upload, which gives the
     * next upload a different id.
     */
    long millis;
    AlertDialog alertDialog;
    Context oContext;
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    Gson oGson;
    /**
     * Branch name sent in the visit update. Choosing a state resets it to empty, so a value from a
     * previous state never survives.
     */
    String strSelectedBranch = "";
    /**
     * Batch_ID returned by a successful visit update. The image upload and its retry both send it,
     * and uploadSuccess clears it.
     */
    private String strBatchCode = "";
    private String tempBatchCode = "";
    String strSelectedState = "";
    private int INDEX = 0;
    /**
     * String form of the captured photo produced by Commons.getBitMapAsString. It is empty
     * whenever no photo is attached.
     */
    private String bitmapAsString = "";
    List<F002CustList> filteredList;
    String strSelectedZone = "";
    /**
     * Placeholder written into empty zone, branch or city fields while GET_DETAILS is parsed. A
     * level whose first matching row carries it is treated as absent, and the cascade skips to the
     * next level.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Every location row from GET_DETAILS. All cascades start from this list, and it is cleared
     * and refilled on each successful GET_DETAILS reply.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    ArrayList<F002CustList> alCustomerDataSource = new ArrayList<>();
    ArrayList<F002CustList> alSelectedCustomers = new ArrayList<>();
    /**
     * Raw names collected per level for the current selection. They may hold duplicates and are
     * cleared before each rebuild.
     */
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    /**
     * Deduplicated names that back each spinner's adapter. Spinner positions index these lists
     * directly, so each one must stay in step with the adapter currently set on its spinner.
     */
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();
    /**
     * Rows that survived each level's filter. Each lower level filters only these rows, not the
     * full source list, so a branch list under a zone holds only that zone's rows.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();

    /**
     * Set by two paths: the FO name match in onItemSelected stores a param code, and a click in
     * the customer list stores an account number.
     */
    String CUSTOMER_ID = "";
    String visitPurpose = "";
    String status = "";
    String subCatData = "";
    /**
     * Recreated as empty lists at the start of every GET_DETAILS_LOC reply. They stay null until
     * that reply arrives.
     */
    ArrayList<String> foParamName;
    ArrayList<Fo> foArrayList;
    ArrayList<String> visitPurposeParamName;
    ArrayList<VisitPurpose> visitPurposeArrayList;
    ArrayList<String> statusStrArrayList;
    ArrayList<Status> statusArrayList;
    Adapter adapter;

    /**
     * Photo state. onActivityResult sets it to 1 or 0, uploadInterrupt sets it to 2, and
     * uploadSuccess or a second tap on an attached photo returns it to 0.
     */
    private int flagPhotoStatus;

    /**
     * No argument bundle is set; all state is built in onCreateView.
     */
    public static RetailVisitFragment newInstance() {
        RetailVisitFragment oFragment = new RetailVisitFragment();
        return oFragment;
    }

    @Override
    public View onCreateView(LayoutInflater oInflater, ViewGroup oContainer, Bundle oBundle) {
        // Inflating with a null parent means the layout is not attached here; the fragment manager
        // adds the returned view.
        mRootView = oInflater.inflate(R.layout.fragment_retail_visit, null);
        // oContext must be set before initializeUserInterface runs, because TinyDB, the network
        // check and later toasts all use it.
        oContext = getActivity();
        initializeUserInterface();
        // Without this call onCreateOptionsMenu would never run for this fragment.
        setHasOptionsMenu(true);
        return mRootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int vId = parent.getId();
        ArrayAdapter brcAdapter;
        String mobileNo;
        switch (vId) {
            case R.id.Visit_Purpose_data:
                // Keeps the display text. onClick rejects the literal prompt text "Visit Purpose"
                // as no selection.
                visitPurpose = parent.getItemAtPosition(position).toString();
                break;

            case R.id.status_data:
                status = parent.getItemAtPosition(position).toString();
                break;


            //RetailVisit States

            case R.id.state_selector:
                // Hides any earlier error as soon as the user changes the state.
                errorView.setVisibility(View.GONE);

                // A negative position hides every lower selector and leaves the stored selections
                // unchanged.
                if (position >= 0) {
                    // Choosing a state clears the zone and branch, so a lower-level choice from
                    // another state can't be submitted.
                    strSelectedState = uniqueStates.get(position);
                    strSelectedZone = "";
                    strSelectedBranch = "";
                    Log.e("strSelectedState", strSelectedState);


                    dsSelectedZone.clear();
                    alZone.clear();
                    // Collects every row of the chosen state into dsSelectedZone, and their zone
                    // names into alZone.
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            String strZone;
                            strZone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strZone);
                        }
                    }

                    // Only the first collected zone is checked. For the rows (S, NOT_DEFINED, B1)
                    // and (S, Z1, B2), the zone level is skipped and the branch list becomes B1
                    // and B2 across all of the state's rows.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        // Duplicates are removed, then the list is sorted, and the adapter is
                        // built from that same list, so position i in the spinner is
                        // uniqueZones.get(i).
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        Collections.sort(uniqueZones);
                        ArrayAdapter zoneAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(zoneAdapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);

                        // While a zone is pending, the branch and city spinners are hidden, so
                        // they are rebuilt only when a zone is picked.
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);

                    } else {
                        // No zone level exists, so branches are gathered directly from all of the
                        // state's rows into dsSelectedBranch.
                        mZoneSelector.setVisibility(View.GONE);
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                String strBranch;
                                strBranch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strBranch);
                            }
                        }

                        // Same rule as for zones: the first collected branch decides whether the
                        // branch level exists.
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {

                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            Collections.sort(uniqueBranches);
                            brcAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            brcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(brcAdapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);

                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);

                        } else {
                            // Neither a zone nor a branch level exists, so cities are gathered
                            // from the state's rows.
                            mBranchSelector.setVisibility(View.GONE);

                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String strCity;
                                    strCity = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strCity);
                                }
                            }

                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                Collections.sort(uniqueCities);
                                ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(cityAdapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);

                                // The city spinner is given its list but stays hidden. No
                                // statement in this file sets it VISIBLE.
                                mCitySelector.setVisibility(View.GONE);

                            } else {
                                mCitySelector.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;

            // Narrows dsSelectedZone, the rows of the current state, to the chosen zone, so its
            // branches and cities come only from that zone.
            case R.id.zone_selector:
                if (position >= 0) {
                    // uniqueZones must still be the list behind the zone adapter for this index to
                    // match the shown item.
                    strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);

                    dsSelectedBranch.clear();
                    alBranch.clear();
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            String strBranch;
                            strBranch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strBranch);
                        }
                    }


                    // A defined branch level shows the branch spinner. Otherwise the code looks
                    // for cities, and if none are defined it asks the server for customers.
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {

                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        Collections.sort(uniqueBranches);
                        brcAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        brcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(brcAdapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);

                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);

                    } else {
                        mBranchSelector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                String strCity;
                                strCity = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strCity);
                            }
                        }
                        // No branch and no city is defined for this zone, so the zone itself
                        // becomes the lookup scope.
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            Collections.sort(uniqueCities);
                            ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(cityAdapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);

                            mCitySelector.setVisibility(View.GONE);
                        } else {

                            // Any exception here, including one from building the request URL, is
                            // swallowed without a message.
                            try {
                                mCitySelector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();

                                progressDialog.show();
                                // The mobile number is read from TinyDB under MOBILE_NO and sent
                                // with every lookup.
                                mobileNo = oDatabase.getString("MOBILE_NO");
                                // The scope code "Z" with the zone name requests customers for the
                                // zone. The CUSTOMER_DETAILS reply only dismisses the progress
                                // dialog.
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(mobileNo, "Z", strSelectedZone));
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.branch_selector:

                // Picking a branch also hides any shown error.
                errorView.setVisibility(View.GONE);

                if (position >= 0) {
                    // Indexes the sorted uniqueBranches list that the branch adapter was built
                    // from.
                    strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);

                    dsSelectedCity.clear();
                    alCity.clear();
                    // dsSelectedBranch holds either all the state's rows or one zone's rows,
                    // depending on which path last filled it, so the city filter follows the same
                    // narrowing.
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            String strCity;
                            strCity = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strCity);
                        }
                    }
                    // Same first-element rule. When cities are undefined, the branch becomes the
                    // customer lookup scope.
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        Collections.sort(uniqueCities);
                        ArrayAdapter cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(cityAdapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.GONE);

                    } else {
                        try {
                            mCitySelector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();

                            progressDialog.show();
                            mobileNo = oDatabase.getString("MOBILE_NO");
                            // The scope code "B" with the branch name requests customers for the
                            // branch, mirroring the zone lookup.
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(mobileNo, "B", strSelectedBranch));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                }
                break;

            // The chosen city is only logged and the selected customers are cleared. No city value
            // is kept for submission.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);

                if (position >= 0) {
                    try {
                        // The try catches an index outside uniqueCities, so a stale position is
                        // ignored silently.
                        Log.e("strSelectedCity", uniqueCities.get(position));
                        alSelectedCustomers.clear();

                    } catch (Exception e) {
                    }
                }
                break;

            // Maps the chosen FO display name back to its param code by a case-insensitive name
            // match. If names repeat, the last match wins.
            case R.id.fos_data:
                String foNameStr = parent.getItemAtPosition(position).toString();
                for (int i = 0; i < foArrayList.size(); i++) {
                    if (foNameStr.equalsIgnoreCase(foArrayList.get(i).getParamName())) {
                        CUSTOMER_ID = foArrayList.get(i).getParamCode();
                    }
                }
                break;
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sets up the dispatcher, TinyDB and Gson before any view work, because the requests sent at
     * the end need all three. It then binds views and listeners and fires the two startup
     * requests.
     */
    private void initializeUserInterface() {
        // Every Processor gets this reference, so every reply is routed to onResultReceived.
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();

        errorView = (LinearLayout) mRootView.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootView.findViewById(R.id.refreshView);

        //RetailVisitSelectors

        mStateSelector = (MaterialSpinner) mRootView.findViewById(R.id.state_selector);
        mZoneSelector = (MaterialSpinner) mRootView.findViewById(R.id.zone_selector);
        mBranchSelector = (MaterialSpinner) mRootView.findViewById(R.id.branch_selector);
        mCitySelector = (MaterialSpinner) mRootView.findViewById(R.id.city_selector);


        Visit_Purpose_data = (MaterialSpinner) mRootView.findViewById(R.id.Visit_Purpose_data);

        tv_location = (MaterialEditText) mRootView.findViewById(R.id.tv_location);
        tv_customer_name = (MaterialEditText) mRootView.findViewById(R.id.tv_customer_name);
        tv_address = (MaterialEditText) mRootView.findViewById(R.id.tv_address);
        tv_contact = (MaterialEditText) mRootView.findViewById(R.id.tv_contact);

        uploadPhoto = (CircularProgressButton) mRootView.findViewById(R.id.b_action_update_picture);
        updateVisitDetails = (CircularProgressButton) mRootView.findViewById(R.id.b_action_update_details);
        mStateSelector.setOnItemSelectedListener(this);
        mBranchSelector.setOnItemSelectedListener(this);
        mZoneSelector.setOnItemSelectedListener(this);
        mCitySelector.setOnItemSelectedListener(this);

        Visit_Purpose_data.setOnItemSelectedListener(this);


        // One progress dialog is shared by all requests, and any reply that dismisses it ends the
        // wait for all of them.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");

        refreshView.setOnClickListener(RetailVisitFragment.this);
        uploadPhoto.setOnClickListener(RetailVisitFragment.this);
        updateVisitDetails.setOnClickListener(RetailVisitFragment.this);

        // Registers this instance as the static Refresher; onDestroy clears it again.
        oRefresher = this;

        // With no network, neither startup request is sent and no error is shown, so the spinners
        // stay empty until the user acts.
        if (Commons.isNetworkAvailable(oContext)) {
            String mobileNo = oDatabase.getString("MOBILE_NO");
            progressDialog.show();
            // GET_DETAILS brings the location rows, and GET_DETAILS_LOC brings FO and
            // visit-purpose data. Both are in flight at once, and whichever returns first
            // dismisses the shared dialog.
            new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetailsNew(mobileNo));
            new Processor(oDispatcher, RequestSource.GET_DETAILS_LOC).execute(API.fGetDetailsLoc());
        }
    }

    @Override
    public void onClick(View view) {
        int iVid = view.getId();

        switch (iVid) {
            case R.id.b_action_update_details:
                try {
                    // The checks run in order, and the first failure shows a toast and sends
                    // nothing.
                    if (strSelectedState.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select the State", Toast.LENGTH_SHORT).show();
                    } else if (strSelectedZone.equalsIgnoreCase("") && mZoneSelector.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getActivity(), "Please Select the Zone", Toast.LENGTH_SHORT).show();
                    } else if (strSelectedBranch.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select the City", Toast.LENGTH_SHORT).show();
                    } else if (tv_location.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Enter the Location", Toast.LENGTH_SHORT).show();
                    } else if (tv_address.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Enter the Address", Toast.LENGTH_SHORT).show();
                    } else if (visitPurpose.equalsIgnoreCase("Visit Purpose")) {
                        Toast.makeText(getActivity(), "Please Select Visit Purpose", Toast.LENGTH_SHORT).show();
                    } else if (!tv_contact.getText().toString().equalsIgnoreCase("")) {
                        if (tv_contact.getText().toString().length() != Config.MOBILE_NUMBER_LENGTH)
                            Toast.makeText(getActivity(), "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                        else
                            new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateRetailVisitDetails("", oDatabase.getString("USER_UID"), strSelectedBranch, tv_location.getText().toString(), tv_customer_name.getText().toString(), tv_address.getText().toString(), tv_contact.getText().toString(), visitPurpose, String.valueOf(oDatabase.getDouble("getLatitude", 0.0)), String.valueOf(oDatabase.getDouble("getLongitude", 0.0))));
                    } else {
                        // Same request as above, used when the contact field is left empty.
                        new Processor(oDispatcher, RequestSource.UPDATE_VISIT_DETAILS).execute(API.fUpdateRetailVisitDetails("", oDatabase.getString("USER_UID"), strSelectedBranch, tv_location.getText().toString(), tv_customer_name.getText().toString(), tv_address.getText().toString(), tv_contact.getText().toString(), visitPurpose, String.valueOf(oDatabase.getDouble("getLatitude", 0.0)), String.valueOf(oDatabase.getDouble("getLongitude", 0.0))));
                    }
                } catch (MalformedURLException e) {
                    causeInterrupt("MalformedURLException Caught@UpdateCSDVisitDetails");
                } catch (URISyntaxException e) {
                    causeInterrupt("URISyntaxException Caught@UpdateCSDVisitDetails");
                }
                break;
            // Asks for the MARK_VISIT param list and shows the inline progress bar. The
            // GET_PARAM_LIST reply only hides that bar.
            case R.id.refreshView:
                errorView.setVisibility(View.GONE);
                if (Commons.isNetworkAvailable(oContext)) {
                    String mobileNo = oDatabase.getString("MOBILE_NO");
                    try {
                        new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(mobileNo, "MARK_VISIT"));
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                } else {
                    // Offline, the error view is shown with the internet message instead of
                    // sending anything.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));

                }
                break;

            case R.id.b_action_update_picture:
                Log.e("isPhotoAttached", "" + flagPhotoStatus);

                // The button is reset first, so a previous complete or interrupted state does not
                // linger whatever action follows.
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // 0: no photo, 1: photo attached, 2: upload failed and can be retried
                switch (flagPhotoStatus) {
                    case 0:
                        capturePicture();
                        break;
                    // Tapping with a photo attached discards it and relabels the button, so the
                    // next tap captures again.
                    case 1:
                        bitmapAsString = "";
                        flagPhotoStatus = 0;
                        uploadPhoto.setIdleText(getString(R.string.add_photo));
                        uploadPhoto.setProgress(Config.RESET_PROGRESS);
                        break;
                    // Retries a failed upload with the stored strBatchCode and bitmap, using the
                    // same USER_UID plus millis id as the first attempt.
                    case 2:
                        if (Commons.isNetworkAvailable(oContext)) {
                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                        } else {
                            // Offline, the flag stays at 2 through uploadInterrupt, so the next
                            // tap retries again.
                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;

        }
    }

    /**
     * Starts the camera only when some activity can handle the capture intent; otherwise the tap
     * does nothing.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Starting through the fragment routes the result back to this fragment's
            // onActivityResult with REQUEST_IMAGE_CAPTURE.
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                // Scaling to the bitmap's own width and height leaves its size unchanged.
                Bitmap compressedBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(compressedBitmap);
                flagPhotoStatus = 1;
                // Marking the button complete tells the user a photo is attached and pending
                // upload.
                uploadPhoto.setProgress(Config.COMPLETE_PROGRESS);
            } else {
                // A cancelled or failed capture also drops any photo attached earlier.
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
        MenuItem menuItem = menu.findItem(R.id.menu_refresh);
        menuItem.setVisible(false);
    }

    /**
     * Sends the same param-list request as the refresh button, with the same offline error
     * handling.
     */
    private void refreshInterface() {

        errorView.setVisibility(View.GONE);
        if (Commons.isNetworkAvailable(oContext)) {
            String mobileNo = oDatabase.getString("MOBILE_NO");
            try {
                new Processor(oDispatcher, RequestSource.GET_PARAM_LIST).execute(API.fGetParamList(mobileNo, "MARK_VISIT"));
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
            case R.id.menu_home:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.menu_refresh:
                if (!Commons.isNetworkAvailable(oContext))
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("DestroyView", "Happening");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oRefresher == this) {
            oRefresher = null;
        }
        Log.e("Destroy", "Happening");
    }

    /**
     * Reports a successful upload and resets the photo and batch state, so the next visit starts
     * fresh.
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
        // Buttons are re-enabled and reset only after Config.POST_DELAY_TIME, which leaves the
        // success state on screen until then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateVisitDetails.setClickable(true);
                updateVisitDetails.setProgress(Config.RESET_PROGRESS);
                uploadPhoto.setClickable(true);
                uploadPhoto.setProgress(Config.RESET_PROGRESS);
                // A new timestamp gives the next photo upload a different id.
                millis = System.currentTimeMillis();
            }
        }, Config.POST_DELAY_TIME);
    }

    @Override
    public void onResultReceived(RequestSource oRequestSource, String strResult) {

        switch (oRequestSource) {

            case GET_PARAM_LIST:
                // The param-list reply is not parsed; it only ends the inline progress bar.
                progressView.setVisibility(View.GONE);
                break;
            case CUSTOMER_DETAILS:
                // The retailer is typed in, so the lookup only ends the wait.
                progressDialog.dismiss();
                break;
            // Rebuilds the location rows and the state spinner from the server's row array.
            case GET_DETAILS:
                try {
                    progressDialog.dismiss();
                    if (strResult != null && !strResult.isEmpty()) {
                        JSONObject oResponse = new JSONObject(strResult);
                        if (oResponse.has("errorCode")) {
                            String strErrorMessage = oResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (oResponse.has("Response")) {
                            JSONArray jaResponse = oResponse.getJSONArray("Response");
                            // Only the first element's RESP_CODE decides success, and then every
                            // element, the first included, is parsed as a location row.
                            JSONObject joResponse = jaResponse.getJSONObject(0);
                            if (joResponse.has("RESP_CODE") && joResponse.getInt("RESP_CODE") == 0) {
                                alSourceDetails.clear();
                                alState.clear();
                                for (int i = 0; i < jaResponse.length(); i++) {
                                    String strResponse = jaResponse.getJSONObject(i).toString();
                                    StateZoneCity oStateZoneCity = oGson.fromJson(strResponse, StateZoneCity.class);
                                    // Empty fields become NOT_DEFINED here so the cascade can
                                    // detect missing levels. A null field throws instead and lands
                                    // in the NullPointerException catch.
                                    if (oStateZoneCity.getBranch().isEmpty()) {
                                        oStateZoneCity.setBranch(NOT_DEFINED);
                                    }
                                    if (oStateZoneCity.getZone().isEmpty()) {
                                        oStateZoneCity.setZone(NOT_DEFINED);
                                    }
                                    if (oStateZoneCity.getCity().isEmpty()) {
                                        oStateZoneCity.setCity(NOT_DEFINED);
                                    }
                                    alSourceDetails.add(oStateZoneCity);
                                }

                                // Rows with an empty state name are left out of the state list.
                                // Unlike the lower levels, the state list is not sorted.
                                if (alSourceDetails.size() > 0) {
                                    for (int i = 0; i < alSourceDetails.size(); i++) {
                                        String stateName = alSourceDetails.get(i).getState();
                                        if (!stateName.isEmpty()) {
                                            alState.add(stateName);
                                        }
                                    }
                                    if (alState.size() > 0) {
                                        uniqueStates = Commons.getUniqueArrayList(alState);
                                        ArrayAdapter stateAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        // Installing a new state adapter also hides zone, branch
                                        // and city, so a previous cascade is not left on screen.
                                        mStateSelector.setAdapter(stateAdapter);
                                        mStateSelector.setPaddingSafe(0, 0, 0, 0);

                                        mStateSelector.setVisibility(View.VISIBLE);
                                        mCitySelector.setVisibility(View.GONE);
                                        mZoneSelector.setVisibility(View.GONE);
                                        mBranchSelector.setVisibility(View.GONE);

                                    }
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

            // Builds the FO and visit-purpose lists afresh on every reply, and fills the
            // visit-purpose spinner.
            case GET_DETAILS_LOC:
                try {
                    progressDialog.dismiss();
                    foArrayList = new ArrayList<>();
                    visitPurposeArrayList = new ArrayList<>();
                    foParamName = new ArrayList<>();
                    visitPurposeParamName = new ArrayList<>();
                    statusArrayList = new ArrayList<>();
                    statusStrArrayList = new ArrayList<>();
                    if (strResult != null && !strResult.isEmpty()) {
                        JSONObject oResponse = new JSONObject(strResult);
                        // getJSONArray throws when "Fos" is missing. Because Fos is parsed first,
                        // a missing Fos array also prevents the visit purpose spinner from being
                        // filled. The exception shows the error view.
                        JSONArray jaFO = oResponse.getJSONArray("Fos");

                        for (int i = 0; i < jaFO.length(); i++) {
                            String strJo = jaFO.getJSONObject(i).toString();
                            Fo foDetails = oGson.fromJson(strJo, Fo.class);
                            foArrayList.add(foDetails);
                        }
                        // Blank FO names are dropped, so positions in foParamName need not match
                        // foArrayList. The fos selection therefore matches by name, not by index.
                        for (int i = 0; i < foArrayList.size(); i++) {
                            String strP = foArrayList.get(i).getParamName();
                            if (!strP.isEmpty()) {
                                foParamName.add(strP);
                            }
                        }

                        // The visit purposes come from the "VisitPurposeR" array; a missing key
                        // throws and shows the generic error.
                        JSONArray jaVisitPurpose = oResponse.getJSONArray("VisitPurposeR");
                        for (int i = 0; i < jaVisitPurpose.length(); i++) {
                            String strJo = jaVisitPurpose.getJSONObject(i).toString();
                            VisitPurpose visitPurposeDetails = oGson.fromJson(strJo, VisitPurpose.class);
                            visitPurposeArrayList.add(visitPurposeDetails);
                        }

                        // Blank purpose names are dropped before the adapter is built, so the
                        // spinner lists only named purposes.
                        for (int i = 0; i < visitPurposeArrayList.size(); i++) {
                            String strV = visitPurposeArrayList.get(i).getParamName();
                            if (!strV.isEmpty()) {
                                visitPurposeParamName.add(strV);
                            }
                        }

                        ArrayAdapter visitPurposeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, visitPurposeParamName.toArray());
                        visitPurposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Visit_Purpose_data.setAdapter(visitPurposeAdapter);
                        Visit_Purpose_data.setPaddingSafe(0, 0, 0, 0);

                    } else {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure in this case, including a missing key, leaves the lists
                    // empty and shows the error view.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }

                break;
            // Loads a customer list into alCustomerDataSource, starts a location reload, and
            // reveals the customer detail area with only the state spinner showing.
            case GET_CUST_F002_DETAILS:
                try {
                    progressDialog.dismiss();
                    if (strResult != null && !strResult.isEmpty()) {
                        JSONObject oResponse = new JSONObject(strResult);
                        if (oResponse.has("errorCode")) {
                            String strErrorMessage = oResponse.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strErrorMessage);
                        } else if (oResponse.has("Response")) {
                            JSONArray jaResponse = oResponse.getJSONArray("Response");
                            JSONObject joResponse = jaResponse.getJSONObject(0);
                            if (joResponse.has("RESP_CODE")) {
                                int intResponseCode = joResponse.getInt("RESP_CODE");
                                String strResponseMessage = joResponse.getString("RESP_MSG");
                                if (intResponseCode == 0) {

                                    alCustomerDataSource.clear();
                                    alSelectedCustomers.clear();
                                    for (int i = 0; i < jaResponse.length(); i++) {
                                        String strResponse = jaResponse.getJSONObject(i).toString();
                                        F002CustList oF002CustList = oGson.fromJson(strResponse, F002CustList.class);
                                        alCustomerDataSource.add(oF002CustList);
                                    }

                                    // Chains a GET_DETAILS request through API.fGetDetails, and
                                    // that reply rebuilds the state spinner.
                                    if (Commons.isNetworkAvailable(oContext)) {
                                        String mobileNo = oDatabase.getString("MOBILE_NO");
                                        progressDialog.show();
                                        new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(mobileNo));
                                    }

                                    // Looked up through the host activity, not mRootView. A
                                    // missing view throws and lands in the NullPointerException
                                    // catch.
                                    View vMainView = this.getActivity().findViewById(R.id.innerview2);
                                    vMainView.setVisibility(View.VISIBLE);

                                    MaterialSpinner spStateSpinner = (MaterialSpinner) vMainView.findViewById(R.id.state_selector);
                                    MaterialSpinner spZoneSpinner = (MaterialSpinner) vMainView.findViewById(R.id.zone_selector);
                                    MaterialSpinner spBranchSpinner = (MaterialSpinner) vMainView.findViewById(R.id.branch_selector);
                                    MaterialSpinner spCitySpinner = (MaterialSpinner) vMainView.findViewById(R.id.city_selector);

                                    spStateSpinner.setVisibility(View.VISIBLE);
                                    spZoneSpinner.setVisibility(View.GONE);
                                    spBranchSpinner.setVisibility(View.GONE);
                                    spCitySpinner.setVisibility(View.GONE);
                                } else {
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strResponseMessage);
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

            // A success stores the Batch_ID, uploads an attached photo under it, and shows the
            // server's message. Failures go through causeInterrupt.
            case UPDATE_VISIT_DETAILS:
                if (strResult != null && !strResult.isEmpty()) {
                    try {
                        JSONObject joResult = new JSONObject(strResult);
                        if (joResult.has("errorCode")) {
                            String strErrorMessage = joResult.getString("errorMessage");
                            causeInterrupt(strErrorMessage);
                        } else if (joResult.has("Response")) {
                            JSONArray jaResponseArray = joResult.getJSONArray("Response");
                            JSONObject joResponse = jaResponseArray.getJSONObject(0);
                            if (joResponse.has("RESP_CODE")) {
                                int intResponseCode = joResponse.getInt("RESP_CODE");
                                String strResponseMessage = joResponse.getString("RESP_MSG");
                                if (intResponseCode == 0) {
                                    // Both fields get the same Batch_ID; strBatchCode is the one
                                    // the image upload and its retry send.
                                    strBatchCode = joResponse.getString("Batch_ID");
                                    tempBatchCode = joResponse.getString("Batch_ID");
                                    // Only status 1 triggers an upload here. A photo left at
                                    // status 2 is retried through the photo button.
                                    if (flagPhotoStatus == 1) {
                                        if (Commons.isNetworkAvailable(oContext)) {
                                            Commons.displayTastyToast(oContext, 0, getString(R.string.update_success));
                                            uploadPhoto.setProgress(Config.UPDATE_PROGRESS);
                                            updateVisitDetails.setProgress(Config.COMPLETE_PROGRESS);
                                            // PostProcessor receives the upload URL and a
                                            // parameter set built from USER_UID plus millis, the
                                            // batch code, the image string and the type "V".
                                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams(oDatabase.getString("USER_UID") + millis, strBatchCode, bitmapAsString, "V"));
                                        } else {
                                            uploadInterrupt(getString(R.string.INTERNET_NOT_AVAILABLE));
                                        }
                                    }
                                    // The server's message dialog is shown whether or not a photo
                                    // upload was started.
                                    Commons.alertDialogFrag(getActivity(), strResponseMessage, getActivity());

                                } else {
                                    // A non-zero RESP_CODE passes the server message to
                                    // causeInterrupt.
                                    causeInterrupt(strResponseMessage);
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

            // A success resets everything through uploadSuccess, and any failure sets the photo
            // state to 2 through uploadInterrupt so a retry is possible.
            case UPLOAD_VISIT_IMAGE:
                if (strResult != null && !strResult.isEmpty()) {
                    try {
                        JSONObject joResult = new JSONObject(strResult);
                        if (joResult.has("errorCode")) {
                            String strErrorMessage = joResult.getString("errorMessage");
                            uploadInterrupt(strErrorMessage);
                        } else if (joResult.has("Response")) {
                            JSONArray jaResponseArray = joResult.getJSONArray("Response");
                            JSONObject joResponse = jaResponseArray.getJSONObject(0);
                            if (joResponse.has("RESP_CODE")) {
                                int intResponseCode = joResponse.getInt("RESP_CODE");
                                String strResponseMessage = joResponse.getString("RESP_MSG");
                                if (intResponseCode == 0) {
                                    uploadSuccess();
                                } else {
                                    uploadInterrupt(strResponseMessage);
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
     * Builds a searchable customer list dialog. The adapter is kept in a field so the text watcher
     * and the row clicks work on the same instance, and the dialog closes only through its close
     * button or a row click.
     */
    void dialog(final ArrayList<F002CustList> objects) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View convertView = inflater.inflate(R.layout.dialog_list, null);

        TextView detailHead = (TextView) convertView.findViewById(R.id.detail_head);
        detailHead.setText("Name");
        EditText sSearch = (EditText) convertView.findViewById(R.id.search_text);
        sSearch.setVisibility(View.VISIBLE);

        ImageButton favImageBtn = (ImageButton) convertView.findViewById(R.id.close);

        ListView listView = (ListView) convertView.findViewById(R.id.dialog_ListView);

        adapter = new Adapter(getActivity(), objects);
        listView.setAdapter(adapter);

        sSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Each customer's name and directory number are joined and lowercased, and the
                // query must appear inside. Name "Ram Stores" with number "0123" becomes "ram
                // stores0123", so the query "s0" also matches across the join.
                List<F002CustList> filteredList = new ArrayList<>();
                for (int i = 0; i < objects.size(); i++) {
                    try {
                        String result = (objects.get(i).getCUSTOMERNAME().toLowerCase() + objects.get(i).getDIRECTORYNO().toLowerCase()).toString();
                        if (result.contains(s.toString().toLowerCase())) {
                            filteredList.add(objects.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An empty query restores the full list. Otherwise the filtered list is shown,
                // even when it is empty.
                if (s.length() == 0) {
                    adapter.update(objects);
                } else if (filteredList.size() != 0) {

                    adapter.update(filteredList);
                } else {
                    adapter.update(filteredList);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        builder.setView(convertView);
        alertDialog = builder.create();
        // Back and outside taps do not close the dialog, so the close button or a row click must.
        alertDialog.setCancelable(false);
        favImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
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

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource oResource, String strResult) {
    }

    /**
     * Lists customers in the search dialog. Its constructor binds and clears the detail fields
     * inside innerview2, and a row click fills them from the chosen customer.
     */
    class Adapter extends BaseAdapter {
        /**
         * Holds the caller's list reference; update swaps the reference rather than copying
         * entries.
         */
        public List<F002CustList> list;
        Activity context;
        LayoutInflater inflater;
        /**
         * One holder field is overwritten on every getView call, so it only holds the row being
         * bound.
         */
        ViewHolder holder;
        View innerView;
        final MaterialEditText customerType;
        final MaterialEditText activation_date;
        final MaterialEditText barring_date;
        final MaterialEditText plan;
        final MaterialEditText technology;
        final MaterialEditText address;
        final MaterialEditText city;
        final MaterialEditText zone;

        public Adapter(Activity context, List<F002CustList> meterList) {
            super();
            this.list = meterList;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The detail area is found through the fragment's activity, not the context argument,
            // so it must exist there before the adapter is built.
            innerView = getActivity().findViewById(R.id.innerview2);
            customerType = (MaterialEditText) innerView.findViewById(R.id.customer_type);
            customerType.setText(null);
            activation_date = (MaterialEditText) innerView.findViewById(R.id.activation_date);
            activation_date.setText(null);
            barring_date = (MaterialEditText) innerView.findViewById(R.id.barring_date);
            barring_date.setText(null);
            plan = (MaterialEditText) innerView.findViewById(R.id.plan);
            plan.setText(null);
            technology = (MaterialEditText) innerView.findViewById(R.id.technology);
            technology.setText(null);
            address = (MaterialEditText) innerView.findViewById(R.id.address);
            address.setText(null);
            city = (MaterialEditText) innerView.findViewById(R.id.city);
            city.setText(null);
            zone = (MaterialEditText) innerView.findViewById(R.id.zone);
            zone.setText(null);
        }

        /**
         * Replaces the shown list and tells the ListView to rebind its rows.
         */
        public void update(List<F002CustList> meterList) {
            this.list = meterList;
            notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();
        }

        /**
         * Rows are read from list by position, not through getItem, which returns null.
         */
        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView customerNames;

        }

        /**
         * Recycles row views through the ViewHolder tag, and attaches a click listener that
         * captures this row's position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.customer_list_adapter_child_f002, null);
                holder = new ViewHolder();
                holder.customerNames = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final F002CustList model = list.get(position);

            try {

                // A null or empty name shows as empty, and a non-empty directory number is added
                // in parentheses, as in "Ram (0123)".
                String custName = (model.getCUSTOMERNAME() != null && !model.getCUSTOMERNAME().isEmpty()) ? model.getCUSTOMERNAME() : "";
                String directoryNo = (model.getDIRECTORYNO() != null && !model.getDIRECTORYNO().isEmpty()) ? " (" + model.getDIRECTORYNO() + ")" : "";
                holder.customerNames.setText(custName + directoryNo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is replaced on every bind, so a recycled row always acts on its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the details are filled.
                    alertDialog.dismiss();
                    if (position >= 0) {
                        // The account number of the clicked customer becomes CUSTOMER_ID.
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
                        // The activation date is converted through Commons.parseDate; the other
                        // fields are shown as received.
                        activation_date.setText(Commons.parseDate(list.get(position).getACTIVATIONDATE()));
                        barring_date.setText(list.get(position).getBARRINGDATE());
                        plan.setText(list.get(position).getPLAN());
                        technology.setText(list.get(position).getTECHNOLOGY());
                        address.setText(list.get(position).getADDRESS());
                        city.setText(list.get(position).getCITY());
                        zone.setText(list.get(position).getZONE());

                        MaterialEditText spCustomer = (MaterialEditText) getActivity().findViewById(R.id.innerview2).findViewById(R.id.customer_selector);

                        // An empty directory number shows the name alone; otherwise the selector
                        // shows the name followed by the number in parentheses.
                        if (list.get(position).getDIRECTORYNO().isEmpty()) {
                            spCustomer.setText(list.get(position).getCUSTOMERNAME());
                        } else {
                            spCustomer.setText(list.get(position).getCUSTOMERNAME() + " (" + list.get(position).getDIRECTORYNO() + " )");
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
    }


    /**
     * Stores a view code, and all three callbacks do nothing.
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
        }
    }

    /**
     * Reports a failure on the visit-details path: an error toast, the message in the error text,
     * the submit button re-enabled and set to its interrupted state. The photo state is left
     * unchanged.
     */
    private void causeInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(errorMessage, strErrorMessage);
        updateVisitDetails.setClickable(true);
        updateVisitDetails.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Reports a failed upload the same way on the photo button, and sets the photo state to 2, so
     * the next tap retries the upload instead of opening the camera.
     */
    private void uploadInterrupt(String strErrorMessage) {
        Commons.displayTastyToast(oContext, 1, getString(R.string.error));
        Commons.dispatchError(errorMessage, strErrorMessage);
        uploadPhoto.setClickable(true);
        flagPhotoStatus = 2;
        uploadPhoto.setProgress(Config.INTERRUPT_PROGRESS);
    }

    /**
     * Shows a message with a single OK button that closes the dialog.
     */
    private void displayAlert(String stringMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(stringMessage);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }
}
