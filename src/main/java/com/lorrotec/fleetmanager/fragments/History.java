/*
 * Shows attendance history for the employees visible to the signed-in user. Start-up requests the
 * employee list for the stored user id, then fills per-status summary counts and the employee
 * selector from the reply. Picking an employee stores its code, and picking a month then requests
 * that employee's attendance for the month and lists the records. The Processor reports each reply
 * back through onResultReceived, tagged by RequestSource, so alEmpList, EmpUserId and alAtt carry
 * state between the callbacks. An employee must be chosen before a month request is sent, and
 * tapping a summary row opens a dialog naming the employees with that status.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.MultipleLocations;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.AttdAdapter;
import com.lorrotec.fleetmanager.adapter.EmpTextAdpater;
import com.lorrotec.fleetmanager.adapter.ListTextAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.Attendance;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.Employee;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Dispatcher for network replies, its own selection listener for both spinners and
 * its own click listener for the five summary rows, telling callers apart by view id or
 * RequestSource.
 */
public class History extends Fragment implements AdapterView.OnItemSelectedListener, Dispatcher, View.OnClickListener {

    Context oContext;
    View mRootView;
    MaterialSpinner monthSelector, EmpSelector;
    ProgressBar attendanceProgressBar;
    Gson oGson;
    ListView listAttendance;
    /**
     * Records for the selected employee and month, refilled by each attendance reply and handed
     * whole to MultipleLocations when a row is tapped.
     */
    ArrayList<Attendance> alAtt = new ArrayList<>();
    TinyDB oDatabase;
    /**
     * Employees from the last list reply, in the same order as the employee selector's adapter, so
     * a selector position indexes straight into it.
     */
    ArrayList<Employee> alEmpList = new ArrayList<>();
    TextView emptyView, PresentSumm, AbsentSumm, LeaveSumm, OffSumm, ODSumm, TotalSumm;
    Dispatcher oDispatcher;
    /**
     * Code of the chosen employee; it stays empty until a selection is made, and month requests
     * are refused while it is empty.
     */
    String EmpUserId = "";
    ProgressDialog progressView;
    /**
     * Scratch list reused by every summary tap: it is cleared and refilled with the names for one
     * status before the dialog is built.
     */
    ArrayList<String> alData = new ArrayList<>();
    /**
     * Counts from the last employee list reply, reset to zero before each recount.
     */
    int PresentC, AbsentC, LeaveC, OffC, ODC, TotalC;
    /**
     * Held in a field so the close button's listener can dismiss the dialog that Namesdialog
     * created.
     */
    AlertDialog alertDialog;
    LinearLayout PresentLayer, AbsentLayer, LeaveLayer, OffLayer, ODLAYER;

    public History() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.history, null);

        // The context must be set before initializeUserInterface, since TinyDB, the adapters and
        // the ProgressDialog are all built from it.
        oContext = getActivity();
        initializeUserInterface();

        return mRootView;
    }

    /**
     * Looks up every view, wires the listeners and builds the loading dialog, then starts the
     * employee request last, because getUsers shows progressView and so needs it to exist.
     */
    private void initializeUserInterface() {
        oDispatcher = this;
        oDatabase = new TinyDB(oContext);
        oGson = new Gson();

        monthSelector = (MaterialSpinner) mRootView.findViewById(R.id.selector_month);
        EmpSelector = (MaterialSpinner) mRootView.findViewById(R.id.selector_employee);

        attendanceProgressBar = (ProgressBar) mRootView.findViewById(R.id.pb_attendance);
        listAttendance = (ListView) mRootView.findViewById(R.id.list_attendance);
        // A tap on a day shows the month's located days as "Your Office" markers.
        listAttendance.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(oContext, MultipleLocations.class).putExtra("ExtraData", alAtt)));
        emptyView = (TextView) mRootView.findViewById(R.id.tv_empty_text);

        PresentLayer=(LinearLayout)mRootView.findViewById(R.id.present_layer);
        AbsentLayer=(LinearLayout)mRootView.findViewById(R.id.absent_layer);
        LeaveLayer=(LinearLayout)mRootView.findViewById(R.id.leave_layer);
        OffLayer=(LinearLayout)mRootView.findViewById(R.id.off_layer);
        ODLAYER=(LinearLayout)mRootView.findViewById(R.id.od_layer);

        TotalSumm = (TextView) mRootView.findViewById(R.id.totaltxt);
        PresentSumm = (TextView) mRootView.findViewById(R.id.textPresent);
        AbsentSumm = (TextView) mRootView.findViewById(R.id.textAbsent);
        LeaveSumm = (TextView) mRootView.findViewById(R.id.textleave);
        OffSumm = (TextView) mRootView.findViewById(R.id.textoff);
        ODSumm = (TextView) mRootView.findViewById(R.id.textod);
        // The count TextViews lose their background and are disabled so they only display numbers;
        // taps are handled by the enclosing layouts registered below.
        PresentSumm.setBackground(null);
        PresentSumm.setEnabled(false);
        AbsentSumm.setBackground(null);
        AbsentSumm.setEnabled(false);
        LeaveSumm.setBackground(null);
        LeaveSumm.setEnabled(false);
        OffSumm.setBackground(null);
        OffSumm.setEnabled(false);
        ODSumm.setBackground(null);
        ODSumm.setEnabled(false);
        PresentLayer.setOnClickListener(this);
        AbsentLayer.setOnClickListener(this);
        LeaveLayer.setOnClickListener(this);
        OffLayer.setOnClickListener(this);
        ODLAYER.setOnClickListener(this);
        // The month selector is filled locally and needs no request; the employee selector gets
        // its adapter only when the list reply arrives.
        ListTextAdapter mAdapter = new ListTextAdapter(oContext, populateMonthList());
        monthSelector.setAdapter(mAdapter);
        monthSelector.setOnItemSelectedListener(this);
        EmpSelector.setOnItemSelectedListener(this);
        // Non-cancelable and indeterminate, so the screen stays blocked until the employee list
        // reply dismisses it.
        progressView = new ProgressDialog(oContext, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        getUsers();
    }

    /**
     * Builds the labels for the current month and the one before, newest first, in the same
     * MMM-yyyy form that onItemSelected parses back.
     */
    private ArrayList<String> populateMonthList() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMM-yyyy");
            ArrayList<String> data = new ArrayList<>();

            // Two passes: num 0 keeps today's month, num 1 steps back one month; Calendar.add
            // rolls the year, so in January the second entry is December of the previous year.
            for (int num = 0; num <= 1; ++num) {
                // A fresh Calendar each pass means the offset is always taken from now rather than
                // accumulating across passes.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.add(Calendar.MONTH, -num);
                data.add(format.format(mCalendar.getTime()));
            }
            return data;
        }catch(Exception exc) {
            return null;
        }
    }

    /**
     * Handles both spinners; for the month selector it converts the label and sends the attendance
     * request, and for the employee selector it records the chosen employee's code.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()) {
            case R.id.selector_month :
                // Negative positions are ignored for both selectors.
                if(position>=0){

                String oINPUTVALUE = parent.getItemAtPosition(position).toString();
                // The label is parsed with the display pattern and re-emitted as a two-digit month
                // plus year, so "Feb-YYYY" becomes "02YYYY" for the request; both formats use the
                // default locale, so month names round-trip.
                String sourceFormat = "MMyyyy";
                String targetFormat = "MMM-yyyy";

                SimpleDateFormat format = new SimpleDateFormat(sourceFormat);
                SimpleDateFormat month_date = new SimpleDateFormat(targetFormat);
                Date d1 = null;
                try {
                    d1 = month_date.parse(oINPUTVALUE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String temp = format.format(d1);

                // Network and employee checks come first so no spinner or list state changes when
                // the request cannot be sent.
                if (Commons.isNetworkAvailable(oContext)) {
                    if (!EmpUserId.isEmpty()) {
                        // The progress bar replaces the list and the empty text until the reply
                        // arrives and onResultReceived decides which of the two to show.
                        attendanceProgressBar.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        listAttendance.setVisibility(View.GONE);
                        // The "M" argument is passed with the employee code and the converted
                        // month; the reply returns through onResultReceived as
                        // GET_ATTENDANCE_DETAILS.
                        new Processor(oDispatcher, RequestSource.GET_ATTENDANCE_DETAILS).execute(
                                API.fGetAttendanceDetails(EmpUserId, "M", String.valueOf(temp))
                        );
                    }else{
                        Commons.displaySnackbar(oContext, mRootView, "Choose User");
                    }
                } else {
                    Commons.ResponseDialog(oContext, getString(R.string.INTERNET_NOT_AVAILABLE), "Connection Message");
                }
                }
                break;
            case R.id.selector_employee:
                // The month selector is moved back to its first entry before the new employee's
                // code is stored.
                monthSelector.setSelection(0);
                if(position>=0){
                    String month=alEmpList.get(position).getFULL_NAME();

                    // The code is taken from the employee at the chosen position, so employees
                    // sharing a name are kept apart.
                    for (int x=0;x< alEmpList.size();x++){
                        if(x==position){
                            EmpUserId=alEmpList.get(x).getEMP_CODE();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Parses replies shaped as an object holding a "Response" array whose first element carries
     * RESP_CODE and RESP_MSG; an "errorCode" key or a nonzero RESP_CODE is shown through
     * triggerInterrupt instead.
     */
    @Override
    public void onResultReceived(RequestSource from, String response) {
        String ErrorMessage = "";
        switch(from) {
            // Attendance reply: element 0 is both the status carrier and the first record, so the
            // loop below starts at index 0.
            case GET_ATTENDANCE_DETAILS: try {
                if (response == null || response.isEmpty()) { ErrorMessage = getString(R.string.INVALID_RESPONSE); triggerInterrupt(from, ErrorMessage); return; }
                // Records from a previous month or employee are dropped before parsing, so alAtt
                // never mixes replies.
                alAtt.clear();
                attendanceProgressBar.setVisibility(View.GONE);

                JSONObject oOBJECT = new JSONObject(response);
                if(oOBJECT.has("errorCode")) { ErrorMessage = oOBJECT.getString("errorMessage");
                    triggerInterrupt(from, ErrorMessage); break; }
                if(oOBJECT.has("Response")){
                    JSONArray oJSONSCHEMALIST = oOBJECT.getJSONArray("Response");
                    // isNull(0) is also true for an empty array, so an empty "Response" leaves the
                    // list and the empty text hidden with nothing shown.
                    if(oJSONSCHEMALIST.isNull(0)){
                    }
                    else{
                        JSONObject oRESPONSE = oJSONSCHEMALIST.getJSONObject(0);
                        // When element 0 has no RESP_CODE, nothing is parsed and the list stays
                        // hidden.
                        if(oRESPONSE.has("RESP_CODE")){
                            int vRESPONSECODE = oRESPONSE.getInt("RESP_CODE");
                            String vRESPONSEMSG = oRESPONSE.getString("RESP_MSG");
                            if(vRESPONSECODE!=0) { triggerInterrupt(from, vRESPONSEMSG); break; }
                            emptyView.setVisibility(View.GONE);
                            // Each element is turned back into a string and mapped by Gson onto
                            // Attendance, so JSON keys must match that model's fields.
                            for (int x = 0; x < oJSONSCHEMALIST.length(); ++x) {
                                String oResponseObject = oJSONSCHEMALIST.getJSONObject(x).toString();
                                Attendance oAttendance = oGson.fromJson(oResponseObject, Attendance.class);
                                alAtt.add(oAttendance);
                            }
                            // A first record with in-time "NA" marks a month with no attendance:
                            // only the empty text is shown, and the list, hidden when the request
                            // was sent, stays hidden.
                            if (alAtt.get(0).getIntime().equals("NA")) {
                                emptyView.setVisibility(View.VISIBLE);                     
                            }
                            else{
                                // A new adapter is set on each reply instead of updating the old
                                // one, so the list always reflects the current contents of alAtt.
                                listAttendance.setAdapter(new AttdAdapter(oContext,alAtt));
                                listAttendance.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (JSONException je){ ErrorMessage="JSONException Caught@GET_ATTENDANCE"; triggerInterrupt(from, ErrorMessage); }
            catch (NullPointerException npe){ ErrorMessage="NullPointerException Caught@GET_ATTENDANCE"; triggerInterrupt(from, ErrorMessage); }
            catch (Exception ee){ ErrorMessage="Exception Caught@GET_ATTENDANCE"; triggerInterrupt(from, ErrorMessage); } break;

            // Handled exactly as the attendance reply, into the same alAtt list and ListView.
            case GET_ACTIVITY_DETAILS: try {
                if (response == null || response.isEmpty()) { ErrorMessage = getString(R.string.INVALID_RESPONSE); triggerInterrupt(from, ErrorMessage); return; }
                alAtt.clear();
                attendanceProgressBar.setVisibility(View.GONE);

                JSONObject oOBJECT = new JSONObject(response);
                if(oOBJECT.has("errorCode")) { ErrorMessage = oOBJECT.getString("errorMessage");
                    triggerInterrupt(from, ErrorMessage); break; }
                if(oOBJECT.has("Response")){
                    JSONArray oJSONSCHEMALIST = oOBJECT.getJSONArray("Response");
                    if(oJSONSCHEMALIST.isNull(0)){
                    }
                    else{
                        JSONObject oRESPONSE = oJSONSCHEMALIST.getJSONObject(0);
                        if(oRESPONSE.has("RESP_CODE")){
                            int vRESPONSECODE = oRESPONSE.getInt("RESP_CODE");
                            String vRESPONSEMSG = oRESPONSE.getString("RESP_MSG");
                            if(vRESPONSECODE!=0) { triggerInterrupt(from, vRESPONSEMSG); break; }
                            emptyView.setVisibility(View.GONE);
                            for (int x = 0; x < oJSONSCHEMALIST.length(); ++x) {
                                String oResponseObject = oJSONSCHEMALIST.getJSONObject(x).toString();
                                Attendance oAttendance = oGson.fromJson(oResponseObject, Attendance.class);
                                alAtt.add(oAttendance);
                            }
                            if (alAtt.get(0).getIntime().equals("NA")) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            else{
                                listAttendance.setAdapter(new AttdAdapter(oContext,alAtt));
                                listAttendance.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (JSONException je){ ErrorMessage="JSONException Caught@GET_ATTENDANCE"; triggerInterrupt(from, ErrorMessage); }
            catch (NullPointerException npe){ ErrorMessage="NullPointerException Caught@GET_ATTENDANCE"; triggerInterrupt(from, ErrorMessage); }
            catch (Exception ee){ ErrorMessage="Exception Caught@GET_ATTENDANCE"; triggerInterrupt(from, ErrorMessage); } break;

            // Employee list reply: fills alEmpList, recomputes the summary counts and gives the
            // employee selector its adapter.
            case GET_EMP_LIST: try {
                // The loading dialog is dismissed on this early exit as well as below, so a bad
                // reply does not leave the screen blocked.
                if (response == null || response.isEmpty()) { progressView.dismiss(); ErrorMessage = getString(R.string.INVALID_RESPONSE); triggerInterrupt(from, ErrorMessage); return; }
                    alEmpList.clear();
                    progressView.dismiss();
                    JSONObject MainObject = new JSONObject(response);
                    if(MainObject.has("errorCode")) { ErrorMessage = MainObject.getString("errorMessage");
                        triggerInterrupt(from, ErrorMessage); break; }
                if(MainObject.has("Response")){
                    JSONArray JsonArray = MainObject.getJSONArray("Response");
                    if(JsonArray.isNull(0)){
                    }
                    else{
                        JSONObject oRESPONSE = JsonArray.getJSONObject(0);
                        if(oRESPONSE.has("RESP_CODE")){
                            int vRESPONSECODE = oRESPONSE.getInt("RESP_CODE");
                            String vRESPONSEMSG = oRESPONSE.getString("RESP_MSG");
                            if(vRESPONSECODE!=0) { triggerInterrupt(from, vRESPONSEMSG); break; }
                            // As with attendance, element 0 is parsed as an Employee too.
                            for (int x=0;x<JsonArray.length();x++){
                                String oEMPOBJECT = JsonArray.getJSONObject(x).toString();
                                Employee oEMPLOYEE = oGson.fromJson(oEMPOBJECT, Employee.class);
                                // Employees with an empty full name are dropped, because names are
                                // what the selector shows.
                                if(!oEMPLOYEE.getFULL_NAME().isEmpty()){
                                    alEmpList.add(oEMPLOYEE);
                                }
                            }
                            //summary, excluding the logged-in user
                            TotalC=0;
                            // Zeroing here keeps the counts correct when the list is loaded again.
                            PresentC=0;
                            AbsentC=0;
                            LeaveC=0;
                            OffC=0;
                            ODC=0;
                            // Each employee other than the signed-in user adds one to the total
                            // and at most one to a status; a code outside P, A, L, O and OD counts
                            // only toward the total. For example, five employees where one is the
                            // user and the rest are P, P, A and X give Total 4, Present 2, Absent
                            // 1, and zero for the others.
                            for (int g=0;g<alEmpList.size();g++) {
                                // The user is recognised by comparing the employee's contact
                                // number with the MOBILE_NO stored in TinyDB.
                                if(!alEmpList.get(g).getUSER_CONTACT_NO().equals(oDatabase.getString("MOBILE_NO"))) {
                                    TotalC = TotalC + 1;
                                    if (alEmpList.get(g).getATTENDANCE().equals("P")) {
                                        PresentC = PresentC + 1;
                                    } else if (alEmpList.get(g).getATTENDANCE().equals("A")) {
                                        AbsentC = AbsentC + 1;
                                    } else if (alEmpList.get(g).getATTENDANCE().equals("L")) {
                                        LeaveC = LeaveC + 1;
                                    } else if (alEmpList.get(g).getATTENDANCE().equals("O")) {
                                        OffC = OffC + 1;
                                    } else if (alEmpList.get(g).getATTENDANCE().equals("OD")) {
                                        ODC = ODC + 1;
                                    }
                                }
                            }
                            TotalSumm.setText("Total - " + String.valueOf(TotalC));
                            PresentSumm.setText(String.valueOf(PresentC));
                            AbsentSumm.setText(String.valueOf(AbsentC));
                            LeaveSumm.setText(String.valueOf(LeaveC));
                            OffSumm.setText(String.valueOf(OffC));
                            ODSumm.setText(String.valueOf(ODC));

                            // Setting the adapter only after alEmpList is final keeps selector
                            // positions aligned with list indexes.
                            EmpTextAdpater empAdapter=new EmpTextAdpater(oContext,alEmpList);
                            EmpSelector.setAdapter(empAdapter);
                        }

                    }

                }
            } catch (JSONException je){ ErrorMessage="JSONException Caught@GET_EMP_LIST"; triggerInterrupt(from, ErrorMessage); }
            catch (NullPointerException npe){ ErrorMessage="NullPointerException Caught@GET_EMP_LIST"; triggerInterrupt(from, ErrorMessage); }
            catch (Exception ee){ ErrorMessage="Exception Caught@GET_EMP_LIST"; triggerInterrupt(from, ErrorMessage); }   break;
        }
    }

    /**
     * Shows the message in an "Error" dialog; the switch that follows takes no further action for
     * any source.
     */
    private void triggerInterrupt(RequestSource vRequestSource, String vErrorMessage) {
        Commons.ResponseDialog(oContext, vErrorMessage, "Error");
        switch(vRequestSource) {
            case GET_ATTENDANCE_DETAILS:
                break;

            case GET_ACTIVITY_DETAILS:
                break;
        }
    }

    /**
     * Requests the employees for the stored USER_UID; the reply comes back as GET_EMP_LIST, which
     * dismisses the loading dialog shown here.
     */
    void getUsers(){
        if (Commons.isNetworkAvailable(oContext)) {

            String userid = oDatabase.getString("USER_UID");
            progressView.show();
            new Processor(oDispatcher, RequestSource.GET_EMP_LIST).execute(
                    API.fGetEmpList(userid)
            );
        } else {
            Commons.ResponseDialog(oContext, getString(R.string.INTERNET_NOT_AVAILABLE), "Connection Message");
        }
    }


    /**
     * The Dispatcher callbacks from here to onResetCustomerSelection are left empty because this
     * screen only acts on onResultReceived.
     */
    @Override
    public void onDataReceived(Customer oCustomerObject) {
    }

    @Override
    public void onDataReceived(CustomerMaster oCustomerObject) {

    }

    @Override
    public void onTaskCompleted(String vSourceOrderId, RequestSource vRequestSource, String oMyData) {
    }

    @Override
    public void onResetCustomerSelection() {
    }

    /**
     * Each summary row rebuilds the names for its status from alEmpList, leaving out the signed-in
     * user by the same contact-number test as the counts, so each dialog matches the number shown
     * on its row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.present_layer:
                // Clearing first is required because alData is shared by all five rows and would
                // otherwise keep names from the previous tap.
                alData.clear();
                for(int x=0;x<alEmpList.size();++x){
                    if(alEmpList.get(x).getATTENDANCE().equals("P")){
                        if(!alEmpList.get(x).getUSER_CONTACT_NO().equals(oDatabase.getString("MOBILE_NO"))) {
                            alData.add(alEmpList.get(x).getFULL_NAME());
                        }
                    }
                }
                // A status with no matching employees opens no dialog at all.
                if(alData!=null && !alData.isEmpty()) {
                    Namesdialog("Present", alData);
                }
                break;
            case R.id.absent_layer:
                alData.clear();
                for(int x=0;x<alEmpList.size();++x){
                    if(alEmpList.get(x).getATTENDANCE().equals("A")){
                        if(!alEmpList.get(x).getUSER_CONTACT_NO().equals(oDatabase.getString("MOBILE_NO"))){
                            alData.add(alEmpList.get(x).getFULL_NAME());
                        }
                    }
                }
                if(alData!=null && !alData.isEmpty()) {
                    Namesdialog("Absent", alData);
                }
                break;
            case R.id.leave_layer:
                alData.clear();
                for(int x=0;x<alEmpList.size();++x){
                    if(alEmpList.get(x).getATTENDANCE().equals("L")){
                        if(!alEmpList.get(x).getUSER_CONTACT_NO().equals(oDatabase.getString("MOBILE_NO"))) {
                            alData.add(alEmpList.get(x).getFULL_NAME());
                        }
                    }
                }
                if(alData!=null && !alData.isEmpty()) {
                    Namesdialog("Leave", alData);
                }
                break;
            case R.id.off_layer:
                alData.clear();
                for(int x=0;x<alEmpList.size();++x){
                    if(alEmpList.get(x).getATTENDANCE().equals("O")){
                        if(!alEmpList.get(x).getUSER_CONTACT_NO().equals(oDatabase.getString("MOBILE_NO"))) {
                            alData.add(alEmpList.get(x).getFULL_NAME());
                        }
                    }
                }
                if(alData!=null && !alData.isEmpty()) {
                    Namesdialog("Off", alData);
                }
                break;
            case R.id.od_layer:
                alData.clear();
                for(int x=0;x<alEmpList.size();++x){
                    if(alEmpList.get(x).getATTENDANCE().equals("OD")){
                        if(!alEmpList.get(x).getUSER_CONTACT_NO().equals(oDatabase.getString("MOBILE_NO"))) {
                            alData.add(alEmpList.get(x).getFULL_NAME());
                        }
                    }
                }
                if(alData!=null && !alData.isEmpty()) {
                    Namesdialog("OD", alData);
                }
                break;


        }
    }
    /**
     * Builds and shows a dialog with the given title and a plain one-line list of names, closed by
     * its own button.
     */
    void Namesdialog(String Title,ArrayList<String> alData){
        final AlertDialog.Builder oproductDialog = new AlertDialog.Builder(getActivity());
        View oView = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);
        final TextView detailHead=(TextView)oView.findViewById(R.id.detail_head);
        final ListView dialog_list = (ListView) oView.findViewById(R.id.dialog_ListView);
        ImageButton ibClose=(ImageButton)oView.findViewById(R.id.close);

        detailHead.setText(Title);

        // The adapter wraps the passed list directly, so it shows the contents of alData as they
        // are when the dialog opens.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, alData);
        dialog_list.setAdapter(adapter);

        dialog_list.setChoiceMode(dialog_list.CHOICE_MODE_SINGLE);
        oproductDialog.setView(oView);

        // The dialog is stored in the field before the close listener runs, so the listener
        // dismisses this dialog rather than an older one.
        alertDialog = oproductDialog.create();
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View oView) {
                // The isShowing check keeps a second tap from dismissing a dialog that is already
                // closed.
                if(alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog.show();
    }
}
