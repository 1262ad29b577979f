/*
 * Fetches sale records for the mobile number stored in TinyDB, groups them by date and lists
 * per-date status counts. onCreateView calls initializeUserInterface, which binds the views and
 * calls getCAFDetails. getCAFDetails starts a Processor request with this fragment as its
 * Dispatcher, and onResultReceived handles the VIEW_CAF reply. That handler parses the JSON into
 * alCAFDataSource and alDate. setDataAdapter then deduplicates and sorts the dates, setData builds
 * alDATA, and the adapter is attached. The refresh menu item reruns initializeUserInterface, which
 * repeats the whole request; every failure path reports through Commons.dispatchError on
 * errorView.
 */
package com.lorrotec.fleetmanager.fragments.mc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.ListViewAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.CAFCount;
import com.lorrotec.fleetmanager.model.CAFDetails;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSale extends Fragment implements Dispatcher {

    /**
     * Rebuilt on every successful load; it receives both the raw records and the per-date counts.
     */
    private ListViewAdapter cafAdapter;
    ListView cafListView;
    View mRootView;
    Context oContext;
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    Gson oGson;

    ProgressBar progressView;
    TextView errorView;

    ImageView errorDrawable;
    TextView errorMessage;

    /**
     * Read from TinyDB key "MOBILE_NO" on each initializeUserInterface call and passed to
     * API.getCafDetails as the request parameter.
     */
    String strMobileNumber;
    /**
     * Scratch reference for setData; a fresh CAFCount is created for each date, so each map entry
     * is a distinct object.
     */
    CAFCount cafCount;

    /**
     * alDate keeps one DAT value per record with a non-empty date; setDataAdapter drops its
     * duplicates before the adapter is built from alDate and alDATA.
     */
    ArrayList<String> alDate = new ArrayList<>();
    ArrayList<String> alDates = new ArrayList<>();
    /**
     * Holds one parsed CAFDetails per element of the "Response" array, including records whose DAT
     * is empty; it is cleared before each parse.
     */
    ArrayList<CAFDetails> alCAFDataSource = new ArrayList<>();

    /**
     * Key i matches index i of the sorted, deduplicated alDate, so list position and counts stay
     * aligned.
     */
    HashMap<Integer, CAFCount> alDATA = new HashMap<>();


    LinearLayout status_header;

    public static ViewSale newInstance() {
        return new ViewSale();
    }

    public ViewSale() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_view_caf, null);
        initializeUserInterface();
        // Needed so that onCreateOptionsMenu runs and the refresh item appears.
        setHasOptionsMenu(true);
        return mRootView;
    }

    void initializeUserInterface() {
        // The Processor receives this reference and calls back into onResultReceived.
        oDispatcher = this;
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);
        cafListView = (ListView) mRootView.findViewById(R.id.table);

        status_header= (LinearLayout) mRootView.findViewById(R.id.status_header);

        progressView = (ProgressBar) mRootView.findViewById(R.id.progressView);
        errorView = (TextView) mRootView.findViewById(R.id.errorView);

        errorMessage = (TextView) mRootView.findViewById(R.id.errorMessage);
        errorDrawable = (ImageView) mRootView.findViewById(R.id.errorDrawable);

        strMobileNumber=oDatabase.getString("MOBILE_NO");

        oGson = new Gson();

        // These catches cover only failures while building the request URL; network and parse
        // errors surface later in onResultReceived.
        try {
            getCAFDetails();
        } catch (MalformedURLException e) {
            Commons.dispatchError(errorView, "MalformedURLException");
        } catch (URISyntaxException e) {
            Commons.dispatchError(errorView, "URISyntaxException");
        }


    }

    /**
     * Hides the list and shows the progress bar while the request runs; the VIEW_CAF branch hides
     * the progress bar again. When the network is unavailable, no request is sent and only the
     * error text is shown.
     */
    void getCAFDetails() throws MalformedURLException, URISyntaxException {
        if (Commons.isNetworkAvailable(oContext)) {
            cafListView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            Processor oProcessor = new Processor(oDispatcher, RequestSource.VIEW_CAF);
            oProcessor.execute(API.getCafDetails(strMobileNumber));
        } else {
            Commons.dispatchError(errorView, getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }



    /**
     * These Dispatcher callbacks are left empty because this screen reacts only to
     * onResultReceived.
     */
    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Only the VIEW_CAF source is handled; any other source falls to the default case and is
     * ignored.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {

        switch (from) {

            case VIEW_CAF:

                try {
                    progressView.setVisibility(View.GONE);
                    String strMsg;

                    // A null or empty body stops here with an error, before any JSON parsing.
                    if (result == null || result.isEmpty()) {
                        Commons.dispatchError(errorView, "Invalid Response !! Please Refresh");
                        return;
                    }

                    JSONObject joRoot = new JSONObject(result);
                    // A server error object shows errorMessage as a toast and returns, leaving the
                    // list hidden.
                    if (joRoot.has("errorCode")) {
                        strMsg = joRoot.getString("errorMessage");
                        Commons.displayTastyToast(oContext, 1, strMsg);
                        return;
                    } else if (joRoot.has("Response")) {
                        JSONArray jaResponse = joRoot.getJSONArray("Response");
                        // The first element's RET_CODE decides the fate of the whole array. An
                        // empty array throws JSONException, which the catch below reports, and a
                        // first node without RET_CODE shows nothing at all.
                        JSONObject joNode = jaResponse.getJSONObject(0);
                        if (joNode.has("RET_CODE")) {
                            int nCode = joNode.getInt("RET_CODE");
                            String strRetMessage = joNode.getString("RET_MSG");
                            if (nCode == 0) {
                                cafListView.setVisibility(View.VISIBLE);
                                // Both lists are cleared so that a refresh replaces the data
                                // instead of appending to it.
                                alCAFDataSource.clear();
                                alDate.clear();
                                for (int i = 0; i < jaResponse.length(); i++) {
                                    JSONObject joInternalNode = jaResponse.getJSONObject(i);
                                    String strNode = joInternalNode.toString();
                                    // Every element, the first included, becomes a record; Gson
                                    // leaves fields absent from the JSON as null.
                                    CAFDetails odetail = oGson.fromJson(strNode, CAFDetails.class);
                                    alCAFDataSource.add(odetail);
                                }
                                if (alCAFDataSource.size() > 0) {
                                    for (int i = 0; i < alCAFDataSource.size(); i++) {
                                        // A null DAT throws NullPointerException, which the catch
                                        // below reports; empty dates are skipped and so never form
                                        // a group.
                                        String dat = alCAFDataSource.get(i).getDAT();
                                        if (!dat.isEmpty())
                                            alDate.add(dat);
                                    }
                                    // If records exist but none has a date, the result is the same
                                    // no-data error as an empty list.
                                    if(alDate.size() > 0)
                                    setDataAdapter();
                                    else
                                        Commons.dispatchError(errorView, getString(R.string.NO_DATA_FOUND));

                                } else {
                                    Commons.dispatchError(errorView, getString(R.string.NO_DATA_FOUND));
                                }
                            } else {
                                Commons.dispatchError(errorView, strRetMessage);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // The catches run from most to least specific, so any other runtime failure in
                    // parsing still ends in an error message instead of a crash.
                    Commons.dispatchError(errorView, "JSONException Please Refresh");
                } catch (NullPointerException e) {
                    Commons.dispatchError(errorView, "NullPointerException Please Refresh");
                } catch (Exception e) {
                    Commons.dispatchError(errorView, "Exception Please Refresh");
                }
                break;
            default:
                break;
        }

    }


    /**
     * For each date, scans every record whose DAT equals it exactly and counts STATUS substrings.
     * For example, date "01012020" with statuses "Installed", "Pending" and "Installed" gives
     * success 2, pending 1 and not-OK 0. The three checks are independent, so a status containing
     * two of the phrases counts in both. Counts are stored as strings.
     */
    void setData() {

        // Cleared so that keys from a previous, longer date list do not survive.
        alDATA.clear();
        for (int i = 0; i < alDate.size(); i++) {
            cafCount = new CAFCount();
            int pendCount = 0, successCount = 0,notOk=0;
            for (int j = 0; j < alCAFDataSource.size(); j++) {
                Log.i("DATE",""+alDate.get(i).toString());
                if (alCAFDataSource.get(j).getDAT().equals(alDate.get(i).toString())) {

                    if(alCAFDataSource.get(j).getSTATUS().contains("Installed")) {
                        successCount++;
                    }
                    if(alCAFDataSource.get(j).getSTATUS().contains("Pending")) {
                        pendCount++;
                    }
                    if(alCAFDataSource.get(j).getSTATUS().contains("Not OK")) {
                        notOk++;
                    }

                }
            }
            cafCount.setDate(alDate.get(i).toString());
            cafCount.setSuccessCount(String.valueOf(successCount));
            cafCount.setPendingCount(String.valueOf(pendCount));
            cafCount.setNotOKCount(String.valueOf(notOk));
            alDATA.put(i,cafCount);
        }
    }

    /**
     * The order matters: dedupe, then sort, then setData, because alDATA keys are positions in the
     * final alDate order.
     */
    void setDataAdapter() {

        alDate = Commons.getUniqueArrayList(alDate);
        Collections.sort(alDate, new StringDateComparator());
        setData();

        cafAdapter = new ListViewAdapter( oContext,alCAFDataSource,alDATA);
        cafListView.setAdapter(cafAdapter);
    }


    /**
     * Orders ddMMyyyy strings chronologically: "05032021" sorts after "01122020" because March
     * 2021 follows December 2020. If either string fails to parse, compare reports the error and
     * returns 0, treating the pair as equal.
     */
    class StringDateComparator implements Comparator<String> {

        SimpleDateFormat dateFormat;

        StringDateComparator() {
            dateFormat = new SimpleDateFormat("ddMMyyyy");
        }


        @Override
        public int compare(String lhs, String rhs) {
            int nReturnVal = 0;
            try {
                nReturnVal = dateFormat.parse(lhs).compareTo(dateFormat.parse(rhs));
            } catch (ParseException e) {
                Commons.dispatchError(errorView, "ParseException");
            }
            return nReturnVal;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_refresh:
                // Hides the old error and reruns initializeUserInterface, which rebinds the views,
                // recreates TinyDB and Gson, and re-reads the mobile number before a new request.
                if (Commons.isNetworkAvailable(oContext)) {
                    errorView.setVisibility(View.GONE);
                    initializeUserInterface();
                } else {
                    // Offline, nothing is reloaded and the current screen is kept.
                    Commons.displaySnackbar(oContext, mRootView, getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
