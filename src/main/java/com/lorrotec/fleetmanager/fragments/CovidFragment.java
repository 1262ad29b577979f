/*
 * Records the user's Covid-19 status, plus a report date when the status is "Positive", and sends
 * it to the backend. initUi binds the views and wires this class as spinner listener, click
 * listener and dispatcher. The spinner choice is kept in status, and the date picker writes into
 * datetxt. Submit runs validation, then submitApi, which starts a Processor request tagged
 * COVIDSTATUS. The server reply comes back through onResultReceived, which parses it and shows the
 * first response message.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.model.CovidResp;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CovidFragment extends Fragment implements Dispatcher, AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Root of the inflated layout; initUi looks every widget up through it, so it must be set
     * before initUi runs.
     */
    View view;
    MaterialSpinner covid_status;
    TextView datetxt , reductionDate;
    /**
     * status holds the text of the current spinner item and starts empty until the spinner reports
     * a selection.
     */
    String currentDate , status = "";
    /**
     * Container for the report-date row, shown only while "Positive" is selected.
     */
    LinearLayout leyDate;
    Button submit_btn;
    /**
     * Points at this fragment, so Processor results are delivered back to onResultReceived here.
     */
    Dispatcher oDispatcher;
    TinyDB oDatabase;
    Gson oGson;
    List<CovidResp> covidResps;
    ProgressDialog progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_covid, container, false);
        // Runs after the inflate above because every findViewById call inside it goes through
        // view.
        initUi();
        return view;
    }

    private void initUi() {
        oDatabase = new TinyDB(getActivity());
        oDispatcher = this;
        oGson = new Gson();
        leyDate = view.findViewById(R.id.leyDate);
        covid_status = view.findViewById(R.id.covid_status);
        datetxt = view.findViewById(R.id.datetxt);
        reductionDate = view.findViewById(R.id.reductionDate);
        submit_btn = view.findViewById(R.id.submit_btn);
        long yourmilliseconds = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM , yyyy");
        currentDate = sdf.format(yourmilliseconds);
        covid_status.setOnItemSelectedListener(this);
        reductionDate.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // Spinner entries come from the covidArr resource; validation treats the entry "Covid-19
        // Status" as no real choice.
        String[] items = getResources().getStringArray(R.array.covidArr);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        covid_status.setAdapter(adapter);
        covid_status.setPaddingSafe(0,0,0,0);

        // Non-cancelable spinner dialog shown while a request runs and dismissed when the
        // COVIDSTATUS reply arrives.
        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // Only the status spinner is handled; the chosen text is stored for validation and the
        // request, and it toggles the date row.
        if (adapterView.getId() == R.id.covid_status) {
            status = adapterView.getItemAtPosition(index).toString();
            if (status.equalsIgnoreCase("Positive")){
                leyDate.setVisibility(View.VISIBLE);
            }else {
                leyDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Opens a date picker that starts on today's date and writes the picked date into datetxt as
     * month/day/year.
     */
    private void calender() {
        Calendar cal = Calendar.getInstance();
        final int  year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dateListner = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
                cal.set(selectedYear, monthOfYear, dayOfMonth);
                // DatePicker months are zero-based, hence the +1: picking 5 March 2021 gives
                // monthOfYear 2 and the text "3/5/2021".
                datetxt.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + selectedYear);
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateListner, year, month, day);
        datePickerDialog.show();
    }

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
    public void onResultReceived(RequestSource from, String result) {
        // Only COVIDSTATUS replies are handled; other sources are ignored.
        switch (from) {
            case COVIDSTATUS:
                try {
                    // Dismissed before parsing, so the progress dialog closes even when the reply
                    // fails to parse.
                    progressView.dismiss();
                    covidResps = new ArrayList<>();
                    JSONObject jresponse = new JSONObject(result);
                    // The reply must be a JSON object whose "Response" array holds objects that
                    // Gson maps onto CovidResp.
                    JSONArray jArry = jresponse.getJSONArray("Response");
                    for (int i = 0; i < jArry.length(); i++){
                        JSONObject jObject = jArry.getJSONObject(i);
                        String respMain = jObject.toString();
                        CovidResp arrayRow = oGson.fromJson(respMain, CovidResp.class);
                        covidResps.add(arrayRow);
                    }
                    // Only the first entry decides the outcome: RESP_CODE "0" shows RESP_MSG in an
                    // alert dialog, and any other code shows it as a toast. An empty array makes
                    // get(0) throw, and the generic catch below then shows it in an error dialog.
                    if (covidResps.get(0).getRESP_CODE().equalsIgnoreCase("0")){
                        Commons.alertDialogFrag(getActivity(), covidResps.get(0).getRESP_MSG(), getActivity());
                    }else {
                        Toast.makeText(getActivity(), covidResps.get(0).getRESP_MSG(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException ex) {
                    Commons.ResponseDialog(getActivity(), ex.getMessage(), "Error");
                } catch (NullPointerException ex) {
                    Commons.ResponseDialog(getActivity(), ex.getMessage(), "Error");
                } catch (Exception ex) {
                    Commons.ResponseDialog(getActivity(), ex.getMessage(), "Error");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit_btn :
                // Submit validates first; a request is sent only when validation passes.
                validation();
                break;
            // Tapping the reduction-date view opens the picker whose result fills datetxt.
            case R.id.reductionDate :
                calender();
                break;
        }
    }

    private void validation() {
        // "Covid-19 Status" means no status was picked. "Positive" also needs a report date. Any
        // other status is sent with an empty date.
        if (status.equalsIgnoreCase("Covid-19 Status")){
            Toast.makeText(getActivity(), "Please Select the Covid-19 Status", Toast.LENGTH_SHORT).show();
        }else if (status.equalsIgnoreCase("Positive")){
            if (datetxt.getText().toString().equalsIgnoreCase("")){
                Toast.makeText(getActivity(), "Please Select the Covid-19 Report Date", Toast.LENGTH_SHORT).show();
            }else {
                submitApi(datetxt.getText().toString());
            }
        }else {
            submitApi("");
        }
    }

    private void submitApi(String dateLay) {
        try{
            // Without a network connection only a toast is shown, and no progress dialog or
            // request starts.
            if (Commons.isNetworkAvailable(getActivity())){
                progressView.show();
                // The whole request is one URL built from the stored EMP_ID and MOBILE_NO, the
                // selected status and the date string, which may be empty.
                new Processor(oDispatcher, RequestSource.COVIDSTATUS).execute(new String[]{
                        API.getsaveCovidStatus(oDatabase.getString("EMP_ID"), oDatabase.getString("MOBILE_NO"), status, dateLay)
                });
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception i){

        }
    }
}
