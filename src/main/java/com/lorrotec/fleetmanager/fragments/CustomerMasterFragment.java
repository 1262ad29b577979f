/*
 * Loads a location hierarchy of state, zone, branch and city rows for the mobile number stored in
 * TinyDB, then lets the user narrow it through cascading spinners until a level is reached where
 * customers can be fetched. A GET_DETAILS request fills alSourceDetails and the state spinner.
 * onItemSelected filters the rows level by level into the ds* lists and skips any level whose
 * value is NOT_DEFINED. At the lowest defined level it sends a GET_CUSTOMER_MASTER request, and
 * that response feeds setData and the searchable picker built by dialog().
 * onDataReceived(CustomerMaster) expects dialog() to have created alertDialog; it fills the
 * address, alternate number and pin code fields and pushes the chosen customer to the child page
 * classes.
 */
package com.lorrotec.fleetmanager.fragments;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.CustomerMasterAdapter;
import com.lorrotec.fleetmanager.adapter.SimpleTextFilterAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterDetails;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterImage;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterLocation;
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
 * Acts as its own Dispatcher for every Processor request, its own listener for all four spinners
 * and the retry button, and as the Refresher reached through the static oRefresher field.
 */
public class CustomerMasterFragment extends Fragment implements Refresher, AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {

    /**
     * Static handle that lets other code call refresh() on the live instance without holding a
     * reference to it; onDestroyView clears it only when it still points at this instance.
     */
    public static Refresher oRefresher;
    /**
     * Takes no arguments and sets no Bundle; everything the fragment needs is read from TinyDB and
     * from backend responses.
     */
    public static CustomerMasterFragment newInstance() {
        return new CustomerMasterFragment();
    }

    /**
     * Always this fragment; it is handed to every Processor and to the dialog's filter adapter.
     */
    Dispatcher oDispatcher;
    /**
     * Key-value store read for "MOBILE_NO" before each details request and for "F_CODE" when a
     * customer is chosen.
     */
    TinyDB oDatabase;
    Context oContext;
    Gson oGson;
    View mRootview;
    /**
     * NOT_DEFINED replaces an empty branch, zone or city in parsed rows, so the cascade can detect
     * a missing level with a plain equals; strMobileNumber is re-read on every details request and
     * reused by the later customer requests.
     */
    String NOT_DEFINED = "NOT_DEFINED", strMobileNumber;

    /**
     * Every row from the last successful GET_DETAILS response, cleared before each parse; the
     * state handler filters from this list.
     */
    ArrayList<StateZoneCity> alSourceDetails = new ArrayList<>();
    /**
     * alCustomerDataSource holds every row of the last customer response, and alSelectedCustomers
     * is the copy shown in the picker dialog.
     */
    ArrayList<CustomerMaster> alCustomerDataSource = new ArrayList<>(), alSelectedCustomers = new ArrayList<>();
    /**
     * strSelectedCustomer holds display labels in the same order as alSelectedCustomers; the al*
     * lists hold raw level values with duplicates and are rebuilt on each selection.
     */
    ArrayList<String> strSelectedCustomer = new ArrayList<>(), alState = new ArrayList<>(), alCity = new ArrayList<>(), alZone = new ArrayList<>(), alBranch = new ArrayList<>();

    /**
     * These are the lists the spinners display, so a spinner position indexes straight into them;
     * each must be replaced together with its spinner's adapter or positions and values drift
     * apart.
     */
    ArrayList<String> uniqueStates = new ArrayList<>(),uniqueCities = new ArrayList<>(), uniqueZones = new ArrayList<>(), uniqueBranches = new ArrayList<>();
    /**
     * Rows matching the current selection at each level; the zone handler filters dsSelectedZone
     * and the branch handler filters dsSelectedBranch.
     */
    ArrayList<StateZoneCity> dsSelectedCity = new ArrayList<>(), dsSelectedZone = new ArrayList<>(), dsSelectedBranch = new ArrayList<>();

    /**
     * Set each time dialog() builds a picker; onDataReceived and the close button dismiss whatever
     * dialog it last held.
     */
    AlertDialog alertDialog;

    /**
     * contentView and errorView are toggled against each other; createPlanView only becomes
     * visible after a customer is chosen.
     */
    LinearLayout contentView, errorView, createPlanView;
    TextView errorMessage, messageView;
    ImageView errorDrawable;
    TabLayout tabLayout;
    ViewPager viewpager;
    AppCompatButton refreshView;
    ProgressBar progressView;
    MaterialSpinner mStateSelector,mZoneSelector,mBranchSelector,mCitySelector;
    MaterialEditText multiCustomerSelector,etAddress,etAlternateNumber,etPinCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initializeUserInterface runs, because that method looks up
        // every view through mRootview.
        mRootview = inflater.inflate(R.layout.fragment_customer_master, null);
        initializeUserInterface();
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        return mRootview;
    }

    @Override
    public void onDestroyView() {
        // The identity check keeps a newer instance, which has already overwritten oRefresher,
        // from being unregistered when an older view is destroyed.
        if (oRefresher == this) {
            oRefresher = null;
        }
        super.onDestroyView();
    }

    /**
     * Binds the views, registers the listeners and, when a network is available, starts the first
     * details request; otherwise it hides the content and shows the error panel, from which the
     * retry button can start again.
     */
    private void initializeUserInterface() {
        // The hosting activity is used as the context for TinyDB, network checks, toasts and
        // snackbars.
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        oDispatcher = this;
        // This static reference is overwritten by each newly created view, so it points at the
        // latest instance of this fragment until that instance's view is destroyed.
        oRefresher = this;
        oGson = new Gson();

        contentView = (LinearLayout) mRootview.findViewById(R.id.contentView);
        viewpager = (ViewPager)mRootview.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) mRootview.findViewById(R.id.tabLayout);
        errorView = (LinearLayout) mRootview.findViewById(R.id.errorView);
        progressView = (ProgressBar) mRootview.findViewById(R.id.progressView);
        errorMessage = (TextView) mRootview.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootview.findViewById(R.id.errorDrawable);
        refreshView = (AppCompatButton) mRootview.findViewById(R.id.refreshView);
        messageView = (TextView) mRootview.findViewById(R.id.messageView);

        createPlanView = (LinearLayout) mRootview.findViewById(R.id.createPlanView);
        mStateSelector = (MaterialSpinner) mRootview.findViewById(R.id.state_selector);
        mZoneSelector = (MaterialSpinner) mRootview.findViewById(R.id.zone_selector);
        mBranchSelector = (MaterialSpinner) mRootview.findViewById(R.id.branch_selector);
        mCitySelector = (MaterialSpinner) mRootview.findViewById(R.id.city_selector);
        multiCustomerSelector = (MaterialEditText) mRootview.findViewById(R.id.customer_selector);
        etAddress = (MaterialEditText) mRootview.findViewById(R.id.et_address);
        etAlternateNumber = (MaterialEditText) mRootview.findViewById(R.id.et_alternate_number);
        etPinCode = (MaterialEditText) mRootview.findViewById(R.id.et_pin_code);

        // All four spinners share one listener, and onItemSelected tells them apart by the
        // parent's view id.
        mStateSelector.setOnItemSelectedListener(this);
        mCitySelector.setOnItemSelectedListener(this);
        mBranchSelector.setOnItemSelectedListener(this);
        mZoneSelector.setOnItemSelectedListener(this);
        refreshView.setOnClickListener(this);

        if (Commons.isNetworkAvailable(oContext)) {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // Processor runs the request asynchronously, and the result comes back to
            // onResultReceived tagged GET_DETAILS, which hides the progress bar again.
            Processor task = new Processor(oDispatcher, RequestSource.GET_DETAILS);
            task.execute(API.fGetDetails(strMobileNumber));
        } else {
            contentView.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home simply delegates to the activity's back handling.
            case R.id.menu_home:
                getActivity().onBackPressed();
                return true;
            case R.id.menu_refresh:
                // When offline, the menu refresh shows a snackbar and leaves the current content
                // in place instead of switching to the error panel.
                if (Commons.isNetworkAvailable(oContext)) {
                    refreshInterface();
                } else Commons.displaySnackbar(oContext,mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the same details request as the initial load; when offline it hides the content and
     * shows the internet error panel.
     */
    private void refreshInterface() {
        if (Commons.isNetworkAvailable(oContext)) {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Processor task = new Processor(oDispatcher, RequestSource.GET_DETAILS);
            task.execute(API.fGetDetails(strMobileNumber));
        } else {
            contentView.setVisibility(View.GONE);
            Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GET_DETAILS:
                try {
                    // The progress bar is hidden first, so every exit below, including the early
                    // return and the catch handlers, leaves it off.
                    progressView.setVisibility(View.GONE);
                    // An empty or missing body is reported as an invalid response without trying
                    // to parse it.
                    if (result == null || result.isEmpty()) {
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject oJsonObject = new JSONObject(result);
                    if (oJsonObject.has("errorCode")) {
                        // This local String shadows the errorMessage field, which is why the
                        // TextView is then reached through this.errorMessage.
                        String errorMessage = oJsonObject.getString("errorMessage");
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                    } else if (oJsonObject.has("Response")) {
                        JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                        // An empty "Response" array makes this call throw a JSONException, which
                        // the first catch handler below turns into the error panel.
                        JSONObject jsonObject = oJsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            // A non-zero RESP_CODE shows NO_DATA_FOUND and leaves the previous
                            // rows untouched, because the lists are only cleared on success.
                            if (jsonObject.getInt("RESP_CODE") == 0) {
                                // Both lists are cleared before parsing, so a repeated refresh
                                // replaces the rows instead of appending to them.
                                alSourceDetails.clear();
                                alState.clear();
                                for (int i = 0; i < oJsonArray.length(); i++) {
                                    String ojsonString = oJsonArray.getJSONObject(i).toString();
                                    StateZoneCity oChannelDetails = oGson.fromJson(ojsonString, StateZoneCity.class);
                                    // Empty branch, zone and city become NOT_DEFINED; a row
                                    // missing one of these fields leaves it null, so isEmpty
                                    // throws and the NullPointerException handler shows the error
                                    // panel.
                                    if (oChannelDetails.getBranch().isEmpty()) {
                                        oChannelDetails.setBranch(NOT_DEFINED);
                                    }
                                    if (oChannelDetails.getZone().isEmpty()) {
                                        oChannelDetails.setZone(NOT_DEFINED);
                                    }
                                    if (oChannelDetails.getCity().isEmpty()) {
                                        oChannelDetails.setCity(NOT_DEFINED);
                                    }
                                    alSourceDetails.add(oChannelDetails);
                                }
                                if (alSourceDetails.size() > 0) {
                                    for (int i = 0; i < alSourceDetails.size(); i++) {
                                        String strState = alSourceDetails.get(i).getState();
                                        // Rows with an empty state stay in alSourceDetails but add
                                        // no spinner entry, so they can never be selected.
                                        if (!strState.isEmpty()) {
                                            alState.add(strState);
                                        }
                                    }
                                    if (alState.size() > 0) {
                                        // For example, rows with states A, B, A give alState [A,
                                        // B, A] and a uniqueStates list holding A and B once each,
                                        // which the spinner then shows.
                                        uniqueStates = Commons.getUniqueArrayList(alState);
                                        ArrayAdapter sadapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueStates.toArray());
                                        sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        mStateSelector.setAdapter(sadapter);
                                        mStateSelector.setPaddingSafe(0, 0, 0, 0);
                                        mStateSelector.setVisibility(View.VISIBLE);
                                        // Every level below state is hidden after a reload, so a
                                        // stale zone, branch or city spinner from an earlier
                                        // selection is not left on screen.
                                        mCitySelector.setVisibility(View.GONE);

                                        messageView.setVisibility(View.GONE);
                                        createPlanView.setVisibility(View.GONE);
                                        mZoneSelector.setVisibility(View.GONE);
                                        mBranchSelector.setVisibility(View.GONE);

                                        errorView.setVisibility(View.GONE);
                                        contentView.setVisibility(View.VISIBLE);
                                    } else {
                                        contentView.setVisibility(View.GONE);
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    contentView.setVisibility(View.GONE);
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }
                            } else {
                                contentView.setVisibility(View.GONE);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                            }
                        }
                    }
                } catch (JSONException exception) {
                    // Each handler hides the content and shows a fixed message; the three handlers
                    // differ only in that message.
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException exception) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception exception) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
            // Handles the customer list for the lowest selected level, using the same envelope
            // checks as GET_DETAILS.
            case GET_CUSTOMER_MASTER:
                try {
                    progressView.setVisibility(View.GONE);
                    if (result == null || result.isEmpty()) {
                        contentView.setVisibility(View.GONE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        return;
                    }
                    JSONObject oJsonObject = new JSONObject(result);
                    if (oJsonObject.has("errorCode")) {
                        String errorMessage = oJsonObject.getString("errorMessage");
                        // Unlike the details case, a server error here also hides the whole
                        // content view, including the location spinners.
                        contentView.setVisibility(View.GONE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, this.errorMessage, errorMessage);
                    } else if (oJsonObject.has("Response")) {
                        JSONArray oJsonArray = oJsonObject.getJSONArray("Response");
                        JSONObject jsonObject = oJsonArray.getJSONObject(0);
                        if (jsonObject.has("RESP_CODE")) {
                            if (jsonObject.getInt("RESP_CODE") == 0) {
                                // alSelectedCustomers is cleared here too, so the picker list
                                // always comes from this response alone.
                                alCustomerDataSource.clear();
                                alSelectedCustomers.clear();
                                strSelectedCustomer.clear();
                                // Each element of the array, including the first one that carried
                                // RESP_CODE, is parsed as a CustomerMaster row.
                                for (int i = 0; i < oJsonArray.length(); i++) {
                                    String ojsonString = oJsonArray.getJSONObject(i).toString();
                                    CustomerMaster oCustomerDetails = oGson.fromJson(ojsonString, CustomerMaster.class);
                                    alCustomerDataSource.add(oCustomerDetails);
                                }
                                if (alCustomerDataSource.size() > 0) {
                                    for (int i = 0; i < alCustomerDataSource.size(); i++) {
                                        alSelectedCustomers.add(alCustomerDataSource.get(i));
                                        // Labels are the name alone when the mobile number is
                                        // empty, otherwise the name and number, so "Shop A" with
                                        // "12345" gives "Shop A (12345 )" with a space before the
                                        // closing bracket.
                                        if (alCustomerDataSource.get(i).getMOBILE_NO().isEmpty()) {
                                            strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME());
                                        } else {
                                            strSelectedCustomer.add(alCustomerDataSource.get(i).getNAME() + " (" + alCustomerDataSource.get(i).getMOBILE_NO() + " )");
                                        }
                                    }
                                    if (strSelectedCustomer.size() > 0) {
                                        // setData reads alSelectedCustomers, which was filled just
                                        // above, so this call must come after the loop.
                                        setData();
                                        contentView.setVisibility(View.VISIBLE);
                                    } else {
                                        contentView.setVisibility(View.GONE);
                                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.STATE_NOT_FOUND));
                                    }
                                } else {
                                    contentView.setVisibility(View.GONE);
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.NO_DATA_FOUND));
                                }
                            } else {
                                // A non-zero RESP_CODE here shows INVALID_RESPONSE, while the
                                // details case shows NO_DATA_FOUND for the same condition.
                                contentView.setVisibility(View.GONE);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                            }
                        }
                    }
                } catch (JSONException exception) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "JSONException Caught@VisitFragment");
                } catch (NullPointerException exception) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "NullPointerException Caught@VisitFragment");
                } catch (Exception exception) {
                    contentView.setVisibility(View.GONE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, "Exception Caught@VisitFragment");
                }
                break;
        }
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {
        try {
            alertDialog.dismiss();
            createPlanView.setVisibility(View.VISIBLE);
            multiCustomerSelector.setText(oCustomer.getNAME());
            // Each optional field is hidden when its value is blank after trimming and is filled
            // and shown otherwise; a null value throws and ends in the catch handlers below.
            if(oCustomer.getADDRESS_1().trim().isEmpty()){
                etAddress.setVisibility(View.GONE);
            }else{
                etAddress.setText(oCustomer.getADDRESS_1());
                etAddress.setVisibility(View.VISIBLE);
            }
            if(oCustomer.getCUST_ALT_NO().trim().isEmpty()){
                etAlternateNumber.setVisibility(View.GONE);
            }else{
                etAlternateNumber.setText(oCustomer.getCUST_ALT_NO());
                etAlternateNumber.setVisibility(View.VISIBLE);
            }
            if(oCustomer.getPINCODE().trim().isEmpty()){
                etPinCode.setVisibility(View.GONE);
            }else{
                etPinCode.setText(oCustomer.getPINCODE());
                etPinCode.setVisibility(View.VISIBLE);
            }
            // A fresh pager adapter is attached on every pick, and the offscreen limit of 3 keeps
            // up to three neighbouring pages on each side alive instead of destroying them on
            // swipe.
            viewpager.setAdapter(new CustomerMasterAdapter(getActivity(), getChildFragmentManager()));
            viewpager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewpager);

            // A fresh TinyDB instance reads "F_CODE"; only when it equals "F004" is the details
            // page skipped, and the image and location pages are always updated.
            if (!new TinyDB(getActivity()).getString("F_CODE").equals("F004")) {
                // These static callbacks belong to the child page classes, and any exception here,
                // including one from a field that is still null, falls into the handlers below.
                CustomerMasterDetails.dCustomerData.onDataReceived(oCustomer);
            }
            CustomerMasterImage.iCustomerData.onDataReceived(oCustomer);
            CustomerMasterLocation.lCustomerData.onDataReceived(oCustomer);
        }catch (IllegalStateException e) {
            // Both handlers behave the same: they dismiss the dialog and show a short toast
            // instead of leaving the dialog open.
            alertDialog.dismiss();
            Toast.makeText(oContext, "Channel not selected!", Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            alertDialog.dismiss();
            Toast.makeText(oContext, "Channel not selected!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows a searchable single-choice list over the given customers, with the title
     * strTitle; the filter adapter receives this fragment as its Dispatcher.
     */
    void dialog(final ArrayList<CustomerMaster> al, ArrayList<String> detail, final String strTitle) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);
        TextView title = (TextView) dialogView.findViewById(R.id.detail_head);
        EditText txtSearch = (EditText) dialogView.findViewById(R.id.search_text);
        final SimpleTextFilterAdapter adapter = new SimpleTextFilterAdapter(getActivity(), al, oDispatcher);

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Every keystroke re-runs the adapter's filter on the full current text; Android
                // Filter work runs asynchronously, so the list updates shortly after typing.
                adapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editsearch) {

            }
        });
        ListView lv = (ListView) dialogView.findViewById(R.id.dialog_ListView);
        final ImageButton close = (ImageButton) dialogView.findViewById(R.id.close);
        title.setText(strTitle);
        lv.setAdapter(adapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(dialogView);
        // Each call replaces alertDialog, so only the most recently built dialog can be dismissed
        // through this field.
        alertDialog = builder.create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; no customer is applied and createPlanView
                // keeps its current visibility.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshView:
                if (Commons.isNetworkAvailable(oContext)) {
                    strMobileNumber = oDatabase.getString("MOBILE_NO");
                    errorView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    Processor task = new Processor(oDispatcher, RequestSource.GET_DETAILS);
                    task.execute(API.fGetDetails(strMobileNumber));
                } else {
                    Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                break;
        }
    }

    /**
     * Only the customer field is toggled; the spinners stay enabled regardless of status.
     */
    private void enableViews(boolean status) {
        multiCustomerSelector.setEnabled(status);
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
        String str = "";
        switch (parent.getId()) {
            case R.id.state_selector:
                errorView.setVisibility(View.GONE);
                // A negative position hides every level below state and sends no request.
                if (position >= 0) {
                    // The position indexes uniqueStates because the state adapter was built from
                    // that list.
                    String strSelectedState = uniqueStates.get(position);
                    Log.e("strSelectedState", strSelectedState);
                    dsSelectedZone.clear();
                    alZone.clear();
                    for (int i = 0; i < alSourceDetails.size(); i++) {
                        // For example, with rows (S1, Z1, B1, C1), (S1, Z1, B2, NOT_DEFINED) and
                        // (S2, NOT_DEFINED, B3, C3), choosing S1 gives alZone [Z1, Z1], so the
                        // zone spinner shows Z1 once.
                        if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                            str = alSourceDetails.get(i).getZone();
                            dsSelectedZone.add(alSourceDetails.get(i));
                            alZone.add(str);
                        }
                    }
                    // Only the first matching row's zone is tested, so when a state mixes defined
                    // and undefined zones, that first row alone decides whether the zone level is
                    // shown.
                    if (alZone.size() > 0 && !alZone.get(0).equals(NOT_DEFINED)) {
                        uniqueZones = Commons.getUniqueArrayList(alZone);
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueZones.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mZoneSelector.setAdapter(adapter);
                        mZoneSelector.setPaddingSafe(0, 0, 0, 0);
                        mZoneSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);

                        messageView.setVisibility(View.GONE);
                        createPlanView.setVisibility(View.GONE);
                        multiCustomerSelector.setVisibility(View.GONE);
                        mBranchSelector.setVisibility(View.GONE);
                    } else {
                        mZoneSelector.setVisibility(View.GONE);
                        // With no zone level, branches come straight from the state's rows, so
                        // dsSelectedBranch holds those rows for the branch handler to filter.
                        dsSelectedBranch.clear();
                        alBranch.clear();
                        for (int i = 0; i < alSourceDetails.size(); i++) {
                            if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                str = alSourceDetails.get(i).getBranch();
                                dsSelectedBranch.add(alSourceDetails.get(i));
                                alBranch.add(str);
                            }
                        }
                        if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                            uniqueBranches = Commons.getUniqueArrayList(alBranch);
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mBranchSelector.setAdapter(adapter);
                            mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                            mBranchSelector.setVisibility(View.VISIBLE);
                            mCitySelector.setVisibility(View.GONE);
                            multiCustomerSelector.setVisibility(View.GONE);

                            messageView.setVisibility(View.GONE);
                            createPlanView.setVisibility(View.GONE);
                        } else {
                            mBranchSelector.setVisibility(View.GONE);
                            // With neither zone nor branch, cities are also taken directly from
                            // the state's rows.
                            dsSelectedCity.clear();
                            alCity.clear();

                            for (int i = 0; i < alSourceDetails.size(); i++) {
                                if (alSourceDetails.get(i).getState().equals(strSelectedState)) {
                                    str = alSourceDetails.get(i).getCity();
                                    dsSelectedCity.add(alSourceDetails.get(i));
                                    alCity.add(str);
                                }
                            }
                            if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                                uniqueCities = Commons.getUniqueArrayList(alCity);
                                ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mCitySelector.setAdapter(adapter);
                                mCitySelector.setPaddingSafe(0, 0, 0, 0);
                                mCitySelector.setVisibility(View.VISIBLE);
                                multiCustomerSelector.setVisibility(View.GONE);
                                messageView.setVisibility(View.GONE);
                                createPlanView.setVisibility(View.GONE);
                            } else {
                                // When no level below state is defined, the CITY_NOT_FOUND error
                                // is shown and no customer request is sent.
                                mCitySelector.setVisibility(View.GONE);
                                multiCustomerSelector.setVisibility(View.GONE);
                                messageView.setVisibility(View.GONE);
                                createPlanView.setVisibility(View.GONE);
                                Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.CITY_NOT_FOUND));
                            }
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    multiCustomerSelector.setVisibility(View.GONE);
                    mZoneSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.zone_selector:
                errorView.setVisibility(View.GONE);
                // createPlanView is hidden first, so any earlier customer details disappear as
                // soon as the zone changes.
                createPlanView.setVisibility(View.GONE);
                if (position >= 0) {
                    // The position indexes uniqueZones, which the state handler rebuilt together
                    // with the zone adapter.
                    String strSelectedZone = uniqueZones.get(position);
                    Log.e("strSelectedZone", strSelectedZone);
                    dsSelectedBranch.clear();
                    alBranch.clear();
                    // Filters the rows the state handler stored for the chosen state, not the full
                    // alSourceDetails list.
                    for (int i = 0; i < dsSelectedZone.size(); i++) {
                        if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                            str = dsSelectedZone.get(i).getBranch();
                            dsSelectedBranch.add(dsSelectedZone.get(i));
                            alBranch.add(str);
                        }
                    }
                    Log.e("alBranch", "" + alBranch.size());
                    if (alBranch.size() > 0 && !alBranch.get(0).equals(NOT_DEFINED)) {
                        uniqueBranches = Commons.getUniqueArrayList(alBranch);
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueBranches.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mBranchSelector.setAdapter(adapter);
                        mBranchSelector.setPaddingSafe(0, 0, 0, 0);
                        mBranchSelector.setVisibility(View.VISIBLE);
                        mCitySelector.setVisibility(View.GONE);
                        multiCustomerSelector.setVisibility(View.GONE);

                        messageView.setVisibility(View.GONE);
                        createPlanView.setVisibility(View.GONE);
                    } else {
                        mBranchSelector.setVisibility(View.GONE);
                        dsSelectedCity.clear();
                        alCity.clear();

                        // With the branch level missing, cities are taken from the zone's rows.
                        for (int i = 0; i < dsSelectedZone.size(); i++) {
                            if (dsSelectedZone.get(i).getZone().equals(strSelectedZone)) {
                                str = dsSelectedZone.get(i).getCity();
                                dsSelectedCity.add(dsSelectedZone.get(i));
                                alCity.add(str);
                            }
                        }

                        if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                            uniqueCities = Commons.getUniqueArrayList(alCity);
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mCitySelector.setAdapter(adapter);
                            mCitySelector.setPaddingSafe(0, 0, 0, 0);
                            mCitySelector.setVisibility(View.VISIBLE);
                            multiCustomerSelector.setVisibility(View.GONE);
                            messageView.setVisibility(View.GONE);
                        } else {
                            // When a zone has neither branches nor cities, customers are requested
                            // for the zone itself with level code "Z".
                            mCitySelector.setVisibility(View.GONE);

                            Log.e("strSelectedZone", strSelectedZone);
                            // Both picker lists are emptied before the request, so until the
                            // response arrives the customer field opens an empty list.
                            alSelectedCustomers.clear();
                            strSelectedCustomer.clear();
                            progressView.setVisibility(View.VISIBLE);
                            Processor task = new Processor(oDispatcher, RequestSource.GET_CUSTOMER_MASTER);
                            task.execute(API.fGetCustomerMaster(strMobileNumber, "Z", strSelectedZone));
                        }
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                    multiCustomerSelector.setVisibility(View.GONE);
                    mBranchSelector.setVisibility(View.GONE);
                }
                break;
            case R.id.branch_selector:
                errorView.setVisibility(View.GONE);
                if (position >= 0) {
                    // The position indexes uniqueBranches, which either the state handler or the
                    // zone handler last rebuilt.
                    String strSelectedBranch = uniqueBranches.get(position);
                    Log.e("strSelectedBranch", strSelectedBranch);
                    dsSelectedCity.clear();
                    alCity.clear();

                    // dsSelectedBranch was filled by whichever handler showed the branch spinner,
                    // either from the zone's rows or, when zones were skipped, from the state's
                    // rows.
                    for (int i = 0; i < dsSelectedBranch.size(); i++) {
                        if (dsSelectedBranch.get(i).getBranch().equals(strSelectedBranch)) {
                            str = dsSelectedBranch.get(i).getCity();
                            dsSelectedCity.add(dsSelectedBranch.get(i));
                            alCity.add(str);
                        }
                    }
                    if (alCity.size() > 0 && !alCity.get(0).equals(NOT_DEFINED)) {
                        uniqueCities = Commons.getUniqueArrayList(alCity);
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, uniqueCities.toArray());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mCitySelector.setAdapter(adapter);
                        mCitySelector.setPaddingSafe(0, 0, 0, 0);
                        mCitySelector.setVisibility(View.VISIBLE);
                        multiCustomerSelector.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        createPlanView.setVisibility(View.GONE);
                    } else {
                        // A branch without defined cities is the lowest level, so customers are
                        // requested with level code "B" and the branch name.
                        Log.e("strSelectedBranch", strSelectedBranch);
                        alSelectedCustomers.clear();
                        strSelectedCustomer.clear();
                        progressView.setVisibility(View.VISIBLE);
                        Processor task = new Processor(oDispatcher, RequestSource.GET_CUSTOMER_MASTER);
                        task.execute(API.fGetCustomerMaster(strMobileNumber, "B", strSelectedBranch));
                    }
                } else {
                    mCitySelector.setVisibility(View.GONE);
                    multiCustomerSelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                }
                break;
            // City is always the last level, so any valid pick sends a customer request with level
            // code "C" and the city name alone.
            case R.id.city_selector:
                errorView.setVisibility(View.GONE);
                createPlanView.setVisibility(View.GONE);
                if (position >= 0) {
                    String strSelectedCity = uniqueCities.get(position);
                    Log.e("strSelectedCity", strSelectedCity);
                    alSelectedCustomers.clear();
                    strSelectedCustomer.clear();
                    progressView.setVisibility(View.VISIBLE);
                    Processor task = new Processor(oDispatcher, RequestSource.GET_CUSTOMER_MASTER);
                    task.execute(API.fGetCustomerMaster(strMobileNumber, "C", strSelectedCity));
                } else {
                    multiCustomerSelector.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    createPlanView.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void refresh() {
        if (Commons.isNetworkAvailable(oContext)) {
            strMobileNumber = oDatabase.getString("MOBILE_NO");
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Processor task = new Processor(oDispatcher, RequestSource.GET_DETAILS);
            task.execute(API.fGetDetails(strMobileNumber));
        } else {
            Commons.displaySnackbar(oContext,mRootview, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * Shows the customer field and wires its click to open the picker; the listener reads the list
     * fields at click time, so a later clear or reload changes what the dialog shows.
     */
    void setData() {
        if (alSelectedCustomers.size() > 0) {
            multiCustomerSelector.setVisibility(View.VISIBLE);
            // The text is cleared so a name from an earlier pick is not shown alongside a new
            // customer list.
            multiCustomerSelector.setText("");
            enableViews(true);

            multiCustomerSelector.setVisibility(View.VISIBLE);
            Log.e("Total listed Customers ", "" + alSelectedCustomers.size());
            messageView.setVisibility(View.GONE);
            multiCustomerSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog(alSelectedCustomers, strSelectedCustomer, "Choose Channel");
                }
            });
        } else {
            // With no customers, the field and the plan view are hidden and NO_DATA_FOUND is shown
            // in the message view.
            messageView.setVisibility(View.VISIBLE);
            multiCustomerSelector.setVisibility(View.GONE);
            messageView.setText(getString(R.string.NO_DATA_FOUND));
            createPlanView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDataReceived(Customer oCustomer) {

    }
}
