/*
 * Shows the attendance-regularisation entries of one inbox task and posts a chosen reason back for
 * them. onCreate wipes the local GetRegSave rows, and initUi builds the screen and requests the
 * task details. onResultReceived splits each returned PARAM_VALUE into a GetRegData row for the
 * list and stores one GetRegSave row per entry in Realm. The spinner sets the shared item field.
 * On submit, getJsonDataString turns the stored rows, item and empCode into the JSON string that
 * getAttLeaveRegulariztion posts. The Realm instance opened in onCreate is shared by these steps
 * and closed in onDestroy.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrotec.fleetmanager.adapter.AttDisplayData;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.ApiInterface;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.backend.RetrofitService;
import com.lorrotec.fleetmanager.model.AttendanceReg;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetRegData;
import com.lorrotec.fleetmanager.model.GetRegSave;
import com.lorrotec.fleetmanager.model.ResponseAttReg;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Dispatcher, so Processor results come back to onResultReceived, and as the
 * spinner's selection listener.
 */
public class InboxSelectedItemAttReg extends AppCompatActivity implements  Dispatcher, AdapterView.OnItemSelectedListener {

    TinyDB oDatabase;
    ProgressDialog progressView;
    Dispatcher oDispatcher;
    Gson oGson;
    List<AttendanceReg> attendanceRegs;
    RecyclerView listView;
    private RecyclerView.LayoutManager layoutManager;
    MaterialSpinner attRegDrop;
    String strDeviceId;
    Button submit_btn;
    /**
     * Reason value written into every submitted row; starts empty and changes only in
     * onItemSelected, to PER, OFF or the trimmed spinner text.
     */
    String item = "";
    /**
     * Employee code from the launching intent, copied into the EmpCode field of each submitted
     * row.
     */
    String empCode;
    TextView name;
    /**
     * Holds the pipe-separated parts of the PARAM_VALUE parsed last.
     */
    String[] arry;
    /**
     * Rows shown in the list; a new list is built for each details result.
     */
    ArrayList<GetRegData> arrayList;
    ArrayList<GetRegSave> newArr;
    Realm realm;
    ResponseAttReg responseAttReg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_selected_item_att_reg);
        // Realm must be initialised and opened before clearAllData runs. Clearing here means
        // getJsonDataString can only send rows saved for this task, not rows left in the default
        // Realm by an earlier visit.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        clearAllData();


        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; no Realm call may follow this.
        realm.close();
    }

    private void initUi() {
        oDispatcher = this;
        oGson = new Gson();
        oDatabase = new TinyDB(this);
        // Device id kept in TinyDB; it is sent with both the details request and the submission.
        strDeviceId=oDatabase.getString("deviceId");
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String strHeader = getIntent().getStringExtra("header");
        empCode = getIntent().getStringExtra("empCode");
        getSupportActionBar().setTitle(strHeader);
        progressView = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        attendanceRegs= new ArrayList<>();
        newArr=new ArrayList<>();

        listView = (RecyclerView)findViewById(R.id.listView);
        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        attRegDrop = (MaterialSpinner) findViewById(R.id.attRegDrop);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        attRegDrop.setOnItemSelectedListener(this);

        name=(TextView)findViewById(R.id.name);
        name.setText(getIntent().getStringExtra("userName"));

        // The spinner entries come from this string array; onItemSelected maps them by their text,
        // not by position.
        String[] attReg = getResources().getStringArray(R.array.attReg);

        ArrayAdapter<String> adapterLeaveType = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,attReg);
        adapterLeaveType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attRegDrop.setAdapter(adapterLeaveType);

        attRegDrop.setPaddingSafe(0,0,0,0);

        // The details request starts as soon as the views exist; its result is handled in the
        // getPulseTaskDetails case of onResultReceived.
        callApiGetInboxDetails();

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationCheck();
            }
        });


    }

    /**
     * Blocks submission while the spinner holds the prompt text "Select Reason" (compared ignoring
     * case). It then needs non-empty TASK_ID and REQUEST_CODE extras before posting, and otherwise
     * shows a generic error toast.
     */
    private void validationCheck() {

        if(item.equalsIgnoreCase("Select Reason")) {
            Toast.makeText(InboxSelectedItemAttReg.this, "Please Select one Reason ", Toast.LENGTH_SHORT).show();
        }else if(getIntent()!=null && !getIntent().getStringExtra("TASK_ID").equalsIgnoreCase("") && !getIntent().getStringExtra("REQUEST_CODE").equalsIgnoreCase("")){
            getAttLeaveRegulariztion();
        }else {
            Toast.makeText(InboxSelectedItemAttReg.this,"Something Went Wrong!",Toast.LENGTH_SHORT).show();

        }
    }

    private void getAttLeaveRegulariztion() {
        // The body carries reqType from REQUEST_CODE, msidn from the stored MOBILE_NO, taskID,
        // jsonStrParam, deviceId and token. jsonStrParam is the row array serialised as a string,
        // not a nested JSON array.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("reqType",getIntent().getStringExtra("REQUEST_CODE"));
        jsonObject.addProperty("msidn",oDatabase.getString("MOBILE_NO"));
        jsonObject.addProperty("taskID",getIntent().getStringExtra("TASK_ID"));
        jsonObject.addProperty("jsonStrParam",getJsonDataString());
        jsonObject.addProperty("deviceId",strDeviceId);
        jsonObject.addProperty("token",API.AUTH_TOKEN);

        // With no network the method returns without sending a request or showing a message.
        if(Commons.isNetworkAvailable(this)) {
            progressView.show();
            // Retrofit enqueue sends the request off the main thread and delivers both callbacks
            // on the main thread, so they can touch views.
            ApiInterface apiInterface= RetrofitService.createService(ApiInterface.class,API.BASE_URL_NEW_TEST);
            apiInterface.AttLeaveRegulariztionNew(jsonObject).enqueue(new Callback<ResponseAttReg>() {


                @Override
                public void onResponse(Call<ResponseAttReg> call, Response<ResponseAttReg> response) {
                    progressView.dismiss();
                    try{
                        Log.e("response-success",new Gson().toJson(response.body()));
                        // Both RESP_CODE outcomes show RESP_MSG through Commons.alertDialog. A
                        // null body or null RESP_CODE throws here and ends in the generic toast
                        // below.
                        responseAttReg=response.body();

                        if (responseAttReg.getRESP_CODE().equalsIgnoreCase("0")){

                            Commons.alertDialog(InboxSelectedItemAttReg.this,responseAttReg.getRESP_MSG(),InboxSelectedItemAttReg.this);


                        }
                        else {
                            Commons.alertDialog(InboxSelectedItemAttReg.this,responseAttReg.getRESP_MSG(),InboxSelectedItemAttReg.this);


                        }

                    }catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(InboxSelectedItemAttReg.this,"Something Went Wrong!",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseAttReg> call, Throwable t) {
                    // On a transport failure the dialog is dismissed and the error is only logged,
                    // with nothing shown to the user.
                    progressView.dismiss();
                    try{
                        Log.e("response-error",t.toString());
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private void callApiGetInboxDetails() {
        // Requests details only when both intent extras are non-empty. The Processor is tagged
        // getPulseTaskDetails so onResultReceived can tell this result apart.
        if(getIntent()!=null && !getIntent().getStringExtra("TASK_ID").equalsIgnoreCase("") && !getIntent().getStringExtra("REQUEST_CODE").equalsIgnoreCase("")){
            try{
                if(Commons.isNetworkAvailable(this)){
                    progressView.show();
                    new Processor(oDispatcher, RequestSource.getPulseTaskDetails).execute(API.getPulseTaskDetailsNew(getIntent().getStringExtra("TASK_ID"), getIntent().getStringExtra("REQUEST_CODE"),strDeviceId,API.AUTH_TOKEN));
                }else {
                    Toast.makeText(InboxSelectedItemAttReg.this,getString(R.string.INTERNET_NOT_AVAILABLE),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }else {
            Toast.makeText(InboxSelectedItemAttReg.this,"Something Went Wrong!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow closes the screen; the slide animation is set after finish so
            // that it applies to this exit.
            case android.R.id.home:

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from){
            case getPulseTaskDetails:
                try{
                    progressView.dismiss();

                    // Both lists are reset so that a repeated result does not append to old
                    // entries.
                    attendanceRegs.clear();

                    arrayList = new ArrayList<>();
                    JSONObject jsonObject=new JSONObject(result);
                String RESP_CODE=jsonObject.getString("RESP_CODE");
                    if(RESP_CODE.equalsIgnoreCase("0")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("Response");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            String str = (jsonArray.getJSONObject(i)).toString();
                            AttendanceReg aa = oGson.fromJson(str, AttendanceReg.class);
                            attendanceRegs.add(aa);

                            System.out.print(aa.getPARAM_VALUE());
                            // The split takes a regex, hence the escaped pipe. For example,
                            // "D|IN|OUT|RSN|7" gives date D, in time IN, out time OUT, reason RSN
                            // and rId 7. Fewer than five parts, including a trailing empty field
                            // that split drops (as in "D|IN|OUT|RSN|"), throws at the index; the
                            // catch then shows the generic toast and no list.
                            arry = aa.getPARAM_VALUE().split("\\|");
                            GetRegData getRegData = new GetRegData();
                            getRegData.setDate(arry[0]);
                            getRegData.setInTime(arry[1]);
                            getRegData.setOutTime(arry[2]);
                            getRegData.setReason(arry[3]);
                            getRegData.setrId(arry[4]);
                            arrayList.add(getRegData);

                        }
                        // The table is emptied again so it holds exactly this result's entries.
                        // Each row is saved in its own transaction with rId as TaskId, "APP" as
                        // the status and the entry's date.
                        clearAllData();
                        for (int i=0;i<arrayList.size();i++){
                            realm.beginTransaction();
                            GetRegSave getRegSave = realm.createObject(GetRegSave.class);
                            getRegSave.setTaskId(arrayList.get(i).getrId());
                            getRegSave.setCheckData("APP");
                            getRegSave.setRegDate(arrayList.get(i).getDate());
                            realm.commitTransaction();
                        }
                        Log.d("arrayList",""+arrayList.size());

                        listView.setAdapter(new AttDisplayData(this, arrayList));

                    }else {
                        // A non-zero RESP_CODE shows the internet-unavailable text.
                        Toast.makeText(InboxSelectedItemAttReg.this,getString(R.string.INTERNET_NOT_AVAILABLE),Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(InboxSelectedItemAttReg.this,"Something Went Wrong!",Toast.LENGTH_SHORT).show();
                }
                    break;

        }

    }

    /**
     * Deletes every GetRegSave row in one transaction, on the thread that opened realm.
     */
    public void clearAllData() {
        realm.beginTransaction();
        realm.where(GetRegSave.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // "Personal" is sent as PER and "Official" as OFF. Any other entry, including "Select
        // Reason", is kept as its trimmed text, so validationCheck can still catch the prompt.
        if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Personal")){
            item="PER";
        }else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Official")){
            item="OFF";
        }else {
            item= parent.getItemAtPosition(position).toString().trim();
        }






    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds one object per stored row. For example, a row with TaskId 7 and date D and item PER
     * gives {"RAD_ID":"7","Status":"APP","Reason":"PER","EmpCode":...,"Date":"D"}. Reason and
     * EmpCode are the same in every object, and an empty table gives "[]". If a put fails, the
     * partly filled object is still added.
     */
    private String getJsonDataString(){
        RealmResults<GetRegSave> getRegSaves= realm.where(GetRegSave.class).findAll();
        JSONArray jsonArray = new JSONArray();
        for (GetRegSave getRegSave : getRegSaves) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("RAD_ID", getRegSave.getTaskId());
                jsonObject.put("Status", getRegSave.getCheckData());
                jsonObject.put("Reason", item);
                jsonObject.put("EmpCode",empCode);
                jsonObject.put("Date", getRegSave.getRegDate());

            } catch (JSONException e) {
                e.printStackTrace();

            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();


    }
}
