/*
 * Shows a form for entering a CAF record, fills its district and city pickers from a server list,
 * submits the form, and uploads a camera photo tagged with the entered CAF number. On creation,
 * initializeUserInterface binds the views and starts the city request. Every server reply comes
 * back through onResultReceived, which switches on the RequestSource and parses either an
 * errorCode/errorMessage object or a Response array whose first element carries RESP_CODE.
 * alCityDataSource is filled by the city reply and later read by setCityData and getCityCode, so
 * the city list must arrive before picking works. triggerInterrupt puts the buttons back in a
 * usable state after any failure.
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
 * The fragment is its own Dispatcher, so the Processor and PostProcessor tasks it starts report
 * back into onResultReceived. It is also the click listener for the submit button, the image
 * button and both picker fields, and onClick tells them apart by view id.
 */
public class AddSalebBackup extends Fragment implements Dispatcher ,View.OnClickListener{

    /**
     * Passed to startActivityFromFragment and checked again in onActivityResult; the two must
     * match or the captured photo is ignored.
     */
    public static final int REQUEST_IMAGE_CAPTURE =10014 ;
    View mRootView;
    ProgressBar progressView;
    TextView errorView;
    ImageView errorDrawable;
    TextView errorMessage;
    LinearLayout layout;
    Gson oGson;
    public static AddSalebBackup newInstance() {return new AddSalebBackup(); }

    //dispatcher instance
    Dispatcher oDispatcher;

    //Context instance
    Context oContext;

    //DB declaration
    TinyDB oDatabase;

    //ui elements
    MaterialEditText CAFNum,PlanName,CustomerName,ContactNum,DistrictChoose,CityChoose,Remarks;

    //button
    CircularProgressButton SubmitBtn,bActionUpdateImage;

    /**
     * alDistrict and alCity collect the raw non-empty names, duplicates included; uniqueDistrict
     * and uniqueCity hold the de-duplicated lists that the picker dialog shows.
     */
    ArrayList<String> alDistrict = new ArrayList<>();
    ArrayList<String> alCity = new ArrayList<>();
    ArrayList<String> uniqueDistrict = new ArrayList<>();
    /**
     * Stays empty until a district is picked, so opening the city picker first shows an empty
     * list.
     */
    ArrayList<String> uniqueCity = new ArrayList<>();

    //city datasource
    ArrayList<City> alCityDataSource= new ArrayList<>();

    /**
     * Holds the picker dialog currently on screen, so the item-click and close-button listeners
     * can dismiss it; dialog() replaces it each time it runs.
     */
    AlertDialog alertDialog;

    /**
     * Set when submit or the image button is pressed. onActivityResult reads it to tag the upload,
     * so the upload uses the number as it was at that press, not any later edit; clearfields
     * empties it.
     */
    String strCafNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        mRootView = inflater.inflate(R.layout.fragment_mini_caf,null);
        initializeUserInterface();
        // Needed for onCreateOptionsMenu to be called and add the refresh item.
        setHasOptionsMenu(true);
        return mRootView;
    }

    /**
     * Binds views, wires listeners and immediately requests the city list. The refresh menu item
     * calls it again, which re-binds the same root view and issues a new request; the result
     * handler then clears the old city and district lists.
     */
    void initializeUserInterface(){
        oDispatcher = this;
        oContext = getActivity();

        oDatabase = new TinyDB(oContext);

        layout =  mRootView.findViewById(R.id.form_view);
        progressView = mRootView.findViewById(R.id.progressView);
        errorView =  mRootView.findViewById(R.id.errorView);
        errorMessage = mRootView.findViewById(R.id.errorMessage);
        errorDrawable = mRootView.findViewById(R.id.errorDrawable);

        CAFNum =  mRootView.findViewById(R.id.caf_number);
        PlanName =  mRootView.findViewById(R.id.plan_name);
        CustomerName =  mRootView.findViewById(R.id.cust_name);
        ContactNum =  mRootView.findViewById(R.id.contact_number);
        DistrictChoose =  mRootView.findViewById(R.id.choose_district);
        CityChoose =  mRootView.findViewById(R.id.choose_city);
        Remarks =  mRootView.findViewById(R.id.remarks);
        SubmitBtn =  mRootView.findViewById(R.id.b_action_submit);
        bActionUpdateImage = mRootView.findViewById(R.id.b_action_update_image);

        // The picker fields cannot take focus, so a tap reaches onClick and opens the list dialog
        // instead of a keyboard; their text only ever comes from a dialog pick.
        DistrictChoose.setFocusable(false);
        CityChoose.setFocusable(false);

        //GSON
        oGson = new Gson();

        SubmitBtn.setOnClickListener(this);
        // Indeterminate mode lets the button show an ongoing-progress animation while a request
        // runs, instead of a measured percentage.
        SubmitBtn.setIndeterminateProgressMode(true);
        bActionUpdateImage.setOnClickListener(this);
        bActionUpdateImage.setIndeterminateProgressMode(true);

        DistrictChoose.setOnClickListener(this);
        CityChoose.setOnClickListener(this);

        //calling method to get city and district data
        try {
            // The checked exceptions from building the request URL are shown in errorView rather
            // than thrown out of view creation.
            getCitylist();
        } catch (MalformedURLException e) {
            Commons.dispatchError(errorView,"MalformedURLException");
        } catch (URISyntaxException e) {
            Commons.dispatchError(errorView, "URISyntaxException");
        }

    }

    /**
     * With a network, this hides the form, shows the spinner and starts a Processor tagged
     * CITY_LIST; the CITY_LIST case in onResultReceived hides the spinner and shows the form
     * again. Without a network, only an error is shown.
     */
    void getCitylist() throws MalformedURLException, URISyntaxException {
        if(Commons.isNetworkAvailable(oContext)) {
            layout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            new Processor(oDispatcher, RequestSource.CITY_LIST).execute(API.fCityList());
        }else{
            Commons.dispatchError(errorView,getString(R.string.INTERNET_NOT_AVAILABLE));
        }
    }

    /**
     * No-op; this fragment consumes only the raw-string callback.
     */
    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    /**
     * Each case expects either an object with errorCode and errorMessage, or a Response array
     * whose element 0 holds RESP_CODE, where 0 means success.
     */
    @Override
    public void onResultReceived(RequestSource from, String result) {
        switch (from){
            case CITY_LIST:
                try{
                    // The spinner is hidden before any check, so it never stays visible, even when
                    // parsing throws.
                    progressView.setVisibility(View.GONE);
                    // The form is made visible again only in the else branch, so an empty reply
                    // leaves it hidden with an error until a refresh.
                    if(result == null || result.isEmpty()){
                        Commons.dispatchError(errorView,"Invalid Response !! Please Refresh");
                    }else{
                        layout.setVisibility(View.VISIBLE);
                        JSONObject cityResponse = new JSONObject(result);

                        //check for errorCode
                        if(cityResponse.has("errorCode")){
                            String errorMsg = cityResponse.getString("errorMessage");
                            Commons.displayTastyToast(oContext, 1, errorMsg);
                        }else if(cityResponse.has("Response")){

                            JSONArray oResponseList = cityResponse.getJSONArray("Response");

                            // Element 0 is read as metadata, and the loop below, starting at index
                            // 0, also turns that same element into a City.
                            JSONObject oMetadata = oResponseList.getJSONObject(0);

                            if(oMetadata.has("RESP_CODE")){

                                int _response_code = oMetadata.getInt("RESP_CODE");

                                // A nonzero code leaves the lists from any earlier load untouched.
                                if(_response_code !=0){
                                    Commons.dispatchError(errorView,"");
                                }else{
                                    // Cleared so a refresh does not append duplicates to the
                                    // previous load.
                                    alCityDataSource.clear();
                                    alDistrict.clear();

                                    // Each Response object is deserialized with Gson; a Response
                                    // of three objects yields three City entries.
                                    for(int i=0;i<oResponseList.length();i++){
                                        String city_object = oResponseList.getJSONObject(i).toString();
                                        City  oCity = oGson.fromJson(city_object,City.class);
                                        alCityDataSource.add(oCity);
                                    }

                                    if(alCityDataSource.size() > 0){
                                        //filling up list data

                                        for(int i=0;i<alCityDataSource.size();i++){
                                            String DISTRICT = alCityDataSource.get(i).getDISTRICT();
                                            // Entries with an empty district are skipped; a null
                                            // district throws a NullPointerException, which is
                                            // caught below.
                                            if (!DISTRICT.isEmpty()) alDistrict.add(DISTRICT);
                                        }

                                        if(alDistrict.size() > 0){
                                            // De-duplicates, so ["North","South","North"] gives
                                            // two choices; uniqueDistrict is replaced only when at
                                            // least one district was found.
                                            uniqueDistrict = (ArrayList<String>) Commons.getUniqueArrayList(alDistrict);
                                        }else{
                                            Commons.dispatchError(errorView,getString(R.string.STATE_NOT_FOUND));
                                        }

                                    }else{
                                        Commons.dispatchError(errorView,getString(R.string.NO_DATA_FOUND));
                                    }
                                }
                            }
                        }
                    }
                }catch(JSONException e){
                    // Each catch shows a tagged message in errorView; if parsing failed before the
                    // form was unhidden, the form stays hidden.
                    Commons.dispatchError(errorView,"JSONException Caught@CITY_LIST");
                }catch(NullPointerException e){
                    Commons.dispatchError(errorView,"NullPointerException Caught@CITY_LIST");
                }catch(Exception e){
                    Commons.dispatchError(errorView,"Exception Caught@CITY_LIST");
                }
                break;
            // A malformed reply lands in one of the catch blocks below; every failure path goes
            // through triggerInterrupt, which also re-enables the pickers disabled in submitdata.
            case SUBMIT_CAF:
                try{
                    JSONObject oJson = new JSONObject(result);

                    //check for error
                    if(oJson.has("errorCode")){
                        String errorMsg = oJson.getString("errorMessage");
                        triggerInterrupt(from,errorMsg);
                    }else if(oJson.has("Response")){
                        JSONArray oResponseList = oJson.getJSONArray("Response");
                        JSONObject oMetadata = oResponseList.getJSONObject(0);
                        if(oMetadata.has("RESP_CODE")) {
                            int resp_code = oMetadata.getInt("RESP_CODE");
                            String resp_message = oMetadata.getString("RESP_MSG");

                            // A nonzero code shows a fixed message, not the server's RESP_MSG.
                            if(resp_code != 0){
                                triggerInterrupt(from,"Submission failed!");
                            }else{
                                // Clears the form before the button shows complete. uniqueCity is
                                // not touched, so the city picker still offers the last district's
                                // cities.
                                clearfields();
                                SubmitBtn.setProgress(Config.COMPLETE_PROGRESS);
                                // The success message is shown as a snackbar; the pickers are
                                // re-enabled and the submit button resets after
                                // Config.POST_DELAY_TIME.
                                DistrictChoose.setEnabled(true);
                                CityChoose.setEnabled(true);
                                Commons.displaySnackbar(oContext, mRootView, resp_message);
                                // The delay keeps the complete state visible for
                                // Config.POST_DELAY_TIME before the button returns to normal.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SubmitBtn.setProgress(Config.RESET_PROGRESS);
                                    }
                                },Config.POST_DELAY_TIME);
                            }
                        }
                    }

                }catch (JSONException e){
                    triggerInterrupt(from,"JSONException Caught@CAF");
                } catch (NullPointerException npe){
                    triggerInterrupt(from,"NullPointerException Caught@CAF");
                } catch (Exception e){
                    triggerInterrupt(from,"Exception Caught@CAF");
                }
                break;

            // Unlike SUBMIT_CAF, an empty or null reply is rejected before parsing, and a nonzero
            // code shows the server's RESP_MSG.
            case UPLOAD_VISIT_IMAGE:
                if(result == null || result.isEmpty()){
                    triggerInterrupt(from,getString(R.string.INVALID_RESPONSE));
                    break;
                }else {
                    //parse json
                    try{
                        JSONObject oJson = new JSONObject(result);
                        //check for error
                        if(oJson.has("errorCode")){
                            String errorMsg = oJson.getString("errorMessage");
                            triggerInterrupt(from,errorMsg);
                        }else if(oJson.has("Response")){
                            JSONArray oResponseList = oJson.getJSONArray("Response");
                            JSONObject oMetadata = oResponseList.getJSONObject(0);
                            if(oMetadata.has("RESP_CODE")) {
                                int resp_code = oMetadata.getInt("RESP_CODE");
                                String resp_message = oMetadata.getString("RESP_MSG");

                                if(resp_code != 0){
                                    triggerInterrupt(from,resp_message);
                                }else{
                                    // onActivityResult made the button non-clickable; it becomes
                                    // clickable again only when the delayed reset runs.
                                    bActionUpdateImage.setCompleteText(getString(R.string.upload_success));
                                    bActionUpdateImage.setProgress(Config.COMPLETE_PROGRESS);
                                    //reset progress
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bActionUpdateImage.setClickable(true);
                                            bActionUpdateImage.setProgress(Config.RESET_PROGRESS);
                                        }
                                    },Config.POST_DELAY_TIME);
                                }
                            }
                        }
                    }catch (JSONException e){
                        triggerInterrupt(from,"JSONException Caught@UploadImage");
                    } catch (NullPointerException npe){
                        triggerInterrupt(from,"NullPointerException Caught@UploadImage");
                    } catch (Exception e){
                        triggerInterrupt(from,"Exception Caught@UploadImage");
                    }
                }
                break;
        }
    }

    /**
     * Left empty; the requests started here report through onResultReceived.
     */
    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String result) {

    }

    /**
     * Empties all seven inputs and strCafNumber, but none of the city or district lists.
     */
    void clearfields(){
        strCafNumber = "";
        CAFNum.setText("");
        PlanName.setText("");
        CustomerName.setText("");
        ContactNum.setText("");
        DistrictChoose.setText("");
        CityChoose.setText("");
        Remarks.setText("");
    }

    @Override
    public void onResetCustomerSelection() {
        //NA
    }

    /**
     * Builds a searchable single-choice list dialog. The click handler compares title to pick the
     * field to fill, so callers must pass exactly "Choose District" or "Choose City"; any other
     * title just dismisses the dialog.
     */
    void dialog(final ArrayList<String> uniqueData, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rowView;
        rowView = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);

        TextView heading = rowView.findViewById(R.id.detail_head);
        EditText search = rowView.findViewById(R.id.search_text);

        // Sorts the caller's list in place, and callers pass the fields themselves, so
        // uniqueDistrict and uniqueCity stay sorted afterwards.
        Collections.sort(uniqueData);
        final ArrayAdapter Adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,uniqueData);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Each keystroke runs ArrayAdapter's built-in filter, which keeps entries whose
                // text, or one of whose words, starts with the typed text, ignoring case.
                Adapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });

        final ListView listView =  rowView.findViewById(R.id.dialog_ListView);
        ImageButton imgButton =  rowView.findViewById(R.id.close);

        heading.setText(title);
        listView.setAdapter(Adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // position is resolved through parent, so it refers
                                                // to the filtered list on screen, not the index in
                                                // uniqueData.
                                                if(title.equals("Choose District")){
                                                    // Picking a district rebuilds uniqueCity for that
                                                    // district and clears the city field.
                                                    DistrictChoose.setText(parent.getItemAtPosition(position).toString());
                                                    CityChoose.setText("");
                                                    setCityData(parent.getItemAtPosition(position).toString());
                                                }else if(title.equals("Choose City")){
                                                    CityChoose.setText(parent.getItemAtPosition(position).toString());
                                                }
                                                // Every pick closes the dialog through the field set
                                                // below, which is assigned before the dialog is
                                                // shown and so before any click can occur.
                                                alertDialog.dismiss();
                                            }

                                        });
        builder.setView(rowView);

        alertDialog = builder.create();

        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Rebuilds the city choices for one district. When no non-empty city matches, uniqueCity is
     * emptied.
     */
    void setCityData(String strDistrict){

        // For example, entries (North, Alpha), (North, "") and (South, Beta) with district North
        // give alCity [Alpha] and uniqueCity [Alpha].
        alCity.clear();

        for(int i=0;i<alCityDataSource.size();i++){
            String DISTRICT = alCityDataSource.get(i).getDISTRICT();
            // Districts are matched by exact string, the same text the picker put into the
            // district field.
            if(DISTRICT.equals(strDistrict)){
                String CITY_NAME = alCityDataSource.get(i).getCITY_NAME();
                if (!CITY_NAME.isEmpty()) alCity.add(CITY_NAME);
            }
        }

        if(alCity.size() > 0){
            uniqueCity = (ArrayList<String>) Commons.getUniqueArrayList(alCity);
        }else{
            // A fresh empty list ensures a district with no cities shows an empty picker rather
            // than the previous district's cities.
            uniqueCity = new ArrayList<>();
        }
    }

    /**
     * Returns the code of the last entry in the chosen district whose name matches, or an empty
     * string when none match. Names are compared exactly, including case and spaces.
     */
    String getCityCode(String mcity){
        String strCityCode="";
        // There is no break, so a later match overwrites an earlier one; with (North, Alpha, c1)
        // and (South, Alpha, c2) and district North, the result is c1.
        for(int i=0;i<alCityDataSource.size();i++){
            String CITY_NAME = alCityDataSource.get(i).getCITY_NAME();
            if(CITY_NAME.equals(mcity)
                    && alCityDataSource.get(i).getDISTRICT().equals(DistrictChoose.getText().toString())){
                strCityCode = alCityDataSource.get(i).getCITY_CODE();
            }
        }
        return strCityCode;
    }

    /**
     * Checks run in order: location enabled, then network, then each field. The first empty field
     * shows its message and stops. Only the CAF number is trimmed, so any other field containing
     * just spaces passes.
     */
    void submitdata() throws MalformedURLException, URISyntaxException {

        oDatabase.getString("USER_UID");
        // The stored mobile number is sent with the submission.
        String str_Mobile = oDatabase.getString("MOBILE_NO");

        if(Commons.isLocationEnabled(getActivity())) {
            //network check
            if (Commons.isNetworkAvailable(oContext)) {

                if (CAFNum.getText().toString().trim().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Fill CAF Number");
                } else if (PlanName.getText().toString().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Fill Plan");
                } else if (CustomerName.getText().toString().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Fill Customer Name");
                } else if (ContactNum.getText().toString().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Fill Contact Number");
                } else if (DistrictChoose.getText().toString().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Choose District");
                } else if (CityChoose.getText().toString().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Choose City");
                } else if (Remarks.getText().toString().equals("")) {
                    Commons.displaySnackbar(oContext, mRootView, "Please Fill Remarks");
                } else {
                    // Both names come from the pickers, so they normally match an entry; with no
                    // match, an empty code is sent.
                    String CityCode = getCityCode(CityChoose.getText().toString());

                    errorView.setVisibility(View.GONE);
                    SubmitBtn.setProgress(Config.UPDATE_PROGRESS);
                    // The pickers stay disabled while the request is in flight, until its
                    // result arrives.
                    DistrictChoose.setEnabled(false);
                    CityChoose.setEnabled(false);
                    //execute async task

                    strCafNumber = CAFNum.getText().toString();
                    // The result arrives in the SUBMIT_CAF case. Latitude and longitude come from
                    // TinyDB with 0.0 as the default, so when nothing is stored both are sent as
                    // "0.0".
                    new Processor(oDispatcher, RequestSource.SUBMIT_CAF)
                            .execute(API.fSubmitCAF
                                    (strCafNumber, PlanName.getText().toString(), ContactNum.getText().toString(),
                                            CityCode, str_Mobile,
                                            CustomerName.getText().toString(),
                                            Remarks.getText().toString(),
                                            String.valueOf(oDatabase.getDouble("getLatitude", 0.0)),
                                            String.valueOf(oDatabase.getDouble("getLongitude", 0.0))));
                }
            } else {
                // Without a network, only errorView changes; the button and pickers are left as
                // they were.
                Commons.dispatchError(errorView, getString(R.string.INTERNET_NOT_AVAILABLE));
            }
        }else{
            // With location off, a snackbar is shown along with a dialog that cannot be cancelled.
            // Enable asks MainActivity.mRefresher to refresh; Close or Back finishes the host
            // activity.
            Commons.displaySnackbar(getActivity(), mRootView, "Please enable Location Services!");

            //show location disabled dialog
            new android.app.AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(getString(R.string.app_name) + " says,")
                    .setMessage(getString(R.string.LOCATION_ACCESS_DENIED))
                    .setPositiveButton(getString(R.string.enable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //calling dashboard refresher
                            MainActivity.mRefresher.refresh();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            getActivity().finish();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {

                            // Returns true for every key, so the dialog handles none of them
                            // itself; only Back dismisses it and finishes the activity.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                arg0.dismiss();
                                getActivity().finish();
                            }
                            return true;
                        }
                    })
                    .show();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.b_action_submit:
                try {
                    submitdata();
                } catch (MalformedURLException e) {
                    Commons.dispatchError(errorView,"MalformedURLException");
                } catch (URISyntaxException e) {
                    Commons.dispatchError(errorView, "URISyntaxException");
                }
                break;
            case R.id.b_action_update_image:
                //capture visit image for the entered CAF number
                strCafNumber = CAFNum.getText().toString().trim();
                if(strCafNumber.equals("")){
                    Commons.displaySnackbar(oContext,mRootView,"Please Fill CAF Number");
                }else{
                    capturePicture();
                }
                break;
            case R.id.choose_district:
                dialog(uniqueDistrict, "Choose District");
                break;
            case R.id.choose_city:
                dialog(uniqueCity, "Choose City");
                break;
        }
    }

    /**
     * Shows the message in errorView, then puts the button for that source into the interrupt
     * state, makes it clickable and resets it after Config.POST_DELAY_TIME. For SUBMIT_CAF it also
     * re-enables the pickers disabled in submitdata; for CITY_LIST only the message is shown.
     */
    private void triggerInterrupt(RequestSource from,String ErrorMessage){
        Commons.dispatchError(errorView,ErrorMessage);
        switch (from){
            case SUBMIT_CAF:
                SubmitBtn.setProgress(Config.INTERRUPT_PROGRESS);
                SubmitBtn.setClickable(true);
                DistrictChoose.setEnabled(true);
                CityChoose.setEnabled(true);
                //reset progress
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SubmitBtn.setProgress(Config.RESET_PROGRESS);
                    }
                },Config.POST_DELAY_TIME);
                break;
            case UPLOAD_VISIT_IMAGE:
                bActionUpdateImage.setProgress(Config.INTERRUPT_PROGRESS);
                bActionUpdateImage.setClickable(true);
                //reset progress
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bActionUpdateImage.setProgress(Config.RESET_PROGRESS);
                    }
                },Config.POST_DELAY_TIME);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the refresh item, which requires the setHasOptionsMenu call in onCreateView.
        inflater.inflate(R.menu.menu_refresh,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With a network, refresh hides the error and reruns initializeUserInterface, which
        // fetches the city list again. It returns true so the event is not passed on.
        if (id == R.id.menu_refresh) {
            if(Commons.isNetworkAvailable(oContext)){
                errorView.setVisibility(View.GONE);
                initializeUserInterface();
            }else{
                Commons.displaySnackbar(oContext,mRootView,getString(R.string.INTERNET_NOT_AVAILABLE));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void capturePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Launches only when some activity can handle image capture; otherwise nothing happens and
        // no message is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Started through the host activity on behalf of this fragment, so the result comes
            // back to this fragment's onActivityResult with REQUEST_IMAGE_CAPTURE.
            getActivity().startActivityFromFragment(this,takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_IMAGE_CAPTURE){
            if(resultCode == Activity.RESULT_OK){
                // Without an output URI, the capture intent returns a small thumbnail bitmap in
                // the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                //resizing image
                Bitmap resizedBmp = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(), false);
                String strBase64 = Commons.getBitMapAsString(resizedBmp);
                if(Commons.isNetworkAvailable(oContext)){
                    // The button stops responding to taps until the success reset or
                    // triggerInterrupt makes it clickable again.
                    bActionUpdateImage.setProgress(Config.UPDATE_PROGRESS);
                    bActionUpdateImage.setClickable(false);
                    // Sent by POST with strCafNumber used in two parameters; the reply is handled
                    // in the UPLOAD_VISIT_IMAGE case.
                    new PostProcessor(oDispatcher,RequestSource.UPLOAD_VISIT_IMAGE).execute(API.fUpdateVisitImageAPI(), API.fUpdateVisitImageParams("MC" +strCafNumber,strCafNumber,strBase64,"V"));
                }else{
                    triggerInterrupt(RequestSource.UPLOAD_VISIT_IMAGE,getString(R.string.INTERNET_NOT_AVAILABLE));
                }

            }else{
                // Any non-OK result, such as a cancelled capture, is reported through
                // triggerInterrupt with the failed-attach message.
                triggerInterrupt(RequestSource.UPLOAD_VISIT_IMAGE,getString(R.string.FAILED_TO_ATTACH));
            }
        }
    }
}
