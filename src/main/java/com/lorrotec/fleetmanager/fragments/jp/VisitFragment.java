/*
 * Loads the user's region rows for the mobile number stored in TinyDB and turns them into a
 * cascade of spinners: state, then zone, branch or city, whichever level the data defines, and
 * then customers. Control starts in onCreateView, which calls initializeUserInterface to send a
 * GET_DETAILS request through Processor. The reply comes back in onResultReceived and fills the
 * state spinner. Each spinner choice in onItemSelected narrows the shared row lists, fills the
 * next level, or sends a CUSTOMER_DETAILS request for the chosen zone, branch or city. Picking a
 * customer builds a tab pager and pushes that Customer to the Details, Image, Visit and Locate
 * receivers.
 */
package com.lorrotec.fleetmanager.fragments.jp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.VisitPagerAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.jp.visit.Details;
import com.lorrotec.fleetmanager.fragments.jp.visit.Image;
import com.lorrotec.fleetmanager.fragments.jp.visit.Locate;
import com.lorrotec.fleetmanager.fragments.jp.visit.Visit;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.StateZoneCity;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is all five spinner listeners, the retry-button listener and the Dispatcher and
 * Refresher for its own requests. Every spinner event goes to onItemSelected, which tells them
 * apart by the parent view id.
 */
public class VisitFragment extends Fragment implements Refresher, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {
    View mRootview;
    TabLayout tabLayout;
    ViewPager viewpager;
    MaterialSpinner mCitySelector, mStateSelector, mCustomerSelector, mBranchSelector, mZoneSelector;
    Context oContext;
    LinearLayout contentView, customerView;
    LinearLayout errorView;
    ProgressBar progressView;
    TextView errorMessage, emptyView;
    ImageView errorDrawable;
    AppCompatButton refreshView;

    TinyDB oDatabase;
    String strMobileNumber;

    Gson oGson;

    /**
     * Stands in for an empty branch, zone or city in each parsed row. The cascade then detects a
     * missing level by comparing the first filtered value against this marker instead of against
     * an empty string.
     */
    String NOT_DEFINED = "NOT_DEFINED";
    /**
     * Every row from the latest GET_DETAILS reply. State, zone, branch and city choices are all
     * filtered out of this list.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * Customers parsed from the latest CUSTOMER_DETAILS reply. alSelectedCustomers and the labels
     * in strSelectedCustomer are filled in the same loop, so index i in one matches index i in the
     * other and in the customer spinner.
     */
    ArrayList<Customer> alCustomerDataSource = new ArrayList<>();
    ArrayList<Customer> alSelectedCustomers = new ArrayList<>();
    ArrayList<String> strSelectedCustomer = new ArrayList<>();
    ArrayList<String> alState = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> alZone = new ArrayList<>();
    ArrayList<String> alBranch = new ArrayList<>();
    /**
     * Each unique* list is the exact list handed to its spinner adapter. A spinner position is
     * therefore used directly as an index into it, and it must be replaced together with the
     * adapter.
     */
    ArrayList<String> uniqueStates = new ArrayList<>();
    ArrayList<String> uniqueCities = new ArrayList<>();
    ArrayList<String> uniqueZones = new ArrayList<>();
    ArrayList<String> uniqueBranches = new ArrayList<>();

    /**
     * Rows left after each level's filter. A zone choice filters dsSelectedZone and a branch
     * choice filters dsSelectedBranch, so a lower level only sees rows kept by the level above it.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedZone = new ArrayList<>();
    ArrayList<StateZoneCity> dsSelectedBranch = new ArrayList<>();

    /**
     * Static handles to the most recently initialised instance, set in initializeUserInterface.
     * oDispatcher is what Processor gets, so request results come back to that instance.
     */
    public static Dispatcher oDispatcher;
    public static Refresher oRefresher;

    public static VisitFragment newInstance() {
        return new VisitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters on the root element of fragment_visit
        // are not resolved against the container.
        mRootview = inflater.inflate(R.layout.fragment_visit, null);

        // Must run after mRootview is set, because every view lookup and the first network request
        // happen inside it.
        initializeUserInterface();

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        return mRootview;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens MainActivity and finishes the host activity. The refresh item
        // reloads the regions only when a network is available and otherwise shows a snackbar.
        switch (item.getItemId()) {
            case R.id.menu_home:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                // Called after finish so the slide animation replaces the default exit transition.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext))
                    refreshInterface();
                else
                    Commons.displaySnackbar(oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initializeUserInterface() {

        // The host activity serves as the Context for TinyDB, the network checks and the
        // snackbars.
        this.oContext = getActivity();
        this.oDatabase = new TinyDB(oContext);
        // These assignments go through this but write the static fields, so they point to
        // whichever instance was initialised last.
        this.oDispatcher = this;
        this.oRefresher = this;

        this.oGson = new Gson();
        this.viewpager = (ViewPager) mRootview.findViewById(R.id.viewPager);
        this.tabLayout = (TabLayout) mRootview.findViewById(R.id.tabLayout);
        this.contentView = (LinearLayout) mRootview.findViewById(R.id.contentView);
        this.errorView = (LinearLayout) mRootview.findViewById(R.id.errorView);
        this.progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        this.errorMessage = (TextView) mRootview.findViewById(R.id.errorMessage);
        this.errorDrawable = (ImageView) mRootview.findViewById(R.id.errorDrawable);
        this.refreshView = (AppCompatButton) mRootview.findViewById(R.id.refreshView);
        this.emptyView = (TextView) mRootview.findViewById(R.id.emptyView);
        this.customerView = (LinearLayout) mRootview.findViewById(R.id.customerView);
        this.mStateSelector = (MaterialSpinner) mRootview.findViewById(R.id.state_selector);
        this.mZoneSelector = (MaterialSpinner) mRootview.findViewById(R.id.zone_selector);
        this.mBranchSelector = (MaterialSpinner) mRootview.findViewById(R.id.branch_selector);
        this.mCitySelector = (MaterialSpinner) mRootview.findViewById(R.id.city_selector);
        this.mCustomerSelector = (MaterialSpinner) mRootview.findViewById(R.id.customer_selector);

        this.mStateSelector.setOnItemSelectedListener(this);
        this.mCitySelector.setOnItemSelectedListener(this);
        this.mCustomerSelector.setOnItemSelectedListener(this);
        this.mBranchSelector.setOnItemSelectedListener(this);
        this.mZoneSelector.setOnItemSelectedListener(this);
        this.refreshView.setOnClickListener(this);

        // Same request as refreshInterface. When offline, only the error screen is shown, and
        // strMobileNumber stays unset until a refresh succeeds in reading it.
        if (Commons.isNetworkAvailable(oContext)) {
            //Server Request
            this.strMobileNumber = oDatabase.getString("MOBILE_NO");

            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

            // Runs asynchronously. The reply arrives in onResultReceived tagged GET_DETAILS.
            new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNumber));
        } else
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
    }

    /**
     * Both request kinds follow the same steps: hide the progress bar, reject an empty reply, show
     * the server's errorMessage when an errorCode key is present, then read RESP_CODE from the
     * first element of the Response array. A reply that has no Response key, or whose first
     * element has no RESP_CODE, only hides the progress bar.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);

                    // A null or empty body shows INVALID_RESPONSE and keeps the previous lists
                    // untouched.
                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }

                    JSONObject oResponse = new JSONObject(result);
                    if (oResponse.has("errorCode")) {
                        String strMessage = oResponse.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        return;
                    }
                    if (oResponse.has("Response")) {
                        JSONArray oDetails = oResponse.getJSONArray("Response");

                        // An empty Response array makes getJSONObject(0) throw JSONException,
                        // which the first catch below turns into a fixed message.
                        JSONObject state_master = oDetails.getJSONObject(0);

                        if (state_master.has("RESP_CODE")) {
                            int errorCode = state_master.getInt("RESP_CODE");

                            switch (errorCode) {
                                // Code 0 means rows are present. Every element, the first one
                                // included, is parsed as a StateZoneCity.
                                case 0:

                                    // Cleared so that a refresh replaces the previous rows instead
                                    // of adding to them.
                                    alSourceDetails.clear();
                                    alState.clear();

                                    //Data Available
                                    for (int i = 0; i < oDetails.length(); i++) {
                                        StateZoneCity objStateZoneCity = oGson.fromJson(oDetails.getJSONObject(i).toString(), StateZoneCity.class);
                                        // Empty branch, zone and city values become NOT_DEFINED so
                                        // the checks in onItemSelected can spot a missing level.
                                        // If a getter returns null, isEmpty throws
                                        // NullPointerException, which is reported by the catch
                                        // below.
                                        if (objStateZoneCity.getBranch().isEmpty())
                                            objStateZoneCity.setBranch(NOT_DEFINED);
                                        if (objStateZoneCity.getZone().isEmpty())
                                            objStateZoneCity.setZone(NOT_DEFINED);
                                        if (objStateZoneCity.getCity().isEmpty())
                                            objStateZoneCity.setCity(NOT_DEFINED);
                                        alSourceDetails.add(objStateZoneCity);
                                    }

                                    if (alSourceDetails.size() > 0) {
                                        for (int i = 0; i < alSourceDetails.size(); i++) {
                                            // A row with an empty state stays in alSourceDetails
                                            // but adds no entry to the state list.
                                            if (!alSourceDetails.get(i).getState().isEmpty()) {
                                                alState.add(alSourceDetails.get(i).getState());
                                            }
                                        }

                                        if (alState.size() > 0) {
                                            // The deduplicated list is kept in a field because
                                            // onItemSelected reads the selected state from it by
                                            // spinner position.
                                            uniqueStates = Commons.getUniqueArrayList(alState);

                                            ArrayAdapter<Object> stateAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            mStateSelector.setAdapter(stateAdapter);
                                            mStateSelector.setPaddingSafe(0, 0, 0, 0);

                                            // New state data invalidates every lower choice. Only
                                            // the state spinner stays visible, and the pager loses
                                            // its adapter so no old customer tabs remain.
                                            mStateSelector.setVisibility(View.VISIBLE);
                                            mCitySelector.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.GONE);
                                            customerView.setVisibility(View.GONE);
                                            viewpager.setAdapter(null);
                                            mCustomerSelector.setVisibility(View.GONE);
                                            mZoneSelector.setVisibility(View.GONE);
                                            mBranchSelector.setVisibility(View.GONE);

                                            contentView.setVisibility(View.VISIBLE);
                                        } else {
                                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    }
                                    break;
                                // Any nonzero RESP_CODE shows the generic NO_DATA_FOUND text here.
                                // The customer reply shows the server's RESP_MSG instead.
                                default:
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    break;
                            }
                        }

                    }
                } catch (JSONException oException) {
                    // Each failure type is reported as a fixed text naming the exception class,
                    // not the exception's own message.
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Reached after a zone, branch or city choice sends its customer request from
            // onItemSelected.
            case CUSTOMER_DETAILS:
                try {
                    progressView.setVisibility(View.GONE);

                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }

                    JSONObject oResponse = new JSONObject(result);
                    if (oResponse.has("errorCode")) {
                        String strMessage = oResponse.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, strMessage);
                        return;
                    }
                    if (oResponse.has("Response")) {
                        JSONArray oDetails = oResponse.getJSONArray("Response");

                        JSONObject state_master = oDetails.getJSONObject(0);

                        if (state_master.has("RESP_CODE")) {
                            int errorCode = state_master.getInt("RESP_CODE");
                            // Read before the switch, so a first element without RESP_MSG throws
                            // JSONException even when RESP_CODE is 0.
                            String errorMsg = state_master.getString("RESP_MSG");

                            switch (errorCode) {
                                case 0:

                                    // Both the customer and label lists are cleared here, so
                                    // they always come from the same reply.
                                    alCustomerDataSource.clear();
                                    alSelectedCustomers.clear();
                                    strSelectedCustomer.clear();

                                    //Data Available
                                    for (int i = 0; i < oDetails.length(); i++) {
                                        // Every element is parsed as a Customer, including the
                                        // first one that carries RESP_CODE.
                                        Customer objCustomer = oGson.fromJson(oDetails.getJSONObject(i).toString(), Customer.class);
                                        alCustomerDataSource.add(objCustomer);
                                    }

                                    if (alCustomerDataSource.size() > 0) {

                                        for (int i = 0; i < alCustomerDataSource.size(); i++) {

                                            alSelectedCustomers.add(alCustomerDataSource.get(i));


                                            // A customer with an empty mobile number is labelled
                                            // by NAME alone. Otherwise the mobile number is
                                            // appended in brackets, so NAME "A" with MOBILE_NO
                                            // "123" gives "A (123 )", with a space before the
                                            // closing bracket.
                                            if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty())
                                                strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                            else
                                                strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                        }

                                        if (strSelectedCustomer.size() > 0) {

                                            // setData fills the customer spinner from
                                            // strSelectedCustomer, and a later choice is looked up
                                            // in alSelectedCustomers by the same position.
                                            setData();

                                            contentView.setVisibility(View.VISIBLE);
                                        } else {
                                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                        }
                                    } else {
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                    }
                                    break;
                                default:
                                    // Unlike the region reply, a nonzero code shows the server's
                                    // own RESP_MSG text.
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, errorMsg);
                                    break;
                            }
                        }

                    }
                } catch (JSONException oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception oException) {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
        }
    }

    /**
     * Left empty. This fragment acts only on onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    /**
     * Rebuilds only the customer spinner's adapter from the current labels. alSelectedCustomers is
     * left as it is, so positions still map to the same customers.
     */
    @Override
    public void onResetCustomerSelection() {
        Log.e("Reset", "done");
        ArrayAdapter<Object> customAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strSelectedCustomer.toArray());
        customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCustomerSelector.setAdapter(customAdapter);
        mCustomerSelector.setPaddingSafe(0, 0, 0, 0);
    }

    /**
     * Sends the same GET_DETAILS request as initializeUserInterface. When the reply arrives,
     * onResultReceived rebuilds the state spinner and hides every lower level.
     */
    private void refreshInterface() {

        if (Commons.isNetworkAvailable(oContext)) {
            //Server Request
            this.strMobileNumber = oDatabase.getString("MOBILE_NO");

            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

            new Processor(oDispatcher, RequestSource.GET_DETAILS).execute(API.fGetDetails(strMobileNumber));
        } else
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
    }

    /**
     * refreshView is the retry button on the error screen. It follows the same network check as
     * the menu refresh item.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.refreshView) {

            if (Commons.isNetworkAvailable(oContext))
                refreshInterface();
            else
                Commons.displaySnackbar(this.oContext, mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));

        }
    }

    /**
     * The cascade works as follows. A state shows zones if the first row of that state has a zone;
     * otherwise it shows branches; otherwise cities; otherwise CITY_NOT_FOUND. A zone shows
     * branches, else cities, else fetches customers with "Z". A branch shows cities, else fetches
     * with "B". A city always fetches with "C". Customers are never fetched by state alone.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);

                // A negative position counts as no choice and hides every level below state.
                if (position >= 0) {
                    // Valid because the state adapter was built from uniqueStates itself.
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);

                    //zone checking with state
                    dsSelectedZone.clear();
                    alZone.clear();
                    // Collects every row of the chosen state. dsSelectedZone keeps the rows for
                    // the later zone filter, and alZone keeps their zone values.
                    for (int i = 0; i < alSourceDetails.size(); i++) {

                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            String strSelectedZone = alSourceDetails.get(i).getZone();

                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(strSelectedZone);
                        }
                    }

                    // Only the first matching row decides whether the zone level exists. For
                    // example, if the state's zones are [NOT_DEFINED, "North"], the zone spinner
                    // is skipped and the code falls through to the branch level.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {

                        // uniqueZones is replaced before the new adapter is set, so later zone
                        // positions index the new list.
                        uniqueZones = Commons.getUniqueArrayList(alZone);

                        ArrayAdapter<Object> zoneAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(zoneAdapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);

                        // Only the zone spinner stays visible below state. Any branch, city or
                        // customer views from an earlier choice are hidden and the pager is
                        // cleared.
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        customerView.setVisibility(View.GONE);
                        viewpager.setAdapter(null);
                        mCustomerSelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);
                    } else {
                        // No zone level for this state, so branches are collected from all of the
                        // state's rows in alSourceDetails.
                        mZoneSelector.setVisibility(View.GONE);

                        //branch checking with state
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++) {

                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                String strSelectedBranch = alSourceDetails.get(i).getBranch();

                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(strSelectedBranch);
                            }
                        }

                        // Same first-row rule as for zones. dsSelectedBranch is what a later
                        // branch choice filters.
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {

                            uniqueBranches = Commons.getUniqueArrayList(alBranch);

                            ArrayAdapter<Object> branchAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(branchAdapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);

                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            customerView.setVisibility(View.GONE);
                            viewpager.setAdapter(null);
                            mCustomerSelector.setVisibility(View.GONE);
                        } else {
                            // No branch level either, so cities are collected directly from the
                            // state's rows.
                            mBranchSelector.setVisibility(View.GONE);

                            //city checking with state
                            dsSelectedCity.clear();
                            alCity.clear();
                            for (int i = 0; i < alSourceDetails.size(); i++) {

                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    String strSelectedCity = alSourceDetails.get(i).getCity();

                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(strSelectedCity);
                                }
                            }

                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {

                                uniqueCities = Commons.getUniqueArrayList(alCity);

                                ArrayAdapter<Object> cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(cityAdapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);

                                mCitySelector.setVisibility(View.VISIBLE);
                            } else {
                                // The state has none of zone, branch or city. Every lower view is
                                // hidden and CITY_NOT_FOUND is shown.
                                mCitySelector.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                customerView.setVisibility(View.GONE);
                                viewpager.setAdapter(null);
                                mCustomerSelector.setVisibility(View.GONE);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.CITY_NOT_FOUND));
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    customerView.setVisibility(View.GONE);
                    viewpager.setAdapter(null);
                    mCustomerSelector.setVisibility(View.GONE);
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            // The customer views and the pager are cleared first, because any zone choice
            // invalidates the customer shown before.
            case R.id.zone_selector:
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                customerView.setVisibility(View.GONE);
                mCustomerSelector.setVisibility(View.GONE);
                viewpager.setAdapter(null);

                if (position >= 0) {

                    String strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);

                    dsSelectedBranch.clear();
                    alBranch.clear();
                    // Filters only dsSelectedZone, so this relies on a state choice having filled
                    // it with that state's rows.
                    for (int i = 0; i < dsSelectedZone.size(); i++) {

                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            String strSelectedBranch = dsSelectedZone.get(i).getBranch();

                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(strSelectedBranch);
                        }
                    }

                    // The first filtered row again decides whether the branch level exists for
                    // this zone.
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {

                        uniqueBranches = Commons.getUniqueArrayList(alBranch);

                        ArrayAdapter<Object> branchAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(branchAdapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);

                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        customerView.setVisibility(View.GONE);
                        viewpager.setAdapter(null);
                        mCustomerSelector.setVisibility(View.GONE);
                    } else {
                        mBranchSelector.setVisibility(View.GONE);

                        //city checking with zone
                        dsSelectedCity.clear();
                        alCity.clear();
                        for (int i = 0; i < dsSelectedZone.size(); i++) {

                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                String strSelectedCity = dsSelectedZone.get(i).getCity();

                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(strSelectedCity);
                            }
                        }

                        // No branch level under the zone. If a city level exists, the city spinner
                        // is shown; otherwise customers are fetched by zone.
                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {

                            uniqueCities = Commons.getUniqueArrayList(alCity);

                            ArrayAdapter<Object> cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(cityAdapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);

                            mCitySelector.setVisibility(View.VISIBLE);
                        } else {
                            try {
                                //Call API
                                mCitySelector.setVisibility(View.GONE);

                                Log.e("strSelectedZone", strSelectedZone);
                                //Fetch Customer based on Zone

                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                progressView.setVisibility(View.VISIBLE);
                                // Type "Z" with the zone name and the stored mobile number. The
                                // reply is handled in the CUSTOMER_DETAILS case, which clears and
                                // refills both customer lists again.
                                new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "Z", strSelectedZone));
                            } catch (Exception oException) {
                                // ignored
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    customerView.setVisibility(View.GONE);
                    mCustomerSelector.setVisibility(View.GONE);
                    viewpager.setAdapter(null);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);

                if (position >= 0) {

                    String strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);

                    dsSelectedCity.clear();
                    alCity.clear();
                    // dsSelectedBranch was filled either from the state's rows, when the zone
                    // level was skipped, or from the chosen zone's rows.
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {

                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            String strSelectedCity = dsSelectedBranch.get(i).getCity();

                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(strSelectedCity);
                        }
                    }

                    // If the first matching row has a city, the city spinner is shown; otherwise
                    // customers are fetched for the branch itself.
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {

                        uniqueCities = Commons.getUniqueArrayList(alCity);

                        ArrayAdapter<Object> cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(cityAdapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);

                        mCitySelector.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            //Call API
                            mCitySelector.setVisibility(View.GONE);

                            Log.e("strSelectedBranch", strSelectedBranch);
                            //Fetch Customer based on Branch

                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);

                            // Type "B" with the branch name. The reply comes back through
                            // CUSTOMER_DETAILS in onResultReceived.
                            new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "B", strSelectedBranch));
                        } catch (Exception oException) {
                            // ignored
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    customerView.setVisibility(View.GONE);
                    viewpager.setAdapter(null);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);

                if (position >= 0) {
                    try {
                        // Read from uniqueCities, whichever level last rebuilt the city adapter,
                        // so the position matches the labels on screen.
                        String strSelectedCity = uniqueCities.get(position);
                        Log.e("strSelectedCity", strSelectedCity);
                        //Fetch Customer based on City

                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressView.setVisibility(View.VISIBLE);
                        // Type "C" with the city name. Every city choice fetches customers,
                        // because no level lies below city.
                        new Processor(oDispatcher, RequestSource.CUSTOMER_DETAILS).execute(API.fCustomerDetails(strMobileNumber, "C", strSelectedCity));
                    } catch (Exception oException) {
                        // ignored
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    customerView.setVisibility(View.GONE);
                    viewpager.setAdapter(null);
                    mCustomerSelector.setVisibility(View.GONE);
                }
                break;
            // Each customer choice builds a new pager adapter and rebinds the tabs before handing
            // the customer to the pages.
            case R.id.customer_selector:
                errorView.setVisibility(View.GONE);

                if (position >= 0) {
                    customerView.setVisibility(View.VISIBLE);

                    viewpager.setAdapter(new VisitPagerAdapter(getActivity(), getActivity().getSupportFragmentManager()));
                    // ViewPager keeps up to four pages on each side of the current one alive
                    // instead of destroying them when they scroll out of view.
                    viewpager.setOffscreenPageLimit(4);
                    //noinspection ConstantConditions
                    tabLayout.setupWithViewPager(viewpager);

                    // The spinner position maps straight into alSelectedCustomers because the
                    // labels were built in the same loop. Each static receiver must be non-null
                    // here, or this call throws NullPointerException.
                    Details.dCustomerData.onDataReceived(alSelectedCustomers.get(position));
                    Image.iCustomerData.onDataReceived(alSelectedCustomers.get(position));
                    Visit.vCustomerData.onDataReceived(alSelectedCustomers.get(position));
                    Locate.lCustomerData.onDataReceived(alSelectedCustomers.get(position));
                } else {
                    viewpager.setAdapter(null);
                    customerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Left empty. Hiding views is done only for negative positions in onItemSelected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Interface callbacks that have no effect in this fragment.
     */
    @Override
    public void onDataReceived(Customer dataReceived) {

    }

    @Override
    public void onDataReceived(CustomerMaster dataReceived) {

    }

    /**
     * Lets other code reload the regions through the static oRefresher handle. It follows the same
     * path as the refresh menu item, but without the network check done there.
     */
    @Override
    public void refresh() {
        refreshInterface();
    }

    /**
     * With customers present, only the customer spinner shows, and the pager waits for a choice in
     * onItemSelected. With none, the empty text and the customer area are shown, and the customer
     * spinner is hidden.
     */
    void setData() {

        if (alSelectedCustomers.size() > 0) {
            ArrayAdapter<Object> customAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strSelectedCustomer.toArray());
            customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCustomerSelector.setAdapter(customAdapter);
            mCustomerSelector.setPaddingSafe(0, 0, 0, 0);
            mCustomerSelector.setVisibility(View.VISIBLE);

            // Logs how many customers the spinner now holds, which equals the number of labels
            // built in the same loop.
            Log.e("selectedCustomers ", "" + alSelectedCustomers.size());

            emptyView.setVisibility(View.GONE);
            customerView.setVisibility(View.GONE);
            viewpager.setAdapter(null);

        } else {
            // Both emptyView and customerView become visible, while the pager has no adapter, so
            // no tabs appear.
            emptyView.setVisibility(View.VISIBLE);
            customerView.setVisibility(View.VISIBLE);
            viewpager.setAdapter(null);
            mCustomerSelector.setVisibility(View.GONE);
        }
    }
}
