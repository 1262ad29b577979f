/*
 * Runs an Android screen where an employee fills in and submits a sales lead referral. On start it
 * requests zone, city, locality, connection type and lead type data through a Processor tagged
 * GETCITYLOCALITY. onResultReceived parses that data with Gson into a CityLocalityModel and fills
 * the zone, connection type and referral type spinners. Choosing a zone narrows the city list, and
 * choosing a city narrows the locality list; each choice is stored in a string field. The submit
 * button checks every field and then sends a SALESLEADREFERAL request, whose reply is shown in a
 * red or green dialog.
 */
package com.lorrotec.fleetmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.CONNTYPE;
import com.lorrotec.fleetmanager.model.CityLocalityModel;
import com.lorrotec.fleetmanager.model.CityModel;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.LEADTYPE;
import com.lorrotec.fleetmanager.model.LOCALITY;
import com.lorrotec.fleetmanager.model.ZONE;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.ErrorCode;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles button clicks, network callbacks and spinner selections. It passes itself
 * as the Dispatcher, so every response comes back to this object's onResultReceived.
 */
public class EmployeeReferralActivity extends AppCompatActivity implements View.OnClickListener,Dispatcher, AdapterView.OnItemSelectedListener {
    TinyDB oDatabase;
    Dispatcher oDispatcher;
    Context mContext;
    Gson oGson;
    ProgressDialog progressView;
    AppCompatButton refreshView;
    Button submit_btn;
    LinearLayout errorView;
    ImageView errorDrawable;
    TextView errorMessage;
    MaterialEditText name,number,email,address,remark;
    MaterialSpinner zone,city,locality,connectionType,referralType;


    /**
     * These lists hold the same items, in the same order, as the matching spinner's adapter.
     * onItemSelected reads them with the spinner position, so each one must change whenever its
     * adapter is replaced.
     */
    ArrayList<CONNTYPE> connectionList = new ArrayList<>();
    ArrayList<ZONE> zoneList = new ArrayList<>();
    ArrayList<LOCALITY> localityList = new ArrayList<>();
    ArrayList<CityModel> cityList = new ArrayList<>();
    ArrayList<LEADTYPE> leadTypeList = new ArrayList<>();
    /**
     * Stays null until a GETCITYLOCALITY reply with RESP_CODE 0 arrives. The zone and city
     * branches of onItemSelected read its CITY and LOCALITY lists to filter the cascading
     * spinners.
     */
    CityLocalityModel cityLocalityModel = null;
    /**
     * Hold the current selections: the city name, the locality name, the connection code and the
     * lead TYPECODE. An empty string means nothing is chosen, and validation rejects that before
     * submission.
     */
    String CITY = "",LOCALITY = "",CONN_CODE = "",lead_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before callNetworkForCity, because the fetch uses progressView and
        // errorView, which initView creates and looks up. initListeners binds the spinners before
        // any adapter is attached to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_referral);
        oDatabase = new TinyDB(EmployeeReferralActivity.this);
        oGson = new Gson();
        mContext = EmployeeReferralActivity.this;
        oDispatcher = EmployeeReferralActivity.this;
        initView();
        setupActionBar();
        initListeners();
        callNetworkForCity();
    }

    /**
     * Besides attaching listeners, this looks up all five spinners. They share this activity as
     * their listener, and onItemSelected tells them apart by view id.
     */
    private void initListeners() {
        zone = (MaterialSpinner) findViewById(R.id.zone);
        city = (MaterialSpinner) findViewById(R.id.City);
        locality = (MaterialSpinner) findViewById(R.id.locality);
        connectionType = (MaterialSpinner) findViewById(R.id.connection_type);
         referralType = (MaterialSpinner) findViewById(R.id.referral_type);
        zone.setOnItemSelectedListener(this);
        city.setOnItemSelectedListener(this);
        locality.setOnItemSelectedListener(this);
        connectionType.setOnItemSelectedListener(this);
        referralType.setOnItemSelectedListener(this);
    }

    private void initView() {
        // The progress dialog cannot be cancelled, so it blocks the screen until onResultReceived
        // dismisses it for either request.
        progressView = new ProgressDialog(EmployeeReferralActivity.this, R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
         name = (MaterialEditText) findViewById(R.id.name);
         number = (MaterialEditText) findViewById(R.id.number);
         email = (MaterialEditText) findViewById(R.id.email);
         address = (MaterialEditText) findViewById(R.id.address);
         remark = (MaterialEditText) findViewById(R.id.remark);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        errorView = (LinearLayout) findViewById(R.id.errorView);
        refreshView = (AppCompatButton) findViewById(R.id.refreshView);
        errorDrawable = (ImageView) findViewById(R.id.errorDrawable);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        submit_btn.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow acts like the back key and adds a slide-out animation.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is not null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_referral));

        ActionBar actionBar = getSupportActionBar();
        // The custom view must be set before actionBarLogo is looked up, because that image comes
        // from this layout and not from the activity layout.
        actionBar.setCustomView(R.layout.customlayout);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        ImageView logo = (ImageView) findViewById(R.id.actionBarLogo);
        // Tapping the logo opens the referral history
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent my_referral_details = new Intent(EmployeeReferralActivity.this,EmployeeReferralHistoryActivity.class);
                startActivity(my_referral_details);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A submit tap sends the request only when validation passes, and validation shows its own
        // message when it fails. The refresh button sits in the error panel and simply repeats the
        // initial data fetch.
        switch (view.getId()) {
            case R.id.submit_btn:
                if(validation(view)){
                    callNetworkForSubmission(view);
                }
                break;
            case R.id.refreshView:
                callNetworkForCity();
                break;
        }
    }

    /**
     * When offline, the error panel appears with its refresh button and nothing is sent. When
     * online, the panel is hidden, the progress dialog is shown, and the request is built from the
     * USER_UID stored in TinyDB. The GETCITYLOCALITY tag routes the reply to the matching branch
     * of onResultReceived.
     */
    private void callNetworkForCity() {
        try {
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                errorView.setVisibility(View.GONE);
                String uuid = oDatabase.getString("USER_UID");
                progressView.show();
                new Processor(oDispatcher, RequestSource.GETCITYLOCALITY).execute(API.getCityLocality(uuid));
            } else {
                errorView.setVisibility(View.VISIBLE);
                Commons.displayError(errorView, errorDrawable, ErrorCode.INTERNET, errorMessage, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The keyboard is hidden only when a view is passed in. If there is no network, this shows a
     * red dialog instead of the full-screen error panel, so the filled form stays visible.
     */
    private void callNetworkForSubmission(View view) {
        try {
            if(view!=null)
            Commons.hideSoftKeyboard(EmployeeReferralActivity.this, view);
            if (Commons.isNetworkAvailable(getApplicationContext())) {
                errorView.setVisibility(View.GONE);
                String uuid = oDatabase.getString("USER_UID");
                String name1 = name.getText().toString().trim();
                String number1 = number.getText().toString().trim();
                String email1 = email.getText().toString().trim();
                // City and locality are sent as the display names picked in the spinners, while
                // connection and referral type are sent as codes.
                String city1 = CITY.trim();
                String locality1 = LOCALITY.trim();
                String connCode = CONN_CODE.trim();
                String referType =lead_type.trim();
                String address1 = address.getText().toString().trim();
                String remark1 = remark.getText().toString().trim();
                progressView.show();
                // The argument order matters: address and remark follow the connection code, and
                // the user id comes before the referral type.
                new Processor(oDispatcher, RequestSource.SALESLEADREFERAL).execute(API.salesLeadReferal(name1,number1,email1,
                        city1,locality1,connCode,address1,remark1,uuid,referType));
            } else {
                ResponseDialog(EmployeeReferralActivity.this,
                        getResources().getString(R.string.INTERNET_NOT_AVAILABLE),"Error");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a snackbar and returns
     * false, so only one message appears at a time. For example, with referral and connection
     * types chosen but the name blank, the user sees "Please Enter Name" and nothing about later
     * fields.
     */
    private boolean validation(View view) {
        if(lead_type.trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please choose Referral Type.");
            return false;
        }
        else if (CONN_CODE.trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please choose Connection Type.");
            return false;
        }
        else if(name.getText().toString().trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please Enter Name");
            return false;
        }
        else if(number.getText().toString().trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please Enter Contact Number");
            return false;
        }
        else if(number.getText().toString().trim().length()!=Config.MOBILE_NUMBER_LENGTH){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please Enter valid Contact Number");
            return false;
        }
        else if(email.getText().toString().trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please Enter Email ID");
            return false;
        }
        else if(!Commons.isValidEmailAddress(email.getText().toString().trim())){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please Enter valid Email ID");
            return false;
        }
        else if(CITY.trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please choose Zone and City");
            return false;
        }
        else if (LOCALITY.trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please choose Locality.");
            return false;
        }
        else if(address.getText().toString().trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please enter Address");
            return false;
        }
        else if(remark.getText().toString().trim().isEmpty()){
            Commons.displaySnackbar(EmployeeReferralActivity.this,view,"Please enter Remarks");
            return false;
        }
        return true;
    }

    /**
     * Dispatcher requires this callback; the body is left empty.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Each branch dismisses the progress dialog first, so the dialog never stays over the result.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case SALESLEADREFERAL:
                try {
                    if (progressView.isShowing()) progressView.dismiss();
                    // An empty reply or one carrying errorCode ends in a red dialog. Otherwise the
                    // first element of the Response array decides the outcome: for example,
                    // {"Response":[{"RESP_CODE":0,"RESP_MSG":"Saved"}]} shows a green "Success"
                    // dialog, and closing it leaves the screen. Any other code shows RESP_MSG in
                    // red. If RESP_CODE is missing, no dialog is shown.
                    if (result == null || result.isEmpty())
                        ResponseDialog(EmployeeReferralActivity.this, getResources().getString(R.string.INVALID_RESPONSE), "Error");
                    else {
                        JSONObject oJsonObject = new JSONObject(result);
                        if (oJsonObject.has("errorCode")) {
                            ResponseDialog(EmployeeReferralActivity.this,
                                    oJsonObject.getString("errorMessage"), "Error");
                        } else if (oJsonObject.has("Response")) {
                            JSONArray aResponse = oJsonObject.getJSONArray("Response");
                            JSONObject oResponse = aResponse.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                int RESP_CODE = oResponse.getInt("RESP_CODE");
                                String RESP_MSG = oResponse.getString("RESP_MSG");
                                if (RESP_CODE == 0) {
                                    errorView.setVisibility(View.GONE);
                                    ResponseDialog(EmployeeReferralActivity.this, RESP_MSG, "Success");
                                } else {
                                    errorView.setVisibility(View.GONE);
                                    ResponseDialog(EmployeeReferralActivity.this, RESP_MSG, "Error");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    ResponseDialog(EmployeeReferralActivity.this, e.getMessage(), "Error");
                } catch (NullPointerException e) {
                    ResponseDialog(EmployeeReferralActivity.this, e.getMessage(), "Error");
                } catch (Exception e) {
                    ResponseDialog(EmployeeReferralActivity.this, e.getMessage(), "Error");
                }
                break;
            case GETCITYLOCALITY:
                try {
                    if (progressView.isShowing()) progressView.dismiss();
                    // Every list and the model are cleared before parsing, so a failed reload
                    // leaves no data from an earlier reply for onItemSelected to read.
                    zoneList.clear();connectionList.clear();cityList.clear();localityList.clear();leadTypeList.clear();cityLocalityModel = null;
                    if (result == null || result.isEmpty()) {
                        errorView.setVisibility(View.VISIBLE);
                        Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                    } else {
                        JSONObject oJsonObject = new JSONObject(result);
                        if (oJsonObject.has("errorCode")) {
                            oJsonObject.getString("errorMessage");
                            Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                        } else if (oJsonObject.has("CONN_TYPE")) {
                            JSONArray aResponse = oJsonObject.getJSONArray("CONN_TYPE");
                            JSONObject oResponse = aResponse.getJSONObject(0);
                            if (oResponse.has("RESP_CODE")) {
                                int RESP_CODE = oResponse.getInt("RESP_CODE");
                                oResponse.getString("RESP_MSG");
                                // Gson parses the whole reply object into the model before the
                                // code is checked. The model is kept only when RESP_CODE is 0.
                                CityLocalityModel model = oGson.fromJson(oJsonObject.toString(), CityLocalityModel.class);
                                if (RESP_CODE == 0) {
                                    errorView.setVisibility(View.GONE);
                                    cityLocalityModel = model;
                                    // Each spinner is filled only when its list is present and not
                                    // empty. A missing list leaves that spinner as it was.
                                    if (cityLocalityModel.getCONNTYPE() != null && cityLocalityModel.getCONNTYPE().size() != 0)
                                        setConnectionTypeAdapter(cityLocalityModel.getCONNTYPE());
                                    if (cityLocalityModel.getZONE() != null && cityLocalityModel.getZONE().size() != 0)
                                        setZoneAdapter(cityLocalityModel.getZONE());
                                    if (cityLocalityModel.getLEADTYPE() != null && cityLocalityModel.getLEADTYPE().size() != 0)
                                        setLeadAdapter(cityLocalityModel.getLEADTYPE());

                                } else {
                                    errorView.setVisibility(View.VISIBLE);
                                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                                }
                            }
                        }
                    }
                } catch (JSONException | NullPointerException e) {
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                } catch (Exception e) {
                    errorView.setVisibility(View.VISIBLE);
                    Commons.displayError(errorView, errorDrawable, ErrorCode.EXCEPTION, errorMessage, getString(R.string.INVALID_RESPONSE));
                }
                break;
        }
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * Copies the lead types into leadTypeList in the same order the adapter shows them, so a
     * spinner position maps to the right TYPECODE. ArrayAdapter labels each row with the item's
     * toString.
     */
    private void setLeadAdapter(List<LEADTYPE> leadtype) {
        leadTypeList.clear();
        for (int i=0; i<leadtype.size(); i++) {
            leadTypeList.add(leadtype.get(i));
        }
        ArrayAdapter<LEADTYPE> lead_type_adapter1 = new ArrayAdapter<LEADTYPE>(this, android.R.layout.simple_spinner_item, leadtype);
        lead_type_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        referralType.setAdapter(lead_type_adapter1);
        referralType.setPaddingSafe(0, 0, 0, 0);
        referralType.setVisibility(View.VISIBLE);
    }

    /**
     * Works like setLeadAdapter: connectionList mirrors the adapter order, so a position gives the
     * CODE to store in CONN_CODE.
     */
    private void setConnectionTypeAdapter(List<CONNTYPE> coneType) {
        connectionList.clear();
        for (int i=0; i<coneType.size(); i++) {
            connectionList.add(coneType.get(i));
        }
        ArrayAdapter<CONNTYPE> connection_type_adapter = new ArrayAdapter<CONNTYPE>(this, android.R.layout.simple_spinner_item, coneType);
        connection_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionType.setAdapter(connection_type_adapter);
        connectionType.setPaddingSafe(0, 0, 0, 0);
        connectionType.setVisibility(View.VISIBLE);
    }

    /**
     * Works the same way for zones: zoneList mirrors the adapter, and a zone selection then builds
     * the city list from it.
     */
    private void setZoneAdapter(List<ZONE> zoneArray) {
        zoneList.clear();
        for (int i=0; i<zoneArray.size(); i++) {
            zoneList.add(zoneArray.get(i));
        }
        ArrayAdapter<ZONE> zone_adapter = new ArrayAdapter<ZONE>(this, android.R.layout.simple_spinner_item, zoneArray);
        zone_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zone.setAdapter(zone_adapter);
        zone.setPaddingSafe(0, 0, 0, 0);
        zone.setVisibility(View.VISIBLE);
    }

    /**
     * The Head text is both the dialog title and the colour switch: exactly "Error" gives a red
     * header, and any other value gives a green one. Its click handler also uses Head to decide
     * whether to leave the screen.
     */
    public void ResponseDialog(Context mContext, String responseMessage, final String Head)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.success_dialog, null);
        builder.setView(view);
        // builder.show both builds and displays the dialog. It is then made non-cancellable, so
        // only the dismiss text can close it.
        final AlertDialog show = builder.show();
        show.setCancelable(false);
        RelativeLayout head_background = (RelativeLayout) view.findViewById(R.id.head_background);
        if(Head.equals("Error"))
            head_background.setBackgroundColor(mContext.getResources().getColor(R.color.cpb_red));
        else
            head_background.setBackgroundColor(mContext.getResources().getColor(R.color.cpb_green));
        TextView dialog_head = (TextView) view.findViewById(R.id.dialog_head);
        TextView response_text = (TextView) view.findViewById(R.id.response_text);
        dialog_head.setText(Head);
        response_text.setText(responseMessage);
        TextView dismiss = (TextView) view.findViewById(R.id.b_action_dismiss);
        // On success, dismissing the dialog also leaves the screen
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                if(!Head.equals("Error")){
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.City:
                if(position>=0){
                    // Keeps the city name for submission and rebuilds localityList from the model,
                    // keeping only localities whose city code matches the chosen city's code. For
                    // example, a city with code C1 keeps only localities with city code C1. A new
                    // adapter is then shown.
                    CityModel cityModel = cityList.get(position);
                    CITY = cityModel.getNAME();
                    localityList.clear();
                    for (int i=0; i<cityLocalityModel.getLOCALITY().size(); i++) {
                        if(cityLocalityModel.getLOCALITY().get(i).getCityCode().equals(cityModel.getCode()))
                            localityList.add(cityLocalityModel.getLOCALITY().get(i));
                    }
                    ArrayAdapter<LOCALITY> locality_adapter = new ArrayAdapter<LOCALITY>(this, android.R.layout.simple_spinner_item, localityList);
                    locality_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    locality.setAdapter(locality_adapter);
                    locality.setPaddingSafe(0, 0, 0, 0);
                    locality.setVisibility(View.VISIBLE);

                }else{
                    locality.setVisibility(View.GONE);
                    CITY = "";
                }
                break;
            case R.id.zone:
                if(position>=0){
                    // Rebuilds cityList with the model's cities whose ZONE equals the chosen zone.
                    // The locality spinner is hidden until a city in the new list is picked.
                    ZONE zoneModel = zoneList.get(position);
                    cityList.clear();
                    for (int i=0; i<cityLocalityModel.getCITY().size(); i++) {
                        if(cityLocalityModel.getCITY().get(i).getZONE().equals(zoneModel.getZONE()))
                            cityList.add(cityLocalityModel.getCITY().get(i));
                    }
                    ArrayAdapter<CityModel> city_adapter = new ArrayAdapter<CityModel>(this, android.R.layout.simple_spinner_item, cityList);
                    city_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    city.setAdapter(city_adapter);
                    city.setPaddingSafe(0, 0, 0, 0);
                    city.setVisibility(View.VISIBLE);
                    locality.setVisibility(View.GONE);
                }else{
                    locality.setVisibility(View.GONE);
                }
                break;
            case R.id.connection_type:
                if(position>=0){
                    // The connection spinner stores the item's CODE, the locality spinner stores
                    // the name, and the referral spinner stores the TYPECODE. These are the forms
                    // that validation and submission read.
                    CONN_CODE = connectionList.get(position).getCODE();
                }else{
                    CONN_CODE = "";
                }
                break;
            case R.id.locality:
                if(position>=0){
                    LOCALITY = localityList.get(position).getNAME();
                }else{
                    LOCALITY = "";
                }
                break;
            case R.id.referral_type:
                if(position>=0){
                    lead_type = leadTypeList.get(position).getTYPECODE();
                }else{
                    lead_type = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is empty, so every stored selection keeps its last value when a spinner reports nothing
     * selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
