/*
 * Shows one material request passed in through intent extras and lets the user approve or reject
 * it with a remark, then posts that decision to the server. initUi fills the read-only labels,
 * wires two check boxes that clear each other and record a one-letter status in approvalStatus,
 * and guards the submit button. A submission goes through validationCheck and then
 * callApiUpdateMaterialReq, which starts a Processor with this activity as its Dispatcher. The
 * server reply comes back in onResultReceived, which closes the progress dialog and shows the
 * response message; the other Dispatcher callbacks have empty bodies.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import org.json.JSONObject;

public class MaterialAprrovalActivity extends AppCompatActivity implements Dispatcher {
    Context oContext;
    Dispatcher oDispatcher;
    TinyDB oDataBase;
    ProgressDialog progressView;
    private TextView requestDate,matType,zoneFrom,zoneTo,locFrom,locTo,recName,recContact,submitBy,matDesc,remarks;
    CheckBox chkApprove,chkReject;
    MaterialEditText remark;
    Button submit_btn;
    /**
     * Status letter sent to the server: "A" for approve, "R" for reject, and empty until a box
     * with the matching label is checked. It is only ever set, never reset, so unchecking a box
     * keeps the last letter.
     */
    String approvalStatus="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_aprroval);
        initUi();
    }

    private void initUi() {
        oDispatcher=this;
        oContext=this;
        oDataBase=new TinyDB(oContext);
        progressView = new ProgressDialog(oContext, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Material Approval");
        requestDate=findViewById(R.id.requestDate);
        matType=findViewById(R.id.matType);
        zoneFrom=findViewById(R.id.zoneFrom);
        zoneTo=findViewById(R.id.zoneTo);
        locFrom=findViewById(R.id.locFrom);
        locTo=findViewById(R.id.locTo);
        recName=findViewById(R.id.recName);
        recContact=findViewById(R.id.recContact);
        submitBy=findViewById(R.id.submitBy);
        matDesc=findViewById(R.id.matDesc);
        remarks=findViewById(R.id.remarks);
        chkApprove=findViewById(R.id.chkApprove);
        chkReject=findViewById(R.id.chkReject);
        remark=findViewById(R.id.remark);
        submit_btn=findViewById(R.id.submit_btn);
        // The labels are filled only when a REQ_ID extra exists and is not the literal text
        // "REQ_ID"; otherwise they keep their layout text. The same REQ_ID extra is later sent as
        // the request id.
        if(getIntent().getStringExtra("REQ_ID")!=null && !getIntent().getStringExtra("REQ_ID").equalsIgnoreCase("REQ_ID")){
            requestDate.setText(getIntent().getStringExtra("REQUEST_DATE"));
            matType.setText(getIntent().getStringExtra("MAT_TYPE"));
            matDesc.setText(getIntent().getStringExtra("MAT_DESC"));
            zoneFrom.setText(getIntent().getStringExtra("ZONE_FROM"));
            zoneTo.setText(getIntent().getStringExtra("ZONE_TO"));
            locFrom.setText(getIntent().getStringExtra("LOC_FROM"));
            locTo.setText(getIntent().getStringExtra("LOC_TO"));
            recName.setText(getIntent().getStringExtra("REC_NAME"));
            recContact.setText(getIntent().getStringExtra("REC_CONTACT_NO"));
            submitBy.setText(getIntent().getStringExtra("SUBMIT_BY"));
            remarks.setText(getIntent().getStringExtra("REMARKS"));
        }
        // Covers a box that the layout may start checked, since the listener below fires only on
        // later changes. The status depends on the box label reading "Approved", with case
        // ignored.
        if (chkApprove.isChecked() && chkApprove.getText().toString().equalsIgnoreCase("Approved")){
            approvalStatus="A";
        }
        chkApprove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking approve unchecks reject, which fires the reject listener; that listener
                // does nothing on an uncheck, so the two listeners never bounce back and forth.
                if (chkApprove.isChecked()){
                    chkReject.setChecked(false);
                    if (chkApprove.getText().toString().equalsIgnoreCase("Approved")){
                        approvalStatus="A";
                    }
                }
            }
        });
        chkReject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkReject.isChecked()){
                    chkApprove.setChecked(false);
                    if (chkReject.getText().toString().equalsIgnoreCase("Rejected")){
                        approvalStatus="R";
                    }
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A decision is checked before the remark, so a user with neither filled sees the
                // decision message first.
                if (!chkReject.isChecked() && !chkApprove.isChecked()){
                    Commons.displaySnackbar(oContext, view, "Please Check Atleast One");
                }else{
                    validationCheck(view);

                }
            }
        });
    }

    private void validationCheck(View view) {
        // A remark made only of spaces counts as empty after trim, while the untrimmed text is
        // what gets sent.
        if (remark.getText().toString().trim().equalsIgnoreCase("")){
            Commons.displaySnackbar(oContext, view, "Please Enter Remarks.");
        }else {
            callApiUpdateMaterialReq(view);
        }
    }

    private void callApiUpdateMaterialReq(View v) {
        try {
            // Without a network only the snackbar appears and no dialog opens. With a network, the
            // progress dialog stays up until onResultReceived dismisses it.
            if (Commons.isNetworkAvailable(oContext)) {
                progressView.show();
                String uid = oDataBase.getString("USER_UID");
                RequestSource source = RequestSource.UpdateMaterialReq;
                Processor oProcessor = new Processor(oDispatcher, source);
                // Sends the stored user id, the request id from the intent, the status letter, the
                // remark text and the fixed tag "FM". The reply is delivered to onResultReceived
                // tagged UpdateMaterialReq.
                oProcessor.execute(API.updateMaterialReq(uid,getIntent().getStringExtra("REQ_ID"),approvalStatus,remark.getText().toString(),"FM"));
            } else {
                Commons.displaySnackbar(oContext, v, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen with a slide animation; every other item goes
            // to the superclass.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case UpdateMaterialReq:
                progressView.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String respCode = jsonObject.getString("RESP_CODE");
                    String respMsg = jsonObject.getString("RESP_MSG");
                    // RESP_CODE "0" and any other code both show RESP_MSG in the same alert, with
                    // this activity passed along. A reply missing either key throws and is
                    // printed, so no alert appears, though the dialog is already dismissed.
                    if (respCode.equalsIgnoreCase("0")) {
                        Commons.alertDialog(oContext,respMsg,this);
                    } else {
                        Commons.alertDialog(oContext,respMsg,this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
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

    @Override
    public void onResetCustomerSelection() {

    }
}
