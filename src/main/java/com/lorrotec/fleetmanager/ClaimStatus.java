/*
 * Lists the claim statuses of the logged-in employee. Setup reads EMP_ID from TinyDB storage and,
 * if the network is up, shows a blocking progress dialog. It then sends one request through
 * Processor, tagged CLAIMDATADETAILS. This activity is its own Dispatcher, so the reply returns to
 * onResultReceived. There each element of the JSON array becomes a GetClaimStatus through Gson,
 * and the list goes to a ClaimStatusAdapter; an empty or unreadable reply shows errorTxt instead.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.adapter.ClaimStatusAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetClaimStatus;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimStatus extends AppCompatActivity implements Dispatcher {
    Toolbar toolbar;
    /**
     * Points at this activity and is passed to Processor, so replies come back to
     * onResultReceived.
     */
    Dispatcher oDispatcher;
    ProgressDialog progressView;
    TinyDB oDatabase;
    /**
     * Filled only by the reply handler and never cleared, since the data is requested once per
     * screen creation.
     */
    ArrayList<GetClaimStatus> getClaimViewDataList;
    Gson oGson;
    RecyclerView recycleView;
    TextView errorTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_status);
        initUi();
    }

    private void initUi() {
        oDatabase = new TinyDB(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle("Claim Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog cannot be cancelled, so the user waits until the reply arrives and the
        // handler dismisses it.
        progressView = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        getClaimViewDataList = new ArrayList<>();
        oGson = new Gson();
        oDispatcher = this;
        errorTxt = findViewById(R.id.errorTxt);
        recycleView = findViewById(R.id.recycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        callViewClaimData();

    }

    private void callViewClaimData() {
        // The EMP_ID key must have been stored earlier; its value goes into the claim status
        // request.
        String EMP_ID = oDatabase.getString("EMP_ID");
        try {
            // Without a network, no request is sent and no dialog is shown; only a long toast
            // appears.
            if (Commons.isNetworkAvailable(this)) {
                progressView.show();
                new Processor(oDispatcher, RequestSource.CLAIMDATADETAILS).execute(API.getClaimStatus(EMP_ID));
            } else
                Toast.makeText(this, getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Only CLAIMDATADETAILS is handled here; replies from any other source pass through with
        // no effect.
        switch (from){
            case CLAIMDATADETAILS:
                try {
                    // Dismissed first, so the dialog closes even when the reply fails to parse.
                    progressView.dismiss();
                    JSONArray oJsonArray = new JSONArray(result);
                    // A non-empty array shows the list and hides errorTxt, while an empty array
                    // such as [] shows errorTxt instead.
                    if(oJsonArray.length()>0){

                        for (int i = 0; i <oJsonArray.length() ; i++) {
                            JSONObject jsonObject = oJsonArray.getJSONObject(i);
                            // Each element is turned back into a string and handed to Gson, which
                            // maps its fields onto GetClaimStatus.
                            GetClaimStatus oClaimViewData = oGson.fromJson(jsonObject.toString(), GetClaimStatus.class);
                            getClaimViewDataList.add(oClaimViewData);
                        }

                        errorTxt.setVisibility(View.GONE);
                        recycleView.setVisibility(View.VISIBLE);
                        ClaimStatusAdapter claimViewAdapter = new ClaimStatusAdapter(getClaimViewDataList,this);
                        recycleView.setAdapter(claimViewAdapter);
                    }else {
                        errorTxt.setVisibility(View.VISIBLE);
                        recycleView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // Any parsing failure, such as a reply that is not a JSON array, is shown the
                    // same way as an empty result.
                    e.fillInStackTrace();
                    errorTxt.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The remaining Dispatcher callbacks are not used by this screen and are left empty.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and plays a slide animation back to the left.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
