/*
 * Shows the employee's leads in a RecyclerView and lets the user view a lead's details, change its
 * status with remarks, or open a sales-visit screen for it. Each backend call goes through a
 * Processor that reports to onResultReceived, which switches on the RequestSource: LEADDATA fills
 * the list, UPDATELEADSTATUS supplies the status options for the change dialog, and UpdateleadData
 * confirms the change and reloads the list. The adapter calls back through the onClickLeadMethod
 * methods, which either build a dialog at once or start the request that later opens one. The lead
 * chosen for a status change waits in getLeadData1 between the request and its reply, and
 * leadDialog refers to whichever dialog was built last.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.LeadDataAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.callback.onClickLeadMethod;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetLeadData;
import com.lorrotec.fleetmanager.model.LeadStatusData;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance receives both backend replies and row taps, since it implements both callback
 * interfaces.
 */
public class LeadManagementFragment extends Fragment implements Dispatcher, onClickLeadMethod {
    TextView error_text;
    Dispatcher oDispatcher;
    ProgressDialog progressView;
    TinyDB oDatabase;
    Gson oGson;
    RecyclerView recycleView;
    /**
     * Rebuilt from scratch on each LEADDATA reply.
     */
    private ArrayList<GetLeadData> getLeadDataArrayList;
    /**
     * Status options from the last UPDATELEADSTATUS reply, each with a code and a description.
     */
    private ArrayList<LeadStatusData> getLeadStatusDataList;
    AlertDialog.Builder dialogBuilder;
    /**
     * Shared by the details dialog and the status dialog; the cancel buttons and a successful
     * update dismiss whichever of them was built last.
     */
    AlertDialog leadDialog;
    onClickLeadMethod onClickLeadMethod;
    /**
     * Code and description are parallel lists: index i of each comes from the same status entry,
     * and only the descriptions are shown in the spinner.
     */
    ArrayList<String> Code;
    ArrayList<String> description;
    /**
     * Lead whose status change was requested; onclickLead sets it before sending the request so
     * the UPDATELEADSTATUS reply knows which lead the dialog is for.
     */
    GetLeadData getLeadData1=new GetLeadData();
    /**
     * These two fields are cleared when a dialog opens, so they hold only what the spinner of that
     * dialog reports.
     */
    String ldStstus="";
    String ldCode="";

    public LeadManagementFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_lead_management, container, false);
        initUi(v);
        return v;
    }

    private void initUi(View v) {
        // Handed to LeadDataAdapter so row taps reach onClick and onclickLead.
        onClickLeadMethod = this;
        // Non-cancelable; every reply branch dismisses it first.
        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        oDatabase = new TinyDB(getActivity());
        oGson = new Gson();
        oDispatcher = this;
        error_text = (TextView) v.findViewById(R.id.error_text);
        recycleView = (RecyclerView) v.findViewById(R.id.recycleView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(mLayoutManager);

        // The list is loaded only here and after a successful status update.
        callLeadDataApi();
    }

    /**
     * Offline, only a toast is shown and the current list stays. Online, the request carries
     * EMP_ID from TinyDB and the reply is handled in the LEADDATA branch.
     */
    private void callLeadDataApi() {
        try {
            //CHECK INTERNET IS AVAILABLE OR NOT
            if (Commons.isNetworkAvailable(getActivity())) {

                String empId = oDatabase.getString("EMP_ID");

                //PROGRESS DIALOG SHOW
                progressView.show();

                //CALL THE APIS ACCORDING TO REQUEST SOURCE
                Processor processor = new Processor(oDispatcher, RequestSource.LEADDATA);
                //GIVING API CALLBACKS TO THE PROCESSOR CLASS
                processor.execute(API.getLeadData(empId));
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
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

    @Override
    public void onTaskCompleted(String jobName, RequestSource from, String response) {

    }

    @Override
    public void onResultReceived(RequestSource from, String response) {
        // Each branch closes the progress dialog before parsing and checks the Status field
        // ignoring case; a source not listed here is ignored.
        switch (from) {
            case LEADDATA:
                try {
                    progressView.dismiss();
                    // A fresh list and a new adapter replace the old rows on success; on any other
                    // Status the previous adapter stays but the list is hidden behind error_text.
                    getLeadDataArrayList = new ArrayList<>();
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("Status").equalsIgnoreCase("Success")) {

                        JSONArray jsonArray = jobj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The element's JSON text is handed to Gson.
                            String arrayObj = jsonArray.getString(i).toString();
                            GetLeadData obj = oGson.fromJson(arrayObj, GetLeadData.class);
                            getLeadDataArrayList.add(obj);

                        }

                        recycleView.setVisibility(View.VISIBLE);
                        error_text.setVisibility(View.GONE);
                        LeadDataAdapter adapter = new LeadDataAdapter(getActivity(), getLeadDataArrayList, onClickLeadMethod);
                        recycleView.setAdapter(adapter);
                    } else {
                        recycleView.setVisibility(View.GONE);
                        error_text.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;

            case  UPDATELEADSTATUS:
                try{
                    progressView.dismiss();
                    // On a reply that is not Success nothing opens, and only the progress dialog
                    // closes.
                    getLeadStatusDataList = new ArrayList<>();
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("Status").equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jobj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String arrayObj = jsonArray.getString(i).toString();
                            LeadStatusData obj = oGson.fromJson(arrayObj, LeadStatusData.class);
                            getLeadStatusDataList.add(obj);
                        }

                        // Uses the lead that onclickLead stored before the request.
                        showSpinner(getLeadStatusDataList,getLeadData1);
                    }
                }catch (Exception e){
                    e.fillInStackTrace();
                }
            break;

            case UpdateleadData:
                try {
                    progressView.dismiss();
                    JSONObject jobj = new JSONObject(response);
                    String Status=jobj.getString("Status");
                    String message=jobj.getString("Message");
                    if (Status.equalsIgnoreCase("Success")) {
                        // On success the status dialog closes and the list reloads so the new
                        // status shows; on failure the dialog stays open with its entries so the
                        // user can send again after reading the message.
                        leadDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        callLeadDataApi();
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.fillInStackTrace();
                }
                break;
        }
    }

    /**
     * Builds and shows the status-change dialog for one lead. Descriptions fill the spinner while
     * codes stay in the parallel Code list; the chosen description is mapped back to its code, and
     * submit sends the lead's LD_DET_ID with that code and the remarks.
     */
    private void showSpinner(final ArrayList<LeadStatusData> getLeadStatusDataList, GetLeadData getLeadData) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        View v1 = getLayoutInflater().inflate(R.layout.leadstatusdialog, null);
        TextView data = (TextView) v1.findViewById(R.id.data);
        MaterialSpinner status = (MaterialSpinner) v1.findViewById(R.id.status);
        Button submitBtn = (Button) v1.findViewById(R.id.submitBtn);
        EditText remarks = (EditText) v1.findViewById(R.id.remarks);
        ImageView cancel = (ImageView) v1.findViewById(R.id.cancel);
        Code=new ArrayList<>();
        description=new ArrayList<>();
        ldStstus=""; ldCode="";
         // Read once when the dialog is built, so submit keeps this id even if getLeadData1
         // changes later.
         String LD_DET_ID=getLeadData.getLDDETID();
        for (int i=0;i<getLeadStatusDataList.size();i++){
            Code.add(getLeadStatusDataList.get(i).getCODE());
            description.add(getLeadStatusDataList.get(i).getDESCRIPTION());

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, description);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(adapter);
        status.setPaddingSafe(0, 0, 0, 0);
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only non-negative positions update the chosen status.
                if (position >= 0) {
                    ldStstus = parent.getItemAtPosition(position).toString();

                    // Matching requires the whole description to be equal, so a description that
                    // is a prefix of another does not match the longer one.
                    for (int i = 0; i < description.size(); i++) {
                        // The loop does not stop at a match, so equal descriptions resolve to the
                        // later entry. Example: entries (A, Open) and (B, Open) give ldCode B when
                        // Open is picked.
                        if (ldStstus.equals(getLeadStatusDataList.get(i).getDESCRIPTION())){
                            ldCode = getLeadStatusDataList.get(i).getCODE();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leadDialog.dismiss();
            }

        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remarks must be non-blank after trimming, yet the untrimmed text is sent. If no
                // spinner item was picked, ldCode still holds the value reset when this dialog was
                // built.
                if(remarks.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Please Enter Remarks", Toast.LENGTH_SHORT).show();
                }else{
                    UpdateLeadDataApi(LD_DET_ID,ldCode,remarks.getText().toString());
                }
            }


        });

        dialogBuilder.setView(v1);
        leadDialog = dialogBuilder.create();
        leadDialog.show();
    }

    /**
     * Sends the change with EMP_ID from TinyDB; the reply is handled in the UpdateleadData branch.
     */
    private void UpdateLeadDataApi(String ldDietId,String ldStatus,String remarks) {
        try {
            //CHECK INTERNET IS AVAILABLE OR NOT
            if (Commons.isNetworkAvailable(getActivity())) {

                String empId = oDatabase.getString("EMP_ID");

                //PROGRESS DIALOG SHOW
                progressView.show();

                //CALL THE APIS ACCORDING TO REQUEST SOURCE
                Processor processor = new Processor(oDispatcher, RequestSource.UpdateleadData);
                //GIVING API CALLBACKS TO THE PROCESSOR CLASS
                processor.execute(API.updateLeadStatusData(empId, ldDietId, ldStatus,remarks));
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a read-only dialog from the row's own data, filling thirteen text views; no request
     * is made.
     */
    @Override
    public void onClick(Context context, GetLeadData obj) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        View v1 = getLayoutInflater().inflate(R.layout.view_dialog, null);
        TextView name1 = (TextView) v1.findViewById(R.id.name);
        TextView COMPANY = (TextView) v1.findViewById(R.id.COMPANY);
        TextView DESIGNATION = (TextView) v1.findViewById(R.id.DESIGNATION);
        TextView MOBILE_NUMBER = (TextView) v1.findViewById(R.id.MOBILE_NUMBER);
        TextView ADDRESS = (TextView) v1.findViewById(R.id.ADDRESS);
        TextView CITY = (TextView) v1.findViewById(R.id.CITY);
        TextView STATE = (TextView) v1.findViewById(R.id.STATE);
        TextView PINCODE = (TextView) v1.findViewById(R.id.PINCODE);
        TextView EMAIL = (TextView) v1.findViewById(R.id.EMAIL);
        TextView INDUSTRY = (TextView) v1.findViewById(R.id.INDUSTRY);
        TextView PRODUCT = (TextView) v1.findViewById(R.id.PRODUCT);
        TextView PC = (TextView) v1.findViewById(R.id.PC);
        TextView REQ_NUMBER = (TextView) v1.findViewById(R.id.REQ_NUMBER);
        ImageView cancel = (ImageView) v1.findViewById(R.id.cancel);

        name1.setText(obj.getNAME());
        COMPANY.setText(obj.getCOMPANY());
        DESIGNATION.setText(obj.getDESIGNATION());
        MOBILE_NUMBER.setText(obj.getMOBILENUMBER());
        ADDRESS.setText(obj.getADDRESS());
        CITY.setText(obj.getCITY());
        STATE.setText(obj.getSTATE());
        PINCODE.setText(obj.getPINCODE());
        EMAIL.setText(obj.getPERSONALEMAIL());
        INDUSTRY.setText(obj.getINDUSTRYTYPE1());
        PRODUCT.setText(obj.getPRODUCTTYPE());
        PC.setText(obj.getPC());
        REQ_NUMBER.setText(obj.getREQNUMBER());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leadDialog.dismiss();
            }
        });

        dialogBuilder.setView(v1);
        leadDialog = dialogBuilder.create();
        leadDialog.show();
    }

    @Override
    public void onclickLead(Context context, GetLeadData obj) {
        // Stored before the request because the reply handler needs it; the status dialog opens
        // only after the status options arrive.
        getLeadData1=obj;
        try {
            //CHECK INTERNET IS AVAILABLE OR NOT
            if (Commons.isNetworkAvailable(getActivity())) {

                //PROGRESS DIALOG SHOW
                progressView.show();

                //CALL THE APIS ACCORDING TO REQUEST SOURCE
                Processor processor = new Processor(oDispatcher, RequestSource.UPDATELEADSTATUS);
                //GIVING API CALLBACKS TO THE PROCESSOR CLASS
                processor.execute(API.updateLeadStatus());
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * commit only schedules the transaction on the main thread, so LEAD_ID is saved before
     * SalesVisitNew is created.
     */
    @Override
    public void onClick(Context context, String obj) {
        openFrag();
        oDatabase.putString("LEAD_ID", obj);
    }

    private void openFrag() {
        // Both list views are hidden while the sales-visit fragment is shown.
        recycleView.setVisibility(View.GONE);
        error_text.setVisibility(View.GONE);
        oDatabase.putString("lead","back");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getString(R.string.sales_visit));
        SalesVisitNew svn = new SalesVisitNew();
        // Runs in this fragment's child manager, and the back stack entry lets Back pop
        // SalesVisitNew off again.
        getChildFragmentManager().beginTransaction().replace(R.id.child_fragment_container, svn).addToBackStack("B").commit();
    }
}
