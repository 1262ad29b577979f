/*
 * Shows the entries of one claim, named by the ID and month extras, and lets the user delete
 * entries or finally submit the claim. Three requests go through Processor, each tagged with its
 * own RequestSource, and this activity receives every reply in onResultReceived as Dispatcher.
 * CLAIMDATADETAILS fills the list and recomputes the total, DELETECLAIMDATA reloads the list on
 * success, and FINALSUBMISSIONCLAIMDATA closes the screen on success. Deletes start in
 * ClaimViewAdapter through the onDeleteClaim callback, and submission starts from the finalSubmit
 * view. Both ask for confirmation in a dialog built from the same layout.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.adapter.ClaimViewAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.callback.onDeleteClaim;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetClaimViewData;
import com.lorrotec.fleetmanager.utils.Commons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimViewActivity extends AppCompatActivity implements Dispatcher, onDeleteClaim {
    Toolbar toolbar;
    /**
     * The claim ID from the intent, used by the load request and the final-submission request.
     */
    String ID;
    Dispatcher oDispatcher;
    ProgressDialog progressView;
    ArrayList<GetClaimViewData> getClaimViewDataList;
    Gson oGson;
    RecyclerView recycleView;
    TextView errorTxt,finalSubmit;
    /**
     * The month label from the intent, shown in the subtitle and in the submission message.
     */
    String month;
    /**
     * The total of the AMOUNT values in the current list; it is rebuilt on every load and shown in
     * the submission dialog.
     */
    Double sum = 0.0;

    /**
     * Points at this activity and is passed to each adapter, so a delete tap calls back
     * onDeleteClaimData.
     */
    onDeleteClaim onDeleteClaim;

    AlertDialog.Builder dialogBuilder ;
    /**
     * Shared by both confirmation dialogs. The button listeners read it at click time, so they
     * dismiss the dialog created by the latest show call.
     */
    AlertDialog alertDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_view);
        initUi();
    }

    private void initUi() {
        // ID and month are read only when an ID extra exists; otherwise both stay null.
        if (getIntent().getStringExtra("ID") != null) {
            ID = getIntent().getStringExtra("ID");
            month = getIntent().getStringExtra("month");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(month+" "+"Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressView = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");

        oGson = new Gson();
        oDispatcher = this;
        onDeleteClaim = this;
        getClaimViewDataList = new ArrayList<>();
        errorTxt = findViewById(R.id.errorTxt);
        finalSubmit = findViewById(R.id.finalSubmit);
        recycleView = findViewById(R.id.recycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        callViewClaimData();
        // Tapping submit first opens a confirmation dialog, and the request is sent only from that
        // dialog's Yes button.
        finalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(ClaimViewActivity.this);
            }
        });
    }

    /**
     * Loads the entries for ID. It runs at setup and again after each successful delete, so the
     * list matches the server's state.
     */
    private void callViewClaimData() {
        try {
            // The same rule holds in all three senders: with no network only a long toast shows
            // and nothing is sent. Otherwise the non-cancelable progress dialog appears before the
            // request, and the reply handler dismisses it.
            if (Commons.isNetworkAvailable(this)) {
                progressView.show();
                new Processor(oDispatcher, RequestSource.CLAIMDATADETAILS).execute(API.getClaimViewData(ID));
            } else
                Toast.makeText(this, getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * Sends the delete for one entry. The ID parameter comes from the adapter and hides the claim
     * ID field inside this method.
     */
    private void callDeleteClaimData(String ID) {
        try {
            if (Commons.isNetworkAvailable(this)) {
                progressView.show();
                new Processor(oDispatcher, RequestSource.DELETECLAIMDATA).execute(API.deleteClaimData(ID));
            } else
                Toast.makeText(this, getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * Submits the whole claim named by the ID field.
     */
    private void callFinalSubmissionClaimData() {
        try {
            if (Commons.isNetworkAvailable(this)) {
                progressView.show();
                new Processor(oDispatcher, RequestSource.FINALSUBMISSIONCLAIMDATA).execute(API.finalSubmissionClaimData(ID));
            } else
                Toast.makeText(this, getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case CLAIMDATADETAILS:
                try {
                    progressView.dismiss();
                    // Cleared before refilling, so a reload after a delete replaces the old
                    // entries instead of adding to them.
                    getClaimViewDataList.clear();
                    JSONArray oJsonArray = new JSONArray(result);
                    if (oJsonArray.length() > 0) {

                        for (int i = 0; i < oJsonArray.length(); i++) {
                            JSONObject jsonObject = oJsonArray.getJSONObject(i);
                            GetClaimViewData oClaimViewData = oGson.fromJson(jsonObject.toString(), GetClaimViewData.class);
                            getClaimViewDataList.add(oClaimViewData);
                        }

                        errorTxt.setVisibility(View.GONE);
                        recycleView.setVisibility(View.VISIBLE);
                        // finalSubmit shows only when there is at least one entry, so an empty
                        // claim cannot be submitted from here.
                        finalSubmit.setVisibility(View.VISIBLE);
                        // A fresh adapter is built on each load and given the delete callback.
                        ClaimViewAdapter claimViewAdapter = new ClaimViewAdapter(getClaimViewDataList, this, onDeleteClaim);
                        recycleView.setAdapter(claimViewAdapter);
                        // Recompute the total for the reloaded list
                        sum = 0.0;
                        // Each AMOUNT string is parsed as a double; amounts 120.5 and 79.5 give a
                        // sum of 200.0. A non-numeric amount throws into the catch below.
                        for (int i=0; i < getClaimViewDataList.size();i++){
                            sum += Double.parseDouble(getClaimViewDataList.get(i).getAMOUNT());
                        }
                    } else {
                        errorTxt.setVisibility(View.VISIBLE);
                        recycleView.setVisibility(View.GONE);
                        finalSubmit.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse error, in the array or in an amount, shows the invalid-response
                    // dialog.
                    e.fillInStackTrace();
                    Commons.showErrorDialog(this, getString(R.string.INVALID_RESPONSE));
                }
                break;

            case DELETECLAIMDATA:
                try {
                    progressView.dismiss();
                    JSONObject oJsonObject = new JSONObject(result);
                    // ERROR_CODE "0" means success. getString throws if either key is missing,
                    // which sends control to the catch.
                    String ERROR_CODE = oJsonObject.getString("ERROR_CODE");
                    String ERROR_DES = oJsonObject.getString("ERROR_DES");
                    if (ERROR_CODE.equalsIgnoreCase("0")) {
                        // On success the list is fetched again, which also recomputes sum.
                        callViewClaimData();
                    } else {
                        Commons.showErrorDialog(this, ERROR_DES);
                    }
                } catch (Exception e) {
                    // For a malformed delete reply, only the progress dialog is closed; nothing
                    // else appears.
                    e.fillInStackTrace();
                }
                break;

            case FINALSUBMISSIONCLAIMDATA:
                try {
                    progressView.dismiss();
                    JSONObject oJsonObject = new JSONObject(result);
                    String ERROR_CODE = oJsonObject.getString("ERROR_CODE");
                    String ERROR_DES = oJsonObject.getString("ERROR_DES");
                    // On success the screen closes and the server's ERROR_DES text shows as a
                    // short toast. Otherwise that text appears in an error dialog and the screen
                    // stays open.
                    if (ERROR_CODE.equalsIgnoreCase("0")) {
                        finish();
                        Toast.makeText(this, ERROR_DES, Toast.LENGTH_SHORT).show();
                    } else {
                        Commons.showErrorDialog(this, ERROR_DES);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Commons.showErrorDialog(this, getString(R.string.INVALID_RESPONSE));
                }
                break;
        }
    }

    /**
     * The remaining Dispatcher callbacks are not used by this screen and do nothing.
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
        // The up arrow closes the screen with a slide animation back to the left.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDeleteClaimData(Context context, String ID) {
        showChangeLangDialog(context, ID);
    }

    /**
     * Builds the delete confirmation from the deleteclaimdialog layout. Yes sends the delete for
     * the given ID and then dismisses the dialog; No only dismisses it.
     */
    public void showChangeLangDialog(final Context context, final String ID) {
        dialogBuilder = new AlertDialog.Builder(context);
        final View layoutView = getLayoutInflater().inflate(R.layout.deleteclaimdialog, null);
        TextView title = (TextView) layoutView.findViewById(R.id.text_title);
        TextView message = (TextView) layoutView.findViewById(R.id.text_message);
        Button btn_no = (Button) layoutView.findViewById(R.id.btn_No);
        Button btn_yes = (Button) layoutView.findViewById(R.id.btn_Yes);
        title.setAllCaps(true);
        title.setText("Delete Claim Data");
        message.setText("Are you sure you want to delete claim data ?");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDeleteClaimData(ID);
                alertDialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reuses the same layout for the submission confirmation. The message includes month and the
     * current sum, for example 200.0 for the amounts above.
     */
    public void showDialog(final Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        final View layoutView = getLayoutInflater().inflate(R.layout.deleteclaimdialog, null);
        TextView title = (TextView) layoutView.findViewById(R.id.text_title);
        TextView message = (TextView) layoutView.findViewById(R.id.text_message);
        Button btn_no = (Button) layoutView.findViewById(R.id.btn_No);
        Button btn_yes = (Button) layoutView.findViewById(R.id.btn_Yes);
        title.setAllCaps(true);
        title.setText("Final Submission");
        message.setText("You have entered Local Travel for the month of "+month +" amounting "+sum+".Do you want to Final submit the Claim, after final submission same cannot be re-enter for this month");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFinalSubmissionClaimData();
                alertDialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
