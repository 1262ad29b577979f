/*
 * Runs a fragment form that records a sale (CAF number, plan, customer name, contact number,
 * district, city and remarks), with an optional camera photo. On creation, initializeUserInterface
 * binds the views and getCitylist starts a CITY_LIST request through Processor. onResultReceived
 * turns the reply into alCityDataSource and a deduplicated district list for the picker dialog.
 * Picking a district narrows the city choices via setCityData. submitdata validates the fields and
 * sends SUBMIT_CAF with the city code from getCityCode. On success, an attached photo is sent as
 * UPLOAD_VISIT_IMAGE through PostProcessor, keyed by strCafNumber, so the photo upload always
 * follows a submit or is retried from the photo button; flagPhotoStatus and bitmapAsString carry
 * the photo between those steps, and triggerInterrupt restores the controls after a failure.
 */
package com.lorrotec.fleetmanager.fragments.mc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.PostProcessor;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.City;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.Config;
import com.lorrotec.fleetmanager.utils.TinyDB;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Dispatcher handed to every background request, so all replies come back through
 * onResultReceived, and as the single click listener for the submit button, the photo button and
 * both picker fields.
 */
public class AddSale extends Fragment implements Dispatcher, View.OnClickListener {

    public static AddSale newInstance() {
        return new AddSale();
    }


    View mRootView;
    Context oContext;
    /**
     * Always this fragment; stored so it can be passed to Processor and PostProcessor as the
     * callback target.
     */
    Dispatcher oDispatcher;
    Gson oGson;
    /**
     * Supplies MOBILE_NO and the stored getLatitude and getLongitude values that submitdata sends
     * with each record.
     */
    TinyDB oDatabase;

    LinearLayout layout;
    ProgressBar progressView;
    TextView errorView, errorMessage;
    ImageView errorDrawable;

    MaterialEditText CAFNum;
    MaterialEditText PlanName;
    MaterialEditText CustomerName;
    MaterialEditText ContactNum;
    MaterialEditText DistrictChoose;
    MaterialEditText CityChoose;
    MaterialEditText Remarks;
    CircularProgressButton bActionUpdateImage, SubmitBtn;

    AlertDialog alertDialog;
    /**
     * alDistrict and alCity hold raw names that may repeat; uniqueDistrict and uniqueCity are the
     * deduplicated lists the picker dialog shows, and dialog sorts them in place.
     */
    ArrayList<String> alDistrict=new ArrayList<>();
    ArrayList<String> alCity=new ArrayList<>();
    ArrayList<String> uniqueDistrict=new ArrayList<>();
    ArrayList<String> uniqueCity=new ArrayList<>();
    /**
     * Full parsed city list from the last successful CITY_LIST reply; the district list, the city
     * list and the city code lookup are all derived from it.
     */
    ArrayList<City> alCityDataSource=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mini_caf, null);
        initializeUserInterface();
        // Enables onCreateOptionsMenu, which adds the refresh item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        return mRootView;
    }

    /**
     * Called from onCreateView and again from the refresh menu item, so each refresh re-binds the
     * views, replaces the listeners and fetches the city list again; photo state and strCafNumber
     * are not touched here.
     */
    void initializeUserInterface(){
        oDispatcher = this;
        oContext = getActivity();
        oDatabase = new TinyDB(oContext);

        layout = mRootView.findViewById(R.id.form_view);
        progressView = mRootView.findViewById(R.id.progressView);
        errorView = mRootView.findViewById(R.id.errorView);
        errorMessage = mRootView.findViewById(R.id.errorMessage);
        errorDrawable = mRootView.findViewById(R.id.errorDrawable);
        CAFNum=mRootView.findViewById(R.id.caf_number);
        PlanName=mRootView.findViewById(R.id.plan_name);
        CustomerName=mRootView.findViewById(R.id.cust_name);
        ContactNum=mRootView.findViewById(R.id.contact_number);
        DistrictChoose=mRootView.findViewById(R.id.choose_district);
        CityChoose=mRootView.findViewById(R.id.choose_city);
        Remarks=mRootView.findViewById(R.id.remarks);
        SubmitBtn=mRootView.findViewById(R.id.b_action_submit);
        bActionUpdateImage=mRootView.findViewById(R.id.b_action_update_image);

        // Because these two fields cannot take focus, they cannot be typed into; a tap reaches
        // onClick instead, which opens the picker, so their text only ever comes from the list.
        DistrictChoose.setFocusable(false);
        CityChoose.setFocusable(false);

        oGson=new Gson();

        SubmitBtn.setOnClickListener(this);
        // Indeterminate mode makes the in-progress state show as a spinner rather than a
        // percentage, since no request reports partial progress.
        SubmitBtn.setIndeterminateProgressMode(true);

        bActionUpdateImage.setOnClickListener(this);
        bActionUpdateImage.setIndeterminateProgressMode(true);

        DistrictChoose.setOnClickListener(this);
        CityChoose.setOnClickListener(this);

        // The checked exceptions come from building the request URL in API; they are shown in
        // errorView rather than rethrown.
        try {
            getCitylist();
        } catch (MalformedURLException e) {
            Commons.dispatchError(errorView,"MalformedURLException");
        } catch (URISyntaxException e) {
            Commons.dispatchError(errorView,"URISyntaxException");
        }
    }

    /**
     * Hides the form and shows the spinner until the CITY_LIST branch of onResultReceived swaps
     * them back; when offline, only an error is shown and the form's visibility is left as it was.
     */
    void getCitylist() throws MalformedURLException, URISyntaxException {
        if (Commons.isNetworkAvailable(oContext)) {
            layout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.CITY_LIST).execute(API.fCityList());
        }else{
            Commons.dispatchError(errorView,getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    @Override
    public void onResultReceived(RequestSource from, String result){
        switch (from) {
            case CITY_LIST:
                try {
                    progressView.setVisibility(View.GONE);
                    if (result != null && !result.isEmpty()) {
                        // The form becomes visible for any non-empty reply, including a server
                        // error, so the user can still retry from the refresh menu.
                        layout.setVisibility(View.VISIBLE);
                        JSONObject oMainObject = new JSONObject(result);
                        if(oMainObject.has("errorCode")){
                            String errMessage = oMainObject.getString("errorMessage");
                            Commons.displayTastyToast(oContext,1,errMessage);
                        } else if(oMainObject.has("Response")){
                            JSONArray oRespArray = oMainObject.getJSONArray("Response");

                            // Getting the first JSONObject from the JSONArray
                            JSONObject oChildObject = oRespArray.getJSONObject(0);
                            if (oChildObject.has("RESP_CODE")) {
                                int errCode = oChildObject.getInt("RESP_CODE");
                                if (errCode == 0) {
                                    // Both lists are cleared first so that a refresh replaces the
                                    // previous data instead of appending to it.
                                    alCityDataSource.clear();
                                    alDistrict.clear();
                                    // Every array element, including the first one whose RESP_CODE
                                    // was just checked, is turned back into text and mapped onto
                                    // City by Gson.
                                    for(int i=0;i<oRespArray.length();i++){
                                        String oCustomerObj = oRespArray.getJSONObject(i).toString();
                                        City oCity=oGson.fromJson(oCustomerObj,City.class);
                                        alCityDataSource.add(oCity);
                                    }
                                    if (alCityDataSource.size()>0)
                                    {
                                        for(int j=0; j<alCityDataSource.size(); j++){
                                            String strDistrict = alCityDataSource.get(j).getDISTRICT();
                                            // Blank district names are skipped. For example,
                                            // districts "A", "A", "B" and "" give alDistrict = [A,
                                            // A, B], which getUniqueArrayList reduces to the two
                                            // names A and B. A null district would throw and land
                                            // in the NullPointerException catch.
                                            if(!strDistrict.isEmpty()){
                                                alDistrict.add(strDistrict);
                                            }
                                        }
                                        if(alDistrict.size()>0){
                                            uniqueDistrict = Commons.getUniqueArrayList(alDistrict);
                                        }else{
                                            Commons.dispatchError(errorView,getString(R.string.STATE_NOT_FOUND));
                                        }
                                    }else{
                                        Commons.dispatchError(errorView,getString(R.string.NO_DATA_FOUND));
                                    }
                                }else{
                                    // A non-zero RESP_CODE is reported with an empty message.
                                    Commons.dispatchError(errorView,"");
                                }
                            }
                        }
                    }
                    else {
                        Commons.dispatchError(errorView,"Invalid Response !! Please Refresh");
                    }
                } catch (JSONException e) {
                    Commons.dispatchError(errorView,"JSONException Caught@CITY_LIST");
                } catch (NullPointerException e) {
                    Commons.dispatchError(errorView,"NullPointerException Caught@CITY_LIST");
                } catch (Exception e) {
                    Commons.dispatchError(errorView,"Exception Caught@CITY_LIST");
                }
                break;

            // There is no null check here; a null or malformed reply ends in one of the catches
            // below, and those call triggerInterrupt to unlock the form.
            case SUBMIT_CAF:
                try{
                    JSONObject oMainObject = new JSONObject(result);
                    if (oMainObject.has("errorCode")) {
                        String errMessage = oMainObject.getString("errorMessage");
                        triggerInterrupt(from, errMessage);
                    } else if (oMainObject.has("Response")) {
                        JSONArray oRespArray = oMainObject.getJSONArray("Response");

                        // Getting the first JSONObject from the JSONArray
                        JSONObject oChildObject = oRespArray.getJSONObject(0);

                        if (oChildObject.has("RESP_CODE")) {
                            int errCode = oChildObject.getInt("RESP_CODE");
                            // RESP_MSG must be present even on success; if it is missing,
                            // getString throws and the catch treats the submit as failed.
                            String errMessage = oChildObject.getString("RESP_MSG");

                            if (errCode == 0) {
                                // Shows the completed state, then returns the button to idle after
                                // POST_DELAY_TIME.
                                SubmitBtn.setProgress(Config.COMPLETE_PROGRESS);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SubmitBtn.setProgress(Config.RESET_PROGRESS);
                                    }
                                }, Config.POST_DELAY_TIME);

                                // With a photo attached, the form stays locked and filled until
                                // the upload reply arrives, and the upload is keyed by the
                                // strCafNumber captured in submitdata.
                                if(flagPhotoStatus == 1){
                                    if (Commons.isNetworkAvailable(oContext)) {
                                        Commons.displayTastyToast(oContext,0,getString(R.string.update_success));
                                        bActionUpdateImage.setProgress(Config.UPDATE_PROGRESS);
                                        new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(),
                                                API.fUpdateVisitImageParams("MC"+strCafNumber, strCafNumber, bitmapAsString, "V"));
                                    }else{
                                        // Going through triggerInterrupt sets flagPhotoStatus to
                                        // 2, so the next tap on the photo button retries the
                                        // upload instead of taking a new picture.
                                        triggerInterrupt(RequestSource.UPLOAD_VISIT_IMAGE,getString(R.string.INTERNET_NOT_AVAILABLE));
                                    }
                                }else{
                                    // Without a photo, the record is complete, so the form is
                                    // cleared and both buttons become clickable again.
                                    clearfields();
                                }
                            }else{
                                triggerInterrupt(from, "Submission failed!");
                            }
                        }
                    }
                }catch (JSONException e) {
                    triggerInterrupt(from,"JSONException Caught@CAF");
                } catch (NullPointerException e) {
                    triggerInterrupt(from,"NullPointerException Caught@CAF");
                } catch (Exception e) {
                    triggerInterrupt(from,"Exception Caught@CAF");
                }
                break;

            case UPLOAD_VISIT_IMAGE:
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject oMainObject = new JSONObject(result);
                        if (oMainObject.has("errorCode")) {
                            String errMessage = oMainObject.getString("errorMessage");
                            triggerInterrupt(from, errMessage);
                        } else if (oMainObject.has("Response")) {
                            JSONArray oRespArray = oMainObject.getJSONArray("Response");

                            // Getting the first JSONObject from the JSONArray
                            JSONObject oChildObject = oRespArray.getJSONObject(0);

                            if (oChildObject.has("RESP_CODE")) {
                                int errCode = oChildObject.getInt("RESP_CODE");
                                String errMessage = oChildObject.getString("RESP_MSG");

                                // Photo state is reset at once so that a later tap starts a fresh
                                // capture; the visible reset of the buttons and fields waits for
                                // POST_DELAY_TIME so the success label can be seen.
                                if (errCode == 0) {
                                    bActionUpdateImage.setCompleteText(getString(R.string.upload_success));
                                    bActionUpdateImage.setProgress(Config.COMPLETE_PROGRESS);
                                    flagPhotoStatus = 0;
                                    bitmapAsString = "";
                                    bActionUpdateImage.setIdleText(getString(R.string.add_photo));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SubmitBtn.setClickable(true);
                                            SubmitBtn.setProgress(Config.RESET_PROGRESS);
                                            // Restores the label that the next successful capture
                                            // shows, because onActivityResult moves the button to
                                            // its complete state.
                                            bActionUpdateImage.setCompleteText(getString(R.string.photo_added));
                                            clearfields();
                                            bActionUpdateImage.setClickable(true);
                                            bActionUpdateImage.setProgress(Config.RESET_PROGRESS);
                                        }
                                    }, Config.POST_DELAY_TIME);
                                }else{
                                    // triggerInterrupt sets flagPhotoStatus to 2 and keeps
                                    // bitmapAsString and strCafNumber, so a retry resends the same
                                    // photo for the same record. SubmitBtn stays unclickable until
                                    // an upload succeeds.
                                    triggerInterrupt(from, errMessage);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        triggerInterrupt(from,"JSONException Caught@UploadImage");
                    } catch (NullPointerException e) {
                        triggerInterrupt(from,"NullPointerException Caught@UploadImage");
                    } catch (Exception e) {
                        triggerInterrupt(from,"Exception Caught@UploadImage");
                    }
                }else{
                    triggerInterrupt(from,getString(R.string.INVALID_RESPONSE));
                }
                break;
            default:

        }
    }

    /**
     * Set when a submit is sent and read by both the chained upload and a retry from the photo
     * button; cleared only by clearfields.
     */
    String strCafNumber;
    /**
     * Resets the inputs and unlocks every control that submitdata locked. flagPhotoStatus and
     * bitmapAsString are left alone; the upload success path resets those.
     */
    void clearfields(){
        strCafNumber="";
        CAFNum.setText("");
        PlanName.setText("");
        CustomerName.setText("");
        ContactNum.setText("");
        DistrictChoose.setText("");
        CityChoose.setText("");
        Remarks.setText("");
        DistrictChoose.setEnabled(true);
        CityChoose.setEnabled(true);
        SubmitBtn.setClickable(true);
        bActionUpdateImage.setClickable(true);
    }

    /**
     * Shows a searchable single-choice list. purpose is both the title and the selector for which
     * field a pick fills, so callers must pass exactly "Choose District" or "Choose City". alData
     * is sorted in place, which reorders uniqueDistrict or uniqueCity themselves.
     */
    void dialog(ArrayList<String> alData, final String purpose){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);
        TextView txtTitle=(TextView)layout.findViewById(R.id.detail_head);
        EditText userInput = (EditText)layout.findViewById(R.id.search_text);
        Collections.sort(alData);
        final ArrayAdapter<String> Adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, alData);
        userInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Uses the ArrayAdapter's built-in filter, so the list narrows as the user types
                // in the search box.
                Adapter.getFilter().filter(s);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView dialogListView = (ListView)layout.findViewById(R.id.dialog_ListView);
        ImageButton btnClose=(ImageButton)layout.findViewById(R.id.close);
        txtTitle.setText(purpose);

        dialogListView.setAdapter(Adapter);
        dialogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if(purpose.equals("Choose District")){
                    // The item is read from parent rather than from alData, so it matches the row
                    // the user tapped even after the list has been filtered.
                    DistrictChoose.setText(parent.getItemAtPosition(position).toString());
                    // Choosing a district refreshes the city choices and clears the current
                    // CityChoose text.
                    CityChoose.setText("");
                    setCityData(parent.getItemAtPosition(position).toString());
                }else if(purpose.equals("Choose City")){
                    CityChoose.setText(parent.getItemAtPosition(position).toString());
                }
                alertDialog.dismiss();
            }
        });
        builder.setView(layout);
        // Kept in a field so that the item listener and the close button can both dismiss the
        // dialog; it is assigned before show(), so neither can fire before it exists.
        alertDialog = builder.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Keeps the non-empty city names whose district equals SelectedDistrict exactly. When none
     * match, uniqueCity is not reassigned and keeps its earlier contents.
     */
    void setCityData(String SelectedDistrict){
        alCity.clear();
        for(int k=0; k<alCityDataSource.size(); k++){
            if(alCityDataSource.get(k).getDISTRICT().equals(SelectedDistrict)){
                String strTown = alCityDataSource.get(k).getCITY_NAME();
                if(!strTown.isEmpty()){
                    alCity.add(strTown);
                }
            }
        }
        if(alCity.size()>0){
            uniqueCity = Commons.getUniqueArrayList(alCity);
        }
    }

    /**
     * Matches on city name within the chosen district. If several entries share a name, the last
     * one in the list wins. If nothing matches, this returns "".
     */
    String getCityCode(String SelectedCityname){
        // The district comes from DistrictChoose's current text, so this must run before
        // clearfields empties that field.
        String SelectedCityCode="";
        for(int k=0; k<alCityDataSource.size(); k++){
            if(alCityDataSource.get(k).getCITY_NAME().equals(SelectedCityname)
                    && alCityDataSource.get(k).getDISTRICT().equals(DistrictChoose.getText().toString())){
                SelectedCityCode=alCityDataSource.get(k).getCITY_CODE();
            }
        }
        return SelectedCityCode;
    }

    /**
     * Checks run in a fixed order: location services, then network, then each field from top to
     * bottom, and only the first failure is reported. Only the CAF number is trimmed, so a plan or
     * name made of spaces passes the check. Missing stored coordinates default to 0 and are sent
     * as "0.0".
     */
    void submitdata() throws MalformedURLException, URISyntaxException {
        String strMobile, strLatitude, strLongitude, strCustName,
                strCustNum, strPlan, strCityName, strCityCode,
                strRemark;

        oDatabase.getString("USER_UID");
        strMobile = oDatabase.getString("MOBILE_NO");
        strLatitude = String.valueOf(oDatabase.getDouble("getLatitude", 0));
        strLongitude = String.valueOf(oDatabase.getDouble("getLongitude", 0));

        if (Commons.isLocationEnabled(getActivity())) {
            if (Commons.isNetworkAvailable(oContext)) {
                if(CAFNum.getText().toString().trim().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Fill CAF Number");
                }
                else if(PlanName.getText().toString().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Fill Plan");
                }
                else if(CustomerName.getText().toString().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Fill Customer Name");
                }
                else if(ContactNum.getText().toString().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Fill Contact Number");
                }
                else if(DistrictChoose.getText().toString().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Choose District");
                }
                else if(CityChoose.getText().toString().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Choose City");
                }
                else if(Remarks.getText().toString().equals("")){
                    Commons.displaySnackbar(oContext,mRootView, "Please Fill Remarks");
                }
                else{
                    strCustName = CustomerName.getText().toString();
                    strPlan = PlanName.getText().toString();
                    strCustNum = ContactNum.getText().toString();
                    strCityName = CityChoose.getText().toString();
                    strCityCode = getCityCode(strCityName);
                    strRemark = Remarks.getText().toString();
                    // Locks the pickers and both buttons while the request runs; either
                    // triggerInterrupt or clearfields unlocks them again.
                    errorView.setVisibility(View.GONE);
                    SubmitBtn.setProgress(Config.UPDATE_PROGRESS);
                    DistrictChoose.setEnabled(false);
                    CityChoose.setEnabled(false);
                    strCafNumber = CAFNum.getText().toString();
                    SubmitBtn.setClickable(false);
                    bActionUpdateImage.setClickable(false);
                    // A pending photo is labelled as waiting, since it is only sent after the
                    // submit reply comes back with RESP_CODE 0.
                    if(flagPhotoStatus == 1){
                        bActionUpdateImage.setIdleText(getString(R.string.waiting_for_upload));
                    }
                    bActionUpdateImage.setProgress(Config.RESET_PROGRESS);
                    // The city code can be "" when the chosen city has no match in
                    // alCityDataSource; it is sent as it is.
                    new Processor(oDispatcher, RequestSource.SUBMIT_CAF).execute(API.fSubmitCAF(strCafNumber, strPlan,
                            strCustNum, strCityCode, strMobile,strCustName, strRemark,strLatitude,strLongitude));
                }
            }else{
                Commons.dispatchError(errorView,getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }else{
            // With location off, the user cannot dismiss the dialog by tapping outside it. The
            // enable button calls MainActivity.mRefresher.refresh(), while the close button or the
            // back key dismisses the dialog and finishes the host activity.
            Commons.displaySnackbar(getActivity(),mRootView, "Please enable Location Services!");
            new android.app.AlertDialog.Builder(getActivity()).setCancelable(false)
                    .setTitle(getString(R.string.app_name) + " says,").setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                    .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.mRefresher.refresh();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                            // Returns true for every key, so the dialog consumes all key events,
                            // and back is handled only by the branch above.
                            return true;
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_action_submit:
                try {
                    submitdata();
                } catch (MalformedURLException e) {
                    Commons.dispatchError(errorView,"MalformedURLException");
                } catch (URISyntaxException e) {
                    Commons.dispatchError(errorView,"URISyntaxException");
                }
                break;
            case R.id.choose_district:
                // Before CITY_LIST has loaded, or before a district is chosen for the city picker,
                // these lists are empty and the dialog shows no rows.
                dialog(uniqueDistrict,"Choose District");
                break;
            case R.id.choose_city:
                dialog(uniqueCity,"Choose City");
                break;
            case R.id.b_action_update_image:
                errorView.setVisibility(View.GONE);
                Log.e("isPhotoAttached",""+flagPhotoStatus);
                bActionUpdateImage.setProgress(Config.RESET_PROGRESS);
                // 0: no photo, 1: photo attached, 2: upload failed and can be retried
                switch (flagPhotoStatus){
                    case 0:
                        capturePicture();
                        break;
                    case 1:
                        // A second tap on an attached photo discards it instead of opening the
                        // camera again.
                        bitmapAsString = "";
                        flagPhotoStatus=0;
                        bActionUpdateImage.setIdleText(getString(R.string.add_photo));
                        bActionUpdateImage.setProgress(Config.RESET_PROGRESS);
                        break;
                    case 2:
                        // Retry path: it resends the kept bitmapAsString under the strCafNumber of
                        // the record that was already submitted.
                        if (Commons.isNetworkAvailable(oContext)) {
                            bActionUpdateImage.setProgress(Config.UPDATE_PROGRESS);
                            new PostProcessor(oDispatcher, RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(),
                                    API.fUpdateVisitImageParams("MC"+strCafNumber, strCafNumber, bitmapAsString, "V"));
                        }else{
                            triggerInterrupt(RequestSource.UPLOAD_VISIT_IMAGE,getString(R.string.INTERNET_NOT_AVAILABLE));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Shows err and then unlocks the controls tied to the failed request. A failed submit shows
     * the interrupt state briefly and then resets. A failed upload keeps its interrupt state and
     * sets flagPhotoStatus to 2, so the photo button becomes a retry button.
     */
    private void triggerInterrupt(RequestSource requestSource, String err){
        Commons.dispatchError(errorView,err);
        switch (requestSource) {
            case SUBMIT_CAF:
                SubmitBtn.setProgress(Config.INTERRUPT_PROGRESS);
                SubmitBtn.setClickable(true);
                bActionUpdateImage.setClickable(true);
                DistrictChoose.setEnabled(true);
                CityChoose.setEnabled(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubmitBtn.setProgress(Config.RESET_PROGRESS);
                    }
                }, Config.POST_DELAY_TIME);
                break;
            case UPLOAD_VISIT_IMAGE:
                bActionUpdateImage.setProgress(Config.INTERRUPT_PROGRESS);
                bActionUpdateImage.setClickable(true);
                flagPhotoStatus = 2;
            default:
                break;
        }
    }

    /**
     * No-op; this fragment handles all of its request replies in onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    /**
     * No-op; this form has no customer selection to reset.
     */
    @Override
    public void onResetCustomerSelection() {

    }

    /**
     * No-op; both onDataReceived overloads ignore customer data.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    /**
     * Refresh re-runs initializeUserInterface, which fetches the city list again; when offline, it
     * only shows a snackbar. The item is consumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_refresh:
                if (Commons.isNetworkAvailable(oContext)) {
                    errorView.setVisibility(View.GONE);
                    initializeUserInterface();
                } else {
                    Commons.displaySnackbar(oContext, mRootView,getString(R.string.INTERNET_NOT_AVAILABLE));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE. Starting the camera through the
     * activity with this fragment routes the result back to onActivityResult here.
     */
    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityFromFragment(this, takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 10014;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Bitmap btmp = (Bitmap) extras.get("data");
                btmp = Bitmap.createScaledBitmap(btmp, btmp.getWidth(), btmp.getHeight(), false);
                bitmapAsString = Commons.getBitMapAsString(btmp);
                flagPhotoStatus = 1;
                bActionUpdateImage.setProgress(Config.COMPLETE_PROGRESS);
            }
            else {
                // A cancelled or failed capture leaves no photo attached, so the next tap on the
                // photo button opens the camera again.
                flagPhotoStatus = 0;
                bitmapAsString = "";
                Commons.displayTastyToast(oContext,1,getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }

    /**
     * Starts at 0. onActivityResult sets it to 1, triggerInterrupt sets it to 2 after an upload
     * failure, and a discard or a successful upload sets it back to 0.
     */
    private int flagPhotoStatus;
    /**
     * Encoded photo from Commons.getBitMapAsString; it is "" whenever no photo is attached.
     */
    private String bitmapAsString = "";

}
