/*
 * Loads the technical feasibility records for the stored mobile number and lists them, showing an
 * error view when offline or when the reply is empty or invalid. initializeUserInterface binds the
 * views, reads MOBILE_NO from TinyDB and starts the request through getTechnicalDetails.
 * onResultReceived parses the reply with org.json and Gson, and setDataAdapter fills the list. The
 * menu refresh item and refresh() both rerun initializeUserInterface after a network check. The
 * static oRefresher lets other code trigger refresh() on the current instance until its view is
 * destroyed.
 */
package com.lorrotec.fleetmanager.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.TechnicalAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.Refresher;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.TechnicalFeasiblity;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Dispatcher to receive the request's reply and Refresher so that it can be reloaded
 * from outside.
 */
public class ViewFeasbility extends Fragment implements Dispatcher, Refresher {
    /**
     * Holds whichever instance ran initializeUserInterface most recently, while its view exists,
     * so other code can call refresh() without a reference.
     */
    public static Refresher oRefresher;
    View mRootView;
    Context oContext;
    Gson oGson;
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    ProgressBar progressView;
    TextView errorView, errorMessage;
    ImageView errorDrawable;
    ListView TechListView;
    /**
     * Kept across loads; cleared and refilled only when a reply carries RESP_CODE 0.
     */
    ArrayList<TechnicalFeasiblity> alTechDataSource = new ArrayList<TechnicalFeasiblity>();
    TechnicalAdapter TechAdap;
    /**
     * Read from TinyDB key MOBILE_NO on each initializeUserInterface call and sent as the request
     * parameter.
     */
    String strMOBILE_NO;

    public static ViewFeasbility newInstance() {
        ViewFeasbility oViewFeasbility = new ViewFeasbility();
        return oViewFeasbility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        mRootView = inflater.inflate(R.layout.view_feasbility, null);
        initializeUserInterface();
        // Enables onCreateOptionsMenu so that the home and refresh items appear.
        setHasOptionsMenu(true);
        return mRootView;
    }

    void initializeUserInterface() {
        oDispatcher = this;
        // Publishes this instance for refresh() calls from elsewhere; onDestroyView clears it
        // again.
        oRefresher = this;
        oContext = getActivity();
        // Recreated on every call, including refreshes, along with the view lookups below.
        oDatabase = new TinyDB(oContext);
        TechListView = (ListView) mRootView.findViewById(R.id.technical_list);
        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorView = (TextView) mRootView.findViewById(R.id.errorView);
        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);
        strMOBILE_NO = oDatabase.getString("MOBILE_NO");
        oGson = new Gson();
        // The two checked exceptions declared by getTechnicalDetails are shown in the error view
        // instead of being thrown on.
        try {
            getTechnicalDetails();
        } catch (MalformedURLException e) {
            Commons.dispatchError(errorView, "MalformedURLException");
        } catch (URISyntaxException e) {
            Commons.dispatchError(errorView, "URISyntaxException");
        }
    }

    void getTechnicalDetails() throws MalformedURLException, URISyntaxException {
        if (Commons.isNetworkAvailable(oContext)) {
            // The list is hidden while loading and made visible again only by a successful reply.
            TechListView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.VIEW_TECHFEASIBLITY).execute(API.getTechnicalDetails(strMOBILE_NO));
        } else {
            // Offline, no request is sent and only the error view is updated.
            Commons.dispatchError(errorView, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Only VIEW_TECHFEASIBLITY is handled; other sources do nothing.
        switch (from) {
            case VIEW_TECHFEASIBLITY: {
                try {
                    // Hidden before any check, so the spinner stops for success and failure alike.
                    progressView.setVisibility(View.GONE);
                    if (result != null && !(result.isEmpty())) {
                        JSONObject jsonObject = new JSONObject(result);
                        // A top-level errorCode key shows its errorMessage as a toast, and the
                        // list stays hidden.
                        if (jsonObject.has("errorCode")) {
                            String s = jsonObject.getString("errorMessage");
                            Commons.displayTastyToast(oContext, 1, s);
                        } else if (jsonObject.has("Response")) {
                            JSONArray JsonArray = jsonObject.getJSONArray("Response");
                            // Status comes from the first element only; RESP_CODE 0 there makes
                            // every element be treated as data. An empty array makes
                            // getJSONObject(0) throw JSONException, handled below.
                            JSONObject jObj = JsonArray.getJSONObject(0);
                            // If the first element has no RESP_CODE, nothing is shown and the list
                            // stays hidden.
                            if (jObj.has("RESP_CODE")) {
                                if (jObj.getInt("RESP_CODE") == 0) {
                                    TechListView.setVisibility(View.VISIBLE);
                                    alTechDataSource.clear();
                                    for (int i = 0; i < JsonArray.length(); i++) {
                                        String json = JsonArray.getJSONObject(i).toString();
                                        // Each element is turned back into a string and mapped by
                                        // Gson onto TechnicalFeasiblity.
                                        TechnicalFeasiblity oTech = oGson.fromJson(json, TechnicalFeasiblity.class);
                                        alTechDataSource.add(oTech);
                                    }
                                    setDataAdapter();
                                } else {
                                    Commons.dispatchError(errorView, "DATA NOT FOUND");
                                }
                            }
                        }
                    } else {
                        Commons.dispatchError(errorView, "Invalid Response!");
                    }
                } catch (JSONException je) {
                    Commons.dispatchError(errorView, "JSONException Caught@Technical");
                } catch (NullPointerException ne) {
                    Commons.dispatchError(errorView, "NullPointerException Caught@Technical");
                } catch (Exception e) {
                    Commons.dispatchError(errorView, "Exception Caught@Technical");
                }
                break;
            }
        }
    }

    void setDataAdapter() {
        // A first record with an empty task_uid shows the no-data message instead of a new
        // adapter; otherwise every record is listed.
        if (alTechDataSource.get(0).getTask_uid().equals("")) {
            Commons.dispatchError(errorView, getResources().getString(R.string.NO_DATA_FOUND));
        } else {
            TechAdap = new TechnicalAdapter(oContext, alTechDataSource);
            TechListView.setAdapter(TechAdap);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_journey_plan_home_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Home performs the activity's back action.
                getActivity().onBackPressed();
                return true;
            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext)) {
                    errorView.setVisibility(View.GONE);
                    // Refresh reruns the whole initialisation, which rebinds the views and starts
                    // a new request.
                    initializeUserInterface();
                } else {
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Cleared only if it still points to this instance, so a newer instance's registration is
        // kept.
        if (oRefresher == this) {
            oRefresher = null;
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // Same path as the menu refresh item: check the network, hide the error view, reload.
        if (Commons.isNetworkAvailable(oContext)) {
            errorView.setVisibility(View.GONE);
            initializeUserInterface();
        } else {
            Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
        }

    }

    /**
     * These Dispatcher callbacks have empty bodies; only onResultReceived acts on replies.
     */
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
    public void onTaskCompleted(String uniqueId, RequestSource requestType, String result) {

    }
}
