/*
 * Shows the user's material request history fetched from the server. initUi sets up the progress
 * dialog, Gson and RecyclerView and starts a request, and onResume starts it again. Each request
 * reads USER_UID from TinyDB, builds its URL with API.getMatAppHistory and runs a Processor tagged
 * GetMatAppHistory. onResultReceived reads the Response1 array of the reply into historyDataList
 * and attaches a MaterialHistoryAdapter over it.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.MaterialHistoryAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetMaterialHistoryData;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialHistoryFragment extends Fragment implements Dispatcher {

    Context oContext;
    Dispatcher oDispatcher;
    ProgressDialog progressView;
    TinyDB oDataBase;
    RecyclerView recyclerView;
    Gson gson;
    /**
     * Cleared at the start of every handled result, so each refresh rebuilds it instead of
     * appending.
     */
    List<GetMaterialHistoryData> historyDataList = new ArrayList<>();
    TextView blankData;

    private RecyclerView.LayoutManager layoutManager;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_material_history, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        oDispatcher = this;
        oContext = getActivity();
        gson = new Gson();
        oDataBase = new TinyDB(oContext);
        progressView = new ProgressDialog(oContext, R.style.AppCompatAlertDialogStyle);
        // The user cannot cancel the dialog; it closes only when onResultReceived dismisses it.
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");

        recyclerView.setHasFixedSize(true);
        blankData = (TextView) view.findViewById(R.id.blankData);
        layoutManager = new LinearLayoutManager(oContext);
        recyclerView.setLayoutManager(layoutManager);
        callApiGetMatAppHistory(view);
    }

    /**
     * Runs each time the fragment becomes visible, so the history is fetched again on every
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        callApiGetMatAppHistory(view);
    }

    /**
     * Without a network only a snackbar on v is shown and the dialog is never opened.
     */
    private void callApiGetMatAppHistory(View v) {
        try{
            if(Commons.isNetworkAvailable(oContext)){
                progressView.show();
                String uUid = oDataBase.getString("USER_UID");
                String url = API.getMatAppHistory(uUid);
                new Processor(oDispatcher,RequestSource.GetMatAppHistory).execute(url);
            }else{
                Commons.displaySnackbar(oContext,v, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case GetMatAppHistory:
                try {
                    // Dismissed before parsing so the dialog closes even if the reply throws.
                    progressView.dismiss();
                    historyDataList.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("RESP_CODE");
                    String respMsg = jsonObject.getString("RESP_MSG");
                    // RESP_CODE "0" leads to reading Response1 rather than Response; other codes
                    // show RESP_MSG as a short toast.
                    if (respCode.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response1");

                            // A first element with an empty REQ_ID stands for no history: the
                            // placeholder is shown, the list hidden and no rows parsed.
                            if(jsonArray.getJSONObject(0).getString("REQ_ID").equalsIgnoreCase("")){
                                blankData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }else {
                                blankData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String myObject = jsonArray.getJSONObject(i).toString();
                                    // Each element is serialized back to a string and mapped onto
                                    // GetMaterialHistoryData by Gson.
                                    final GetMaterialHistoryData getMaterialHistoryData = gson.fromJson(myObject, GetMaterialHistoryData.class);
                                    historyDataList.add(getMaterialHistoryData);
                                }
                            }
                            // Set after either branch, so in the empty case the adapter is built
                            // over the just-cleared list and shows no rows.
                            RecyclerView.Adapter adapter = new MaterialHistoryAdapter(oContext, historyDataList);
                            recyclerView.setAdapter(adapter);


                    } else {
                        Toast.makeText(oContext, respMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

}
