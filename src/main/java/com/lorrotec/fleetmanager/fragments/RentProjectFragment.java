/*
 * Drives a cascading form that records a rent status for a site and posts it to a server. When the
 * view is created, one masters request is sent; its circle, zone, city, site-type and status lists
 * are parsed into the fragment's lists. Picking a circle filters zones by circle code, a zone
 * filters cities by zone code, and a city fills the site-type and status spinners. Picking a site
 * type sends a second request, whose site records fill the site-ID spinner and detail block. Both
 * request results are handled in onResultReceived, keyed by the RequestSource given to each
 * Processor. The chosen codes live in string fields that start empty; validateData checks them in
 * order before postSiteData sends a JSON body through Retrofit, optionally with a camera image
 * converted to text.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.ApiInterface;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.backend.RetrofitService;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetSiteData;
import com.lorrotec.fleetmanager.model.RentCircle;
import com.lorrotec.fleetmanager.model.RentCities;
import com.lorrotec.fleetmanager.model.RentSiteStatus;
import com.lorrotec.fleetmanager.model.RentSiteTypes;
import com.lorrotec.fleetmanager.model.RentZones;
import com.lorrotec.fleetmanager.model.ResponseAttReg;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentProjectFragment extends Fragment implements  Dispatcher, AdapterView.OnItemSelectedListener, View.OnClickListener {
    TextView datetxt, image;
    MaterialSpinner circle, zone, city, site, status,siteData;
    MaterialEditText percentage, remarks;
    /**
     * Label lists backing the spinner adapters; each is cleared and refilled in the same order as
     * its model list, so a spinner position can index the model list directly.
     */
    ArrayList<String> circles = new ArrayList<>();
    ArrayList<String> zones = new ArrayList<>();
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<String> sites = new ArrayList<>();
    ArrayList<String> statusA = new ArrayList<>();
    ArrayList<String> siteDataA = new ArrayList<>();
    Button upload_btn, submit_btn;
    Gson oGson;
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    ProgressDialog progressView;
    ArrayList<RentCircle> rentCircleArrayList;
    ArrayList<RentZones> rentZonesArrayList;
    ArrayList<RentCities> rentCitiesArrayList;
    /**
     * Codes of the current selections; an empty string means "not chosen yet", which is exactly
     * what validateData tests for each one.
     */
    String zoneCode="",circleCode="",SiteCode="",cityCode="",statusCOde="",siteDataId="",statusDataName="";
    ArrayList<RentSiteTypes> rentSiteTypesArrayList;
    ArrayList<RentSiteStatus> rentSiteStatusArrayList;
    ArrayList<GetSiteData> getSiteDataArrayList;
    String strDeviceId;
    LinearLayout leyDate,siteUserDate;
    TextView reductionDate;
    TextView nameUser,sDate,eDate,address;
    ResponseAttReg responseAttReg;
    /**
     * Details of the chosen site record, copied into the detail TextViews when a site ID is
     * picked.
     */
    String siteUserName="",siteEndDate="",siteStartDate="",siteAddress="";
    /**
     * Captured image as text; empty means no image is attached, which blocks submission when the
     * status is Agreed or Refused.
     */
    private String bitmapAsString = "";
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_rent_project, container, false);
        initUI(view);
        return view;
    }

    /**
     * Binds every view, builds the shared progress dialog and registers listeners, then starts the
     * masters request; the spinners stay empty until that response is parsed.
     */
    private void initUI(View view) {
        oDatabase = new TinyDB(getActivity());
        oGson = new Gson();
        // Processor receives this reference, so its results come back into onResultReceived below.
        oDispatcher = this;
        // Device id stored in TinyDB under "deviceId"; it is sent with every request this screen
        // makes.
        strDeviceId = oDatabase.getString("deviceId");
        circle = (MaterialSpinner) view.findViewById(R.id.circle);
        zone = (MaterialSpinner) view.findViewById(R.id.zone);
        city = (MaterialSpinner) view.findViewById(R.id.city);
        site = (MaterialSpinner) view.findViewById(R.id.site);
        status = (MaterialSpinner) view.findViewById(R.id.status);
        siteData = (MaterialSpinner) view.findViewById(R.id.siteData);
        upload_btn = (Button) view.findViewById(R.id.upload_btn);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        percentage = (MaterialEditText) view.findViewById(R.id.percentage);
        remarks = (MaterialEditText) view.findViewById(R.id.remarks);
        datetxt = (TextView) view.findViewById(R.id.datetxt);
        image = (TextView) view.findViewById(R.id.image);
        reductionDate = (TextView) view.findViewById(R.id.reductionDate);
        nameUser = (TextView) view.findViewById(R.id.name);
        sDate = (TextView) view.findViewById(R.id.sDate);
        eDate = (TextView) view.findViewById(R.id.eDate);
        address = (TextView) view.findViewById(R.id.address);
        leyDate = (LinearLayout) view.findViewById(R.id.leyDate);
        siteUserDate= (LinearLayout) view.findViewById(R.id.siteUserDate);
        //Init ProgressView
        progressView = new ProgressDialog(getActivity(),R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so the user cannot touch the form while a request is running; each
        // result handler dismisses it.
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        // All six spinners share one listener; onItemSelected tells them apart by view id.
        zone.setOnItemSelectedListener(this);
        circle.setOnItemSelectedListener(this);
        city.setOnItemSelectedListener(this);
        site.setOnItemSelectedListener(this);
        siteData.setOnItemSelectedListener(this);
        status.setOnItemSelectedListener(this);
        upload_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        reductionDate.setOnClickListener(this);
        getFinRentSiteStatusMasters();
    }


//get_All Details from this APi
    private void getFinRentSiteStatusMasters() {
        try {
            // When offline only a toast is shown and no request is sent, so every spinner stays
            // empty.
            if (Commons.isNetworkAvailable(getActivity())) {
                progressView.show();
                new Processor(
                        oDispatcher,
                        RequestSource.getFinRentSiteStatusMasters)
                        .execute(new String[]{API.getFinRentSiteStatusMasters(strDeviceId, API.AUTH_TOKEN)});
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

//get_All SiteDetails from this APi
    private void getSiteDetails(){
        try {
            if (Commons.isNetworkAvailable(getActivity())) {
                progressView.show();
                new Processor(
                        oDispatcher,
                        RequestSource.getSiteDetails)
                        .execute(new String[]{API.getSiteDetails(circleCode,zoneCode,SiteCode,cityCode,strDeviceId, API.AUTH_TOKEN)});
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from) {
            case getFinRentSiteStatusMasters:
                try {
                    // Dismissed before parsing so the dialog closes even when parsing throws and
                    // an error dialog is shown instead.
                    progressView.dismiss();
                    // Fresh lists replace any earlier ones, so a repeated load does not append
                    // duplicates.
                    rentCircleArrayList = new ArrayList<>();
                    rentZonesArrayList = new ArrayList<>();
                    rentCitiesArrayList = new ArrayList<>();
                    rentSiteTypesArrayList = new ArrayList<>();
                    rentSiteStatusArrayList = new ArrayList<>();
                    JSONObject oJson = new JSONObject(result);
                    // A reply carrying errorCode is shown as an error dialog with its
                    // errorMessage; the lists then stay empty and no spinner is filled.
                    if (oJson.has("errorCode")) {
                        String strError = oJson.getString("errorMessage");
                        Commons.ResponseDialog(getActivity(), strError, "Error");
                    } else {
                        // getJSONArray throws JSONException when a key is missing, which drops to
                        // the error dialog below and leaves the later lists unfilled.
                        JSONArray circles=oJson.getJSONArray("Circles");
                        for (int i = 0; i < circles.length(); i++) {
                            String investagation = circles.getJSONObject(i).toString();
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto the model class.
                            RentCircle oList = oGson.fromJson(investagation, RentCircle.class);
                            rentCircleArrayList.add(oList);
                        }
                        Log.e("rentCircleArrayList",""+rentCircleArrayList.size());
                        JSONArray rentZones=oJson.getJSONArray("Zones");
                        for (int i = 0; i < rentZones.length(); i++) {
                            String investagation = rentZones.getJSONObject(i).toString();
                            RentZones oList = oGson.fromJson(investagation, RentZones.class);
                            rentZonesArrayList.add(oList);
                        }
                        Log.e("rentZonesArrayList",""+rentZonesArrayList.size());
                        JSONArray rentCities=oJson.getJSONArray("Cities");
                        for (int i = 0; i < rentCities.length(); i++) {
                            String investagation = rentCities.getJSONObject(i).toString();
                            RentCities oList = oGson.fromJson(investagation, RentCities.class);
                            rentCitiesArrayList.add(oList);
                        }
                        Log.e("rentCitiesArrayList",""+rentCitiesArrayList.size());
                        JSONArray rentSites=oJson.getJSONArray("SiteTypes");
                        for (int i = 0; i < rentSites.length(); i++) {
                            String investagation = rentSites.getJSONObject(i).toString();
                            RentSiteTypes oList = oGson.fromJson(investagation, RentSiteTypes.class);
                            rentSiteTypesArrayList.add(oList);
                        }
                        Log.e("rentSiteTypesArrayList",""+rentSiteTypesArrayList.size());
                        JSONArray rentSiteStatus=oJson.getJSONArray("SiteStatus");
                        for (int i = 0; i < rentSiteStatus.length(); i++) {
                            String investagation = rentSiteStatus.getJSONObject(i).toString();
                            RentSiteStatus oList = oGson.fromJson(investagation, RentSiteStatus.class);
                            rentSiteStatusArrayList.add(oList);
                        }
                        Log.e("rentSiteStatusArrayList",""+rentSiteStatusArrayList.size());
                        // The circle spinner is filled only after all five lists are parsed,
                        // because later selections read the zone, city, site-type and status
                        // lists.
                        setCircleAdapter();
                    }
                } catch (JSONException e) {
                    Commons.ResponseDialog(getActivity(), e.getMessage(), "Error");
                } catch (NullPointerException e) {
                    Commons.ResponseDialog(getActivity(), e.getMessage(), "Error");
                } catch (Exception e) {
                    Commons.ResponseDialog(getActivity(), e.getMessage(), "Error");
                }
                break;
            case getSiteDetails:
                try {
                    progressView.dismiss();
                    // Reset before parsing so a failed or empty reply leaves no site records from
                    // an earlier site type.
                    getSiteDataArrayList=new ArrayList<>();
                    JSONObject oJson = new JSONObject(result);
                    if (oJson.has("errorCode")) {
                        String strError = oJson.getString("errorMessage");
                        Commons.ResponseDialog(getActivity(), strError, "Error");
                    } else {
                        // A RESP_CODE of "0" means records were returned; any other code shows
                        // RESP_MSG as a toast.
                        if(oJson.getString("RESP_CODE").equalsIgnoreCase("0")){
                            JSONArray circles=oJson.getJSONArray("_sites");
                            for (int i = 0; i < circles.length(); i++) {
                                String investagation = circles.getJSONObject(i).toString();
                                GetSiteData oList = oGson.fromJson(investagation, GetSiteData.class);
                                getSiteDataArrayList.add(oList);
                            }
                            Log.e("getSiteDataArrayList",""+getSiteDataArrayList.size());
                            setSiteDataAdapter();
                        }else {
                            // With the list still empty this hides the site-ID spinner and clears
                            // siteDataId, so a site picked earlier cannot be submitted.
                            setSiteDataAdapter();
                            Toast.makeText(getActivity(), oJson.getString("RESP_MSG"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    Commons.ResponseDialog(getActivity(), e.getMessage(), "Error");
                } catch (NullPointerException e) {
                    Commons.ResponseDialog(getActivity(), e.getMessage(), "Error");
                } catch (Exception e) {
                    Commons.ResponseDialog(getActivity(), e.getMessage(), "Error");
                }
                break;
        }
    }


//Set Spinner Data in Spinner Adapter inn this case Circle
    private void setCircleAdapter() {
        // Cleared first because the same list object backs each new adapter.
        circles.clear();
        for (int i = 0; i < rentCircleArrayList.size(); i++) {
            circles.add(rentCircleArrayList.get(i).getCircle_Name());
        }
        ArrayAdapter<String> a = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, circles);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        circle.setAdapter(a);
        circle.setPaddingSafe(0, 0, 0, 0);
        circle.setSelection(1);
    }

    //Set Spinner Data in Spinner Adapter inn this case Sitedata
    private void setSiteDataAdapter() {
        siteDataA.clear();
        // With no records, the spinner is hidden and siteDataId is reset to empty so validation
        // asks for a site ID again.
        if(getSiteDataArrayList.size()>0) {
            for (int i = 0; i < getSiteDataArrayList.size(); i++) {
                // Labels are site IDs in the same order as getSiteDataArrayList, which the
                // siteData branch of onItemSelected indexes by position.
                siteDataA.add(getSiteDataArrayList.get(i).getSITE_ID());
            }
            ArrayAdapter<String> a = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, siteDataA);
            a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            siteData.setAdapter(a);
            siteData.setPaddingSafe(0, 0, 0, 0);
            siteData.setVisibility(View.VISIBLE);
        }else {
            siteData.setVisibility(View.GONE);
            siteDataId="";
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A negative position is treated in each branch as no selection.
        switch (adapterView.getId()) {
            case R.id.circle:
                if (position >= 0) {
                    // Position indexes rentCircleArrayList directly, because setCircleAdapter
                    // built the labels in that order.
                    RentCircle oORDetail = rentCircleArrayList.get(position);
                    circleCode=oORDetail.getCircle_Code();
                    zones.clear();
                    // Keeps zones whose circle code matches ignoring case; for example a circle
                    // code "C1" keeps zones coded "c1" or "C1".
                    for(int i=0;i<rentZonesArrayList.size();i++){
                        if(rentZonesArrayList.get(i).getCircle_Code().equalsIgnoreCase(oORDetail.getCircle_Code())){
                            zones.add(rentZonesArrayList.get(i).getZone_Name());
                        }
                    }
                    ArrayAdapter<String> a = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, zones);
                    a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    zone.setAdapter(a);
                    zone.setPaddingSafe(0, 0, 0, 0);
                    // Showing a new zone list hides the city spinner, so a city list from an
                    // earlier zone is not shown until a zone is picked.
                    zone.setVisibility(View.VISIBLE);
                    city.setVisibility(View.GONE);
                } else {
                    zone.setVisibility(View.GONE);
                    city.setVisibility(View.GONE);
                }
                break;
            case R.id.zone:
                if (position >= 0) {
                    cities.clear();
                    // The zone spinner holds names only, so the zone code is recovered by matching
                    // the name within the current circle; if several zones match, the last one
                    // wins.
                    String strCity = adapterView.getItemAtPosition(position).toString();
                    for(int i=0;i<rentZonesArrayList.size();i++){
                        // Matches the exact name within the selected circle.
                        if(rentZonesArrayList.get(i).getZone_Name().equals(strCity)&&rentZonesArrayList.get(i).getCircle_Code().equalsIgnoreCase(circleCode)){
                            zoneCode=rentZonesArrayList.get(i).getZone_Code();
                        }
                    }
                    // Cities are filtered by the zone code found above, ignoring case.
                    for(int i=0;i<rentCitiesArrayList.size();i++){
                        if(rentCitiesArrayList.get(i).getZone_Code().equalsIgnoreCase(zoneCode)){
                            cities.add(rentCitiesArrayList.get(i).getCity_Name());
                        }
                    }
                    ArrayAdapter<String> a = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cities);
                    a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    city.setAdapter(a);
                    city.setPaddingSafe(0, 0, 0, 0);
                    city.setVisibility(View.VISIBLE);
                    // The site spinner is hidden until a city is chosen, which rebuilds it.
                    site.setVisibility(View.GONE);
                } else {
                    city.setVisibility(View.GONE);
                    site.setVisibility(View.GONE);
                }
                break;
            case R.id.city:
                if (position >= 0) {
                    // As with zones, the city id is recovered by matching name and zone code, then
                    // turned into a string for cityCode.
                    String strCity = adapterView.getItemAtPosition(position).toString();
                    for(int i=0;i<rentCitiesArrayList.size();i++){
                        if(rentCitiesArrayList.get(i).getCity_Name().equals(strCity)&&rentCitiesArrayList.get(i).getZone_Code().equalsIgnoreCase(zoneCode)){
                            cityCode=String.valueOf(rentCitiesArrayList.get(i).getCiry_Id());
                        }
                    }
                    // Filling the site-type spinner also refills the status spinner, so both
                    // appear only once a city is chosen.
                    setSiteAdapter();
                }
                break;
            case R.id.site:
                if (position >= 0) {
                    // Position indexes rentSiteTypesArrayList, which setSiteAdapter copied in
                    // order.
                    SiteCode=rentSiteTypesArrayList.get(position).getCode();
                    // Each site-type selection sends a new site-details request with the current
                    // four codes.
                    getSiteDetails();
                }
                break;

            case R.id.siteData:
                if (position >= 0) {
                    // Position indexes getSiteDataArrayList, the list that setSiteDataAdapter read
                    // its labels from.
                    GetSiteData oSiteDetail=getSiteDataArrayList.get(position);
                    siteDataId=oSiteDetail.getSITE_ID();
                    siteUserName=oSiteDetail.getPrimary_Landlord();
                    siteStartDate=oSiteDetail.getAgr_StartDate();
                    siteEndDate=oSiteDetail.getAgr_EndDate();
                    siteAddress=oSiteDetail.getSite_Address();
                    nameUser.setText(siteUserName);
                    sDate.setText(siteStartDate);
                    eDate.setText(siteEndDate);
                    address.setText(siteAddress);
                    // The detail block becomes visible only after a site ID is selected.
                    siteUserDate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.status:
                if (position >= 0) {
                    RentSiteStatus oStatus=rentSiteStatusArrayList.get(position);
                    statusDataName=oStatus.getDescription();
                    statusCOde=oStatus.getCode();
                    // Only Agreed and Refused show the percentage and date block; for any other
                    // status both fields are emptied, so postSiteData then sends empty strings for
                    // them.
                    if(statusDataName.equalsIgnoreCase("Agreed")||statusDataName.equalsIgnoreCase("Refused")){
                        leyDate.setVisibility(View.VISIBLE);
                    }else {
                        leyDate.setVisibility(View.GONE);
                        percentage.setText("");
                        datetxt.setText("");
                    }
                }
                break;
        }
    }
//Set Site Spinner Data
    private void setSiteAdapter() {
        // Every site type is listed; this list is not filtered by circle, zone or city.
        sites.clear();
        for(int i=0;i<rentSiteTypesArrayList.size();i++){
            sites.add(rentSiteTypesArrayList.get(i).getDescription());
        }
        ArrayAdapter<String> a = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sites);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        site.setAdapter(a);
        site.setPaddingSafe(0, 0, 0, 0);
        site.setVisibility(View.VISIBLE);
        setStatusAdapter();
    }

//Set Spinner Data in Spinner Adapter inn this case Status
    private void setStatusAdapter() {
        statusA.clear();
        for(int i=0;i<rentSiteStatusArrayList.size();i++){
            statusA.add(rentSiteStatusArrayList.get(i).getDescription());
        }
        ArrayAdapter<String> a = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, statusA);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(a);
        status.setPaddingSafe(0, 0, 0, 0);
        status.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining Dispatcher callbacks have empty bodies; this screen uses only
     * onResultReceived.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }
    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    @Override
    public void onResetCustomerSelection() {

    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
//Capture Picture from Camera
    private void capturePicture() {
        // Camera capture intent; without an output location the camera returns a small bitmap in
        // the result extras.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent is launched only when some activity can handle it; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Started through the activity on this fragment's behalf, so the result is delivered
            // to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }
    //Get Response from Photo
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The "data" extra carries the captured bitmap for a capture intent sent without
                // an output location.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                // Scaled to its own width and height, producing a copy of the same size.
                Bitmap bitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);
                String bitmapAsString = Commons.getBitMapAsString(bitmap);
                Log.e("bitmapAsString", bitmapAsString);
                // The local variable shadows the field, so the field is assigned explicitly here.
                this.bitmapAsString = bitmapAsString;
                //if the bitmap string is not empty show the image label and hide the Upload button
                if (!this.bitmapAsString.equalsIgnoreCase("")) {
                    image.setVisibility(View.VISIBLE);
                    upload_btn.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.GONE);
                    upload_btn.setVisibility(View.VISIBLE);
                }
            } else {
                // A cancelled or failed capture clears any earlier image, so validation asks for
                // one again.
                this.bitmapAsString = "";
                Commons.displayTastyToast(getActivity(), 1, getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the three clickable views: the upload button opens the camera, submit validates
        // and posts, and the date label opens the date picker.
        switch (view.getId()){
            case R.id.upload_btn:
                capturePicture();
                break;
            case R.id.submit_btn:
                //Post All Data To Server
                validateData();
                break;
            case R.id.reductionDate:
                calender();
                break;
        }
    }
//Validate All Data to Post
    private void validateData() {
        if(circleCode.equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please Select Circle",Toast.LENGTH_SHORT).show();
        } else if(zoneCode.equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please Select Zone",Toast.LENGTH_SHORT).show();
        }else if(cityCode.equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please Select City",Toast.LENGTH_SHORT).show();
        }else if(SiteCode.equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please Select SiteType",Toast.LENGTH_SHORT).show();
        }else if(siteDataId.equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please Select SiteID",Toast.LENGTH_SHORT).show();
        }else if(statusCOde.equalsIgnoreCase("")){
            Toast.makeText(getActivity(),"Please Select Status",Toast.LENGTH_SHORT).show();
        }else {
            // Agreed and Refused require percentage, date, remarks and an image; every other
            // status requires only remarks.
            if(statusDataName.equalsIgnoreCase("Agreed")||statusDataName.equalsIgnoreCase("Refused")){
                // Only the percentage is trimmed, so a value of spaces counts as empty here while
                // spaces in date or remarks would pass.
                if(percentage.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Enter Percentage",Toast.LENGTH_SHORT).show();
                }else  if(datetxt.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Select Date",Toast.LENGTH_SHORT).show();
                }else  if(remarks.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Enter Remarks",Toast.LENGTH_SHORT).show();
                }else  if(bitmapAsString.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Upload Image",Toast.LENGTH_SHORT).show();
                }else {
                    postSiteData();
                }
            }else if(remarks.getText().toString().equalsIgnoreCase("")){
                Toast.makeText(getActivity(),"Please Enter Remarks",Toast.LENGTH_SHORT).show();
            }else {
                postSiteData();
            }
        }
    }
//Get Calender
    private void calender() {
        // The picker opens on the current date.
        final Calendar myCalendar = Calendar.getInstance();
        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(year, monthOfYear, dayOfMonth);
                // The picker's month is zero-based, so one is added; for example month index 2 and
                // day 5 are written as 3/5/ followed by the year.
                datetxt.setText((monthOfYear + 1) + "/" + (dayOfMonth) + "/" + year);
            }
        };
        DatePickerDialog datePickerDialog =new DatePickerDialog(getActivity(), date, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
//Post Data To Server
    private void postSiteData() {
        // Builds the submission body from the stored selection codes and the current text of the
        // input fields.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("SITE_ID", siteDataId);
        jsonObject.addProperty("STATUS", statusCOde);
        // For statuses other than Agreed and Refused, these two fields are empty because the
        // status selection cleared them.
        jsonObject.addProperty("AGR_PER_DED", percentage.getText().toString().trim());
        jsonObject.addProperty("EFF_DATE_REDUCTION", datetxt.getText().toString().trim());
        jsonObject.addProperty("FILE_UPLOAD", bitmapAsString);
        jsonObject.addProperty("REMARKS", remarks.getText().toString().trim());
        // Employee id comes from TinyDB under "EMP_ID".
        jsonObject.addProperty("INSERT_BY", oDatabase.getString("EMP_ID"));
        jsonObject.addProperty("deviceId", strDeviceId);
        jsonObject.addProperty("token", API.AUTH_TOKEN);
        // When offline nothing is sent and no message is shown.
        if (Commons.isNetworkAvailable(getActivity())) {
            progressView.show();
            // Enqueued asynchronously; the callbacks run later, after this method has returned.
            RetrofitService.createService(ApiInterface.class, API.BASE_URL_NEW_TEST1).InsertSiteRentStatusVarificationDetail(jsonObject).enqueue(new Callback<ResponseAttReg>() {
                @Override
                public void onResponse(Call<ResponseAttReg> call, Response<ResponseAttReg> response) {
                    // The reply can arrive after the fragment is detached, when getActivity would
                    // return null, so nothing is touched in that case.
                    if (!isAdded()) return;
                    // Dismissed on both response and failure so the dialog never stays up while the
                    // screen is shown.
                    progressView.dismiss();
                    try {
                        Log.e("response-success", new Gson().toJson(response.body()));
                        // For a non-2xx reply Retrofit's body() is null, so the read below throws
                        // and the user is told the submit failed.
                        responseAttReg = response.body();
                        // Success and other response codes both show the server's RESP_MSG in the
                        // same dialog.
                        if (responseAttReg.getRESP_CODE().equalsIgnoreCase("0")) {
                            Commons.alertDialogFrag(getActivity(), responseAttReg.getRESP_MSG(), getActivity());
                        }else {
                            Commons.alertDialogFrag(getActivity(), responseAttReg.getRESP_MSG(), getActivity());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ResponseAttReg> call, Throwable t) {
                    // Same detached-fragment guard as in onResponse.
                    if (!isAdded()) return;
                    progressView.dismiss();
                    try {
                        Log.e("response-error", t.toString());
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
