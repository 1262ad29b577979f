/*
 * An activity that finds and lists past sales visits, either for a name typed into a search bar or
 * for an existing customer picked through a dialog of cascading location selectors. Picking
 * "Existing" in the customer-type spinner opens the dialog and requests location records;
 * onResultReceived turns them into state, zone, branch and city choices; onItemSelected narrows
 * them level by level until customers are requested; and choosing a customer requests that
 * customer's visit history. Every request goes through Processor with the static oDispatcher,
 * whose results come back to onResultReceived. That method switches on the RequestSource and fills
 * the parallel lists the spinners index into. initializeUserInterface must run first, since it
 * sets the context, the stored mobile number and oDispatcher used by every request.
 */
package com.lorrotec.fleetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.SalesVisitData;
import com.lorrotec.fleetmanager.model.StateZoneCity;
import com.lorrotec.fleetmanager.model.VisitHistoryData;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the selection listener for all five dialog spinners, the click listener for the
 * cancel and search buttons, and the Dispatcher that receives every network result for this
 * screen.
 */
public class SalesVisitHistoryActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, Dispatcher {

    ListView listView;
    private EditText searchEdit;
    private ImageButton cancelBtn, search;
    TextView emptyView;
    MaterialSpinner mStateSelector, mZoneSelector, mBranchSelector, mCitySelector, mCustomerSelector, customerTypeSpinner;
    Context mContext;
    TinyDB oDatabase;
    String strMobileNumber;
    ProgressBar progressView;

    /**
     * Backing list for the history ListView; the same list object is cleared and refilled on each
     * successful visit-history response.
     */
    List<VisitHistoryData> visitHistory;
    /**
     * Hides the list when there is nothing to show, and otherwise builds a new Adapter around the
     * given list on every call instead of updating the existing one.
     */
    private void setHistoryAdapter(List<VisitHistoryData> visitHistory) {
    if (visitHistory == null || visitHistory.size() == 0 ) {
        listView.setVisibility(View.GONE);
        return;
    }
    listView.setVisibility(View.VISIBLE);
    adapter = new Adapter(SalesVisitHistoryActivity.this, visitHistory);
    listView.setAdapter(adapter);
}

    /**
     * Renders each VisitHistoryData as a row of user name, formatted visit date and company name,
     * and opens the detail screen when a row is tapped.
     */
    private class Adapter extends BaseAdapter {
        /**
         * A single holder field reused by every getView call; it is reassigned from the row's tag
         * before each use, so it always points at the row being bound.
         */
        ViewHolder holder;
        LayoutInflater inflater;
        Activity context;

        public List<VisitHistoryData> visitHistoryList;

        public Adapter(Activity a, List<VisitHistoryData> visitHistory) {
            super();
            this.visitHistoryList = visitHistory;
            context = a;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Swaps in a new list and tells the ListView to re-query counts and rows;
         * setHistoryAdapter creates a new adapter instead of calling this.
         */
        public void update(List<VisitHistoryData> visitHistory) {
            this.visitHistoryList = visitHistory;
            notifyDataSetChanged();
        }

        @Override

        public int getCount() {
            return visitHistoryList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder in its tag, so the three findViewById
            // lookups run only when a row view is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_visit_history_child_layout, null);
                holder = new ViewHolder();

                holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
                holder.date_txt = (TextView) convertView.findViewById(R.id.date_txt);
                holder.comp_txt = (TextView) convertView.findViewById(R.id.comp_txt);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each text field falls back to an empty string when its value is null or empty, so a
            // recycled row never keeps text from the record it showed before.
            VisitHistoryData data = visitHistoryList.get(position);
            if (data != null) {

                holder.nameTxt.setText((data.getUSERNAME() != null && !data.getUSERNAME().isEmpty()) ? data.getUSERNAME() : "");
                // Visit dates are shown only after Commons.parseDate formats them; the raw server
                // string is never displayed.
                holder.date_txt.setText((data.getVISITDATE() != null && !data.getVISITDATE().isEmpty()) ? Commons.parseDate(data.getVISITDATE()) : "");
                holder.comp_txt.setText((data.getCOMPNAME() != null && !data.getCOMPNAME().isEmpty()) ? data.getCOMPNAME() : "");
            }


            // The listener is set again on every bind because a recycled row view moves to a new
            // position, and the captured position must match the row now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VisitHistoryData data = visitHistoryList.get(position);
                    if (data != null) {
                        // Copies the history record field by field into the SalesVisitData shape
                        // that the detail screen reads, with the visit date already formatted.
                        SalesVisitData dataSet = new SalesVisitData();
                        dataSet.setVLAT(data.getVLAT());
                        dataSet.setVLONG(data.getVLONG());
                        dataSet.setVISIT_DATE(Commons.parseDate(data.getVISITDATE()));
                        dataSet.setADDRESS(data.getADDRESS());
                        dataSet.setCOMP_NAME(data.getCOMPNAME());
                        dataSet.setCOMPETITION_DETAIL(data.getCOMPETITIONDETAIL());
                        dataSet.setCONTACT_NUMBER(data.getCONTACTNUMBER());
                        dataSet.setCONTACT_NAME(data.getCONTACTNAME());
                        dataSet.setCUSTOMER_STATUS(data.getCUSTOMERSTATUS());
                        dataSet.setCUSTOMER_TYPE(data.getCUSTOMERTYPE());
                        dataSet.setEMAIL_ID(data.getEMAILID());
                        dataSet.setHELP_REQUIRED(data.getHELPREQUIRED());
                        dataSet.setIMG_PATH(data.getIMGPATH());
                        dataSet.setOPPORTUNITY(data.getOPPORTUNITY());
                        dataSet.setSALE_STATUS(data.getSALESTATUS());
                        dataSet.setFOLLOW_UP(data.getFOLLOWUP());
                        dataSet.setPRODUCTS(data.getPRODUCTS());
                        dataSet.setDESIGNATION(data.getDESIGNATION());
                        dataSet.setSEGMENT(data.getSEGMENT());
                        dataSet.setVOC(data.getVOC());
                        dataSet.setREMARKS(data.getREMARKS());
                        dataSet.setREVENUE(data.getREVENUE());

                        Intent intent = new Intent(SalesVisitHistoryActivity.this, DetailedSaleActivity.class);
                        // Passing the object as an extra means SalesVisitData must be a type
                        // Intent.putExtra accepts, such as Serializable or Parcelable.
                        intent.putExtra("itemData", dataSet);
                        SalesVisitHistoryActivity.this.startActivity(intent);

                    }

                }
            });



            return convertView;
        }

        class ViewHolder {
            public TextView nameTxt, date_txt, comp_txt;
        }

    }



    /**
     * Sentinel written into empty branch, zone and city fields when location records are parsed; a
     * level whose first matching record holds it is treated as absent and skipped in the
     * drill-down.
     */
    String NOT_DEFINED = "NOT_DEFINED";

    /**
     * Counts customer-spinner selection events since the current dialog was built; it is reset to
     * 0 only when initDialog creates a new dialog.
     */
    private int flag = 0;
    /**
     * Every location record from the GET_DETAILS response, and the source that state selection
     * filters.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * Customers from the last CUSTOMER_DETAILS response, in the same order as the labels in
     * strSelectedCustomer, so a customer-spinner position indexes both lists.
     */
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    /**
     * Display labels for the customer spinner: the name alone, or the name followed by the mobile
     * number in parentheses.
     */
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();

    private Dialog dialog;

    /**
     * Each unique list is built from its raw list through Commons.getUniqueArrayList and is also
     * the array given to that level's spinner adapter. A spinner position therefore indexes the
     * matching unique list, and both must be rebuilt together.
     */
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();
    private String[] customerTypes;
    private RelativeLayout searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_visit_history);

        visitHistory = new ArrayList<>();

        initializeUserInterface();

        // Called with the empty list so the history list starts hidden until a search returns
        // rows.
        setHistoryAdapter(visitHistory);


        // Choosing "Existing" hides the search bar and history list and opens the customer dialog;
        // choosing "New" shows the search bar. The match ignores case, and any other value changes
        // nothing.
        customerTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Existing")) {
                    searchLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    initDialog();
                }else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("New")){
                    searchLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Builds and shows the customer dialog only when none is open, and requests location data
     * every time. Re-selecting "Existing" while the dialog is up therefore repeats the request
     * without resetting flag.
     */
    private void initDialog() {

        if (dialog == null) {
            flag = 0;
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
            dialog.setCanceledOnTouchOutside(true);
            // The reference is cleared only if it still points at this dialog, so cancelling an
            // old dialog cannot wipe out a newer one that has already been assigned.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (dialog == d) {
                        dialog = null;
                    }
                }
            });
            dialog.show();
        }
        // Runs after the dialog exists because the GET_DETAILS result writes into the dialog's
        // state selector and hides its other selectors.
        callApiExistingCustomers();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // oDispatcher is static, so it is cleared only while it still refers to this instance; a
        // newer instance that has taken it over keeps receiving results.
        if (oDispatcher == this) {
            oDispatcher = null;
        }
    }

    /**
     * Sets up the shared state every later request relies on (context, TinyDB, the static
     * dispatcher, Gson and the stored mobile number), then wires the toolbar, customer-type
     * spinner and search controls.
     */
    private void initializeUserInterface() {

        mContext = this;
        oDatabase = new TinyDB(this);
        gIntent = getIntent();
        oDispatcher = this;
        oGson = new Gson();
        strMobileNumber = oDatabase.getString("MOBILE_NO");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Visit History");
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressView = findViewById(R.id.progressView);
        customerTypeSpinner = findViewById(R.id.customer_type);
        // Spinner entries come from the "customerType" string-array extra; without that extra the
        // spinner gets no adapter, and neither the dialog nor the search bar can be reached from
        // it.
        customerTypes = getIntent().getStringArrayExtra("customerType");
        if (customerTypes != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, customerTypes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            customerTypeSpinner.setAdapter(adapter);
            customerTypeSpinner.setPaddingSafe(0, 0, 0, 0);
        }


        search = findViewById(R.id.search);
        listView = findViewById(R.id.history_list);
        listView.setVisibility(View.GONE);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);
        searchEdit = findViewById(R.id.searchEdit);


        search.setOnClickListener(this);
        // The keyboard's search action runs the same check as the search button: it queries with
        // the trimmed text, or asks for a name when the text is blank. Returning true marks the
        // action as handled.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchEdit.getText().toString().trim().isEmpty()) {
                        callNetworkForVisitHistory(searchEdit.getText().toString().trim());
                    } else {
                        displaySnackbar(mContext, "Enter Name");
                    }
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Requests the location records that fill the dialog's selectors; their result arrives in
     * onResultReceived under GET_DETAILS.
     */
    private void callApiExistingCustomers() {

        if (Commons.isNetworkAvailable(mContext)) {

            try {
                Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                oProcessor.execute(API.fGetDetails(strMobileNumber));

                // The progress bar is shown only after execute returns without throwing, so a
                // failed request start leaves it hidden.
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // request errors are silently ignored
            }
        } else {
            displaySnackbar(mContext, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }


    /**
     * One handler serves all five dialog spinners, told apart by view id. Each location level
     * either fills the next spinner or, when the next level is undefined, skips ahead; the last
     * level reached triggers a customer request.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.branch_selector:
                if (position >= 0) {
                    // Indexes uniqueBranches, which backs the branch spinner's adapter; the filter
                    // then reads dsSelectedBranch, the records kept by the previous state or zone
                    // choice.
                    String strSelectedBranch = uniqueBranches.get(position);

                    Log.e("strSelectedBranch", strSelectedBranch);
                    dsSelectedCity.clear();
                    alCity.clear();

                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            String city = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(city);
                        }
                    }

                    // If the first city for the branch is defined, the city spinner is filled and
                    // waits for a choice; otherwise customers are requested straight away for the
                    // branch.
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(cityAdapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            mCitySelector.setVisibility(View.GONE);
                            Log.e("strSelectedBranch", strSelectedBranch);
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);
                            Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);

                            // The "B" argument pairs with the branch name, as "C" and "Z" do for
                            // city and zone below; the result arrives under CUSTOMER_DETAILS.
                            oProcessor.execute(API.fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        } catch (Exception e) {
                            // request errors are reported
                            progressView.setVisibility(View.GONE);
                            displaySnackbar(mContext, getString(R.string.error));
                        }

                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.city_selector:
                if (position >= 0) {
                    try {
                        // City is the last location level, so a choice always requests customers
                        // for that city; previous customer labels are cleared first so the new
                        // response starts from empty.
                        String strSelectedCity = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelectedCity);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressView.setVisibility(View.VISIBLE);
                        Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);
                        oProcessor.execute(API.fCustomerDetails(strMobileNumber, "C", strSelectedCity));
                    } catch (Exception e) {
                        // request errors are reported
                        progressView.setVisibility(View.GONE);
                        displaySnackbar(mContext, getString(R.string.error));
                    }


                } else {
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.state_selector:
                if (position >= 0) {
                    // State filtering always reads the full alSourceDetails list. Zone, branch and
                    // city lists are each rebuilt from scratch, which keeps choices from a
                    // previous state from carrying over.
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);

                    dsSelectedZone.clear();
                    alZone.clear();

                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            String zone = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(zone);
                        }
                    }

                    // Zone is tried first. When the first matching record has a real zone, only
                    // the zone spinner is shown, and every deeper selector is hidden until a zone
                    // is chosen.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(cityAdapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mCustomerSelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);

                    } else {
                        // No zone level: branches are taken from the same state records. For
                        // example, a state whose records all have an empty zone but branch B1
                        // shows a branch spinner instead of a zone spinner.
                        mZoneSelector.setVisibility(View.GONE);


                        dsSelectedBranch.clear();
                        alBranch.clear();

                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                String branch = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(branch);
                            }
                        }

                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter<Object> branchAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(branchAdapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            mCustomerSelector.setVisibility(View.GONE);
                        } else {
                            // Neither zone nor branch is defined, so cities come straight from the
                            // state's records.
                            mBranchSelector.setVisibility(View.GONE);
                            dsSelectedCity.clear();
                            alCity.clear();

                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String city = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(city);
                                }
                            }

                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(cityAdapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);
                                mCitySelector.setVisibility(View.VISIBLE);
                            } else {
                                // With no zone, branch or city for the state, the selectors below
                                // are hidden and no customer request is made.
                                mCitySelector.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                mCustomerSelector.setVisibility(View.GONE);

                            }

                        }
                    }
                } else {
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.customer_selector:
                // the first selection event after the dialog opens is ignored
                flag++;
                // Once the counter passes the first event, every later customer choice searches
                // visit history and closes the dialog. Clearing the reference lets the next
                // "Existing" choice build a new dialog, which resets flag.
                if (flag > 1 && position >= 0) {
                    // The search uses the customer's NAME field, not the spinner label, which may
                    // also contain the mobile number.
                    callNetworkForVisitHistory(alCustomerDataSource.get(position).getNAME());
                    dialog.dismiss();
                    dialog = null;
                }
                break;

            // Any zone event first hides the empty view and customer spinner, so an earlier
            // customer list never stays visible under a new zone.
            case R.id.zone_selector:
                emptyView.setVisibility(View.GONE);
                mCustomerSelector.setVisibility(View.GONE);
                if (position >= 0) {

                    String strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);
                    dsSelectedBranch.clear();
                    alBranch.clear();

                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            String branch = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(branch);
                        }
                    }

                    // Mirrors the branch step: branches for the zone if defined, otherwise cities,
                    // and if neither is defined a customer request keyed by zone.
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter<Object> branchAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(branchAdapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        mCustomerSelector.setVisibility(View.GONE);
                    } else {
                        mBranchSelector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();

                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                String city = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(city);
                            }
                        }

                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(cityAdapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);
                            mCitySelector.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                mCitySelector.setVisibility(View.GONE);
                                Log.e("strSelectedZone", strSelectedZone);
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressView.setVisibility(View.VISIBLE);
                                Processor oProcessor = new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS);

                                oProcessor.execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                            } catch (Exception e) {
                                // request errors are reported
                                progressView.setVisibility(View.GONE);
                                displaySnackbar(mContext, getString(R.string.error));
                            }

                        }
                    }
                } else {
                    // A negative position is treated as having no zone, and every selector below
                    // zone is hidden.
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);

                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The Dispatcher callbacks this screen leaves empty; only onResultReceived acts on results.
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
     * Despite the parameter name, it receives either the typed search text or a chosen customer's
     * name. The stored location is sent with the query, and an absent value is sent as "0.0".
     */
    private void callNetworkForVisitHistory(String anEmployeeName) {
        try {
            String lat = String.valueOf(oDatabase.getDouble("getLatitude", 0.0));
            String longi = String.valueOf(oDatabase.getDouble("getLongitude", 0.0));

            progressView.setVisibility(View.VISIBLE);
            Processor oProcessor = new Processor(oDispatcher, RequestSource.GET_VISIT_HISTORY);
            // Only the two URL-building exceptions are caught here; any other exception thrown
            // while starting the request propagates to the caller.
            oProcessor.execute(API.visitHistory(strMobileNumber, anEmployeeName, "N", lat, longi));

        } catch (MalformedURLException e) {
            e.printStackTrace();
            progressView.setVisibility(View.GONE);
            displaySnackbar(mContext, getString(R.string.error));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            progressView.setVisibility(View.GONE);
            displaySnackbar(mContext, getString(R.string.error));
        }

    }

    /**
     * Handles the dialog's cancel button and the search button, which both share this activity as
     * their listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_btn:
                // Dismissing directly does not trigger the cancel listener, so the reference is
                // cleared here to let the next "Existing" choice build a new dialog.
                dialog.dismiss();
                dialog = null;
                break;

            case R.id.search:
                if (!searchEdit.getText().toString().trim().isEmpty()) {
                    callNetworkForVisitHistory(searchEdit.getText().toString().trim());
                } else {
                    displaySnackbar(mContext, "Enter Name");
                }
                break;
        }

    }

    Gson oGson;
    Adapter adapter;
    Intent gIntent;
    /**
     * Static so that Processor results can reach the current activity; it is assigned in
     * initializeUserInterface and cleared in onDestroy.
     */
    public static Dispatcher oDispatcher;

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource aSource, String aResponse) {

    }

    /**
     * Every request result arrives here and is handled by its RequestSource. GET_DETAILS and
     * CUSTOMER_DETAILS share one reply shape: an errorCode/errorMessage object, or a "Response"
     * array whose first element carries RESP_CODE. Any parse or runtime failure ends in one of the
     * catch blocks and shows a snackbar, which also closes the dialog.
     */
    @Override
    public void onResultReceived(RequestSource aSource, String aResponse) {
        try {
            switch (aSource) {
                case GET_DETAILS:

                    // The progress bar is hidden before the response is checked, so it also clears
                    // on empty or error responses.
                    progressView.setVisibility(View.GONE);
                    if (aResponse != null && !aResponse.isEmpty()) {

                        JSONObject jsonResponse = new JSONObject(aResponse);

                        if (jsonResponse.has("errorCode")) {
                            String strMsg = jsonResponse.getString("errorMessage");
                            displaySnackbar(mContext, strMsg);
                            return;
                        } else if (jsonResponse.has("Response")) {
                            JSONArray jsonArray = jsonResponse.getJSONArray("Response");
                            // Only the first element's RESP_CODE decides success; when it is 0,
                            // every element, including the first, is parsed as a data row.
                            JSONObject innerObj = jsonArray.getJSONObject(0);
                            if (innerObj.has("RESP_CODE")) {

                                int intRespCode = innerObj.getInt("RESP_CODE");

                                if (intRespCode != 0) {
                                    displaySnackbar(mContext, getString(R.string.NO_DATA_FOUND));
                                    return;
                                } else {
                                    alSourceDetails.clear();
                                    alState.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String strObj = jsonArray.getJSONObject(i).toString();
                                        StateZoneCity obj = oGson.fromJson(strObj, StateZoneCity.class);
                                        // Empty branch, zone and city values are replaced by the
                                        // sentinel, so the drill-down's first-element checks can
                                        // tell a missing level from a real one.
                                        if (obj.getBranch().isEmpty()) {
                                            obj.setBranch(NOT_DEFINED);
                                        }
                                        if (obj.getZone().isEmpty()) {
                                            obj.setZone(NOT_DEFINED);
                                        }
                                        if (obj.getCity().isEmpty()) {
                                            obj.setCity(NOT_DEFINED);
                                        }
                                        alSourceDetails.add(obj);
                                    }

                                    // Records with an empty state are left out of the state list
                                    // but kept in alSourceDetails.
                                    if (alSourceDetails.size() > 0) {
                                        String strState;
                                        for (int i = 0; i < alSourceDetails.size(); i++) {
                                            strState = alSourceDetails.get(i).getState();
                                            if (!strState.isEmpty()) {
                                                alState.add(strState);
                                            }
                                        }

                                        if (alState.size() > 0) {
                                            // After the state spinner is filled, the deeper
                                            // selectors are hidden so they reappear only as the
                                            // user drills down again.
                                            uniqueStates = Commons.getUniqueArrayList(alState);
                                            ArrayAdapter<Object> stateAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            mStateSelector.setAdapter(stateAdapter);
                                            mStateSelector.setPaddingSafe(0, 0, 0, 0);
                                            mStateSelector.setVisibility(View.VISIBLE);

                                            mCitySelector.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.GONE);
                                            mCustomerSelector.setVisibility(View.GONE);
                                            mZoneSelector.setVisibility(View.GONE);
                                            mBranchSelector.setVisibility(View.GONE);

                                        } else {
                                            displaySnackbar(mContext, getString(R.string.STATE_NOT_FOUND));
                                            return;
                                        }
                                    } else {
                                        displaySnackbar(mContext, getString(R.string.NO_DATA_FOUND));
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        displaySnackbar(mContext, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    break;
                case CUSTOMER_DETAILS:
                    progressView.setVisibility(View.GONE);
                    if (aResponse != null && !aResponse.isEmpty()) {

                        JSONObject jsonResponse = new JSONObject(aResponse);

                        if (jsonResponse.has("errorCode")) {
                            String strMsg = jsonResponse.getString("errorMessage");
                            displaySnackbar(mContext, strMsg);
                            return;
                        } else if (jsonResponse.has("Response")) {
                            JSONArray jsonArray = jsonResponse.getJSONArray("Response");
                            JSONObject innerObj = jsonArray.getJSONObject(0);
                            if (innerObj.has("RESP_CODE")) {

                                int intRespCode = innerObj.getInt("RESP_CODE");
                                // Unlike GET_DETAILS, this reply's RESP_MSG is read and shown
                                // directly when RESP_CODE is non-zero.
                                String strMsg = innerObj.getString("RESP_MSG");

                                if (intRespCode != 0) {
                                    displaySnackbar(mContext, strMsg);
                                    return;
                                } else {
                                    alCustomerDataSource.clear();
                                    strSelectedCustomer.clear();
                                    // Both lists are cleared before parsing, so the customer list
                                    // and its labels always describe only the latest response.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String strObj = jsonArray.getJSONObject(i).toString();
                                        Customer obj = oGson.fromJson(strObj, Customer.class);
                                        alCustomerDataSource.add(obj);
                                    }

                                    if (alCustomerDataSource.size() > 0) {
                                        for (int i = 0; i < alCustomerDataSource.size(); i++) {
                                            // alSelectedCustomers is not cleared here; the request
                                            // paths in onItemSelected clear it before each
                                            // customer request.
                                            alSelectedCustomers.add(alCustomerDataSource.get(i));
                                            // Label example: a customer with NAME X and MOBILE_NO
                                            // 12345 is shown as "X (12345 )", while an empty
                                            // mobile number leaves just "X".
                                            if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty()) {
                                                strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                            } else {
                                                strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                            }

                                        }

                                        // setData fills the customer spinner from these labels, so
                                        // the label list and alCustomerDataSource share positions.
                                        if (strSelectedCustomer.size() > 0) {
                                            setData();
                                        } else {
                                            displaySnackbar(mContext, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        displaySnackbar(mContext, getString(R.string.NO_DATA_FOUND));
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        displaySnackbar(mContext, getString(R.string.INVALID_RESPONSE));
                        return;
                }
                break;
            case GET_VISIT_HISTORY:
                progressView.setVisibility(View.GONE);
                // Visit history replies skip the errorCode check; an empty body shows the
                // invalid-response message, and a non-zero RESP_CODE shows a fixed no-data
                // message.
                if (aResponse == null || aResponse.isEmpty()) {
                    displaySnackbar(mContext, getString(R.string.INVALID_RESPONSE));
                    return;
                }

                JSONObject jsonResponse = new JSONObject(aResponse);
                if (jsonResponse.has("Response")) {
                    JSONArray jsonArray = jsonResponse.getJSONArray("Response");
                    JSONObject objectVisit = jsonArray.getJSONObject(0);
                    if (objectVisit.has("RESP_CODE")) {
                        int code = objectVisit.getInt("RESP_CODE");
                        if (code != 0) {
                            displaySnackbar(mContext, "No Data Found!!");
                        } else {
                            // Clearing the list the current adapter also holds, then calling
                            // setHistoryAdapter, replaces the shown rows with the new response and
                            // hides the list when no rows were parsed.
                            visitHistory.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String strObj = jsonArray.getJSONObject(i).toString();
                                VisitHistoryData visitHistoryData = oGson.fromJson(strObj, VisitHistoryData.class);
                                visitHistory.add(visitHistoryData);
                            }

                            setHistoryAdapter(visitHistory);
                        }
                    }
                }
                break;
        }
    } catch(
    JSONException e)

    {
        // Each catch only reports the failure type in a snackbar; the progress bar was already
        // hidden in the matching case before parsing began.
        displaySnackbar(mContext, "JSONException Caught@VisitFragment");
    } catch(
    NullPointerException e)

    {
        displaySnackbar(mContext, "NullPointerException Caught@VisitFragment");
    } catch(
    Exception e)

    {
        displaySnackbar(mContext, "Exception Caught@VisitFragment");
    }

}

    /**
     * Shows the customer spinner filled with the display labels when customers exist, and
     * otherwise shows the empty view in its place.
     */
    void setData() {
        if (alSelectedCustomers.size() > 0) {

            ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>(mContext, android.R.layout.simple_spinner_item, strSelectedCustomer.toArray());
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCustomerSelector.setAdapter(cityAdapter);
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
     * Every message shown by this screen first closes an open customer dialog and clears its
     * reference, so the snackbar is visible and the next "Existing" choice starts with a new
     * dialog.
     */
    private void displaySnackbar(Context mContext, String strMessage) {

        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The snackbar is attached to the activity's content view, not the dialog, which has been
        // dismissed just above.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), strMessage, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(mContext.getResources().getColor(R.color.white));
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

}
