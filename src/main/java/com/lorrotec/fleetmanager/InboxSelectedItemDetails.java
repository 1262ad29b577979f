/*
 * Shows the detail lines of one inbox task and posts an approve or reject decision with remarks.
 * initUi wires two checkboxes that exclude each other and set the shared decision code s1, then
 * requests the task details. onResultReceived fills the list from the getPulseTaskDetails result
 * and reports the outcome of the gpLeaveApproval post. A submission passes from the button through
 * validationCheck to callApiGatePostData; it needs a checked box, a network connection and
 * non-blank remarks.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.adapter.AttGateLeaveAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.AttendanceReg;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxSelectedItemDetails extends AppCompatActivity implements Dispatcher {

    /**
     * Two TinyDB objects are built on the same context: deviceId is read through oDatebase and
     * MOBILE_NO through oDateBase.
     */
    TinyDB oDatebase;
    ProgressDialog progressView;
    Dispatcher oDispatcher;
    Gson oGson;
    List<AttendanceReg> attendanceRegs;
    ListView listView;
    MaterialEditText remarks;
    /**
     * Decision code sent with the approval, "A" or "R". It starts empty, is set only when a box
     * with a matching label is checked, and is not cleared when a box is unchecked.
     */
    String strDeviceId,s1 = "";
    CheckBox chkReject,chkApprove;
    Button submit_btn;
    TinyDB oDateBase;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_selected_item_details);
        // Keeps the soft keyboard hidden when the screen opens, even though it has a remarks
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initUi();
    }

    private void initUi() {
        oDispatcher = this;
        oGson = new Gson();
        oDatebase = new TinyDB(this);
        oDateBase = new TinyDB(this);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String strHeader = getIntent().getStringExtra("header");

        chkApprove = (CheckBox) findViewById(R.id.chkApprove);
        chkReject = (CheckBox) findViewById(R.id.chkReject);
        // For these two headers the reject box is relabelled "Back Route"; its listener still maps
        // that label to "R".
        if(strHeader.equalsIgnoreCase("MRF Workflow") || strHeader.equalsIgnoreCase("Approval Note WorkFlow")){
            chkReject.setText("Back Route");
        }
        remarks = (MaterialEditText) findViewById(R.id.remarks);

        getSupportActionBar().setTitle(strHeader);
        progressView = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        attendanceRegs= new ArrayList<>();
        listView = (ListView)findViewById(R.id.listView);
        strDeviceId=oDatebase.getString("deviceId");

        // Covers an approve box that is already checked by the layout, because the listener set
        // below fires only on later changes.
        if(chkApprove.isChecked() && chkApprove.getText().toString().equalsIgnoreCase("Approved"))
        {
            s1 = "A";

        }


        // Checking approve unchecks reject, so at most one box is checked. That uncheck fires the
        // reject listener with the box unchecked, which does nothing. s1 becomes "A" only if the
        // label reads "Approved", ignoring case.
        chkApprove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (chkApprove.isChecked()) {
                    chkReject.setChecked(false);
                    if(chkApprove.getText().toString().equalsIgnoreCase("Approved")) {
                        s1 = "A";
                    }

                }

            }
        });




        // Mirror of the approve listener: checking reject unchecks approve and sets "R" for the
        // labels "Rejected" or "Back Route".
        chkReject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (chkReject.isChecked()) {
                    chkApprove.setChecked(false);
                    if(chkReject.getText().toString().equalsIgnoreCase("Rejected") || (chkReject.getText().toString().equalsIgnoreCase("Back Route"))){
                        s1 = "R";

                    }
                }

            }


        });

        callApiGetInboxDetails();

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since the boxes exclude each other, passing this check means exactly one is
                // checked and s1 matches the last box checked with a known label.
                if(!chkReject.isChecked() && !chkApprove.isChecked()){
                    Toast.makeText(InboxSelectedItemDetails.this,"Please Check Atleast One",Toast.LENGTH_SHORT).show();
                }else {
                    validationCheck();
                }

            }
        });
    }

    /**
     * Checks the network first and then the trimmed remarks, so blank remarks are reported only
     * when online.
     */
    private void validationCheck() {
        if(!Commons.isNetworkAvailable(this)) {
            Toast.makeText(InboxSelectedItemDetails.this, getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
        }else if(remarks.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(InboxSelectedItemDetails.this,"Please Enter Remarks",Toast.LENGTH_SHORT).show();
        }else {

            callApiGatePostData();
        }
    }

    private void callApiGatePostData() {

        String strRemarks = remarks.getText().toString().trim();

        try{
            if(Commons.isNetworkAvailable(this)){
                progressView.show();
                // Arguments are mobile number, request code, task id, remarks, decision code,
                // device id and token. The result is handled in the gpLeaveApproval case of
                // onResultReceived.
                new Processor(oDispatcher, RequestSource.gpLeaveApproval).execute(API.gpLeaveApprovalNew(oDateBase.getString("MOBILE_NO"), getIntent().getStringExtra("REQUEST_CODE"),
                        getIntent().getStringExtra("TASK_ID"), strRemarks, s1,strDeviceId,API.AUTH_TOKEN));
            }else {
                Toast.makeText(InboxSelectedItemDetails.this,getString(R.string.INTERNET_NOT_AVAILABLE),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }
    }

    private void callApiGetInboxDetails() {
        // Requests details only when both TASK_ID and REQUEST_CODE extras are non-empty.
        if(getIntent()!=null && !getIntent().getStringExtra("TASK_ID").equalsIgnoreCase("") && !getIntent().getStringExtra("REQUEST_CODE").equalsIgnoreCase("")){
            try{
                if(Commons.isNetworkAvailable(this)){
                    progressView.show();
                    new Processor(oDispatcher, RequestSource.getPulseTaskDetails).execute(API.getPulseTaskDetailsNew(getIntent().getStringExtra("TASK_ID"), getIntent().getStringExtra("REQUEST_CODE"),strDeviceId,API.AUTH_TOKEN));
                }else {
                    Toast.makeText(InboxSelectedItemDetails.this,getString(R.string.INTERNET_NOT_AVAILABLE),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }else {
            Toast.makeText(InboxSelectedItemDetails.this,"Something Went Wrong!",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from){
            case getPulseTaskDetails:
                try{
                    progressView.dismiss();

                    // Cleared so that a repeated result replaces the list instead of growing it.
                    attendanceRegs.clear();
                    JSONObject jsonObject=new JSONObject(result);
                String RESP_CODE=jsonObject.getString("RESP_CODE");
                    if(RESP_CODE.equalsIgnoreCase("0")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("Response");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            String str = (jsonArray.getJSONObject(i)).toString();
                            AttendanceReg aa = oGson.fromJson(str, AttendanceReg.class);
                            attendanceRegs.add(aa);

                        }
                        // Each Response element becomes one AttendanceReg item shown through
                        // AttGateLeaveAdapter.
                        listView.setAdapter(new AttGateLeaveAdapter(this, attendanceRegs));

                    }else {
                        // A non-zero code is shown as the raw RESP_CODE text.
                        Toast.makeText(InboxSelectedItemDetails.this,RESP_CODE,Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(InboxSelectedItemDetails.this,"Something Went Wrong!",Toast.LENGTH_SHORT).show();
                }
                    break;

            case gpLeaveApproval:

                try{
                    // The dialog is dismissed first. Both codes show RESP_MSG through
                    // Commons.alertDialog, and a parse failure is only printed.
                    progressView.dismiss();
                    JSONObject jsonObject=new JSONObject(result);

                    String RESP_CODE=jsonObject.getString("RESP_CODE");
                    String RESP_MSG=jsonObject.getString("RESP_MSG");

                    if(RESP_CODE.equalsIgnoreCase("0")) {

                        Commons.alertDialog(InboxSelectedItemDetails.this,RESP_MSG,InboxSelectedItemDetails.this);
                    }else {

                        Commons.alertDialog(InboxSelectedItemDetails.this,RESP_MSG,InboxSelectedItemDetails.this);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow closes the screen with the slide-out animation.
            case android.R.id.home:

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Dispatcher callbacks this screen does not use are left empty.
     */
    @Override
    public void onDataReceived(Customer oCustomer) { }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) { }

    @Override
    public void onResetCustomerSelection() { }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) { }
}
