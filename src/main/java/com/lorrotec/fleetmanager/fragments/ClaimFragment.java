/*
 * Shows an employee's travel-claim months in a list and lets them open a new claim month or add a
 * trip entry to one. On view creation and on each resume it requests month/year data for the
 * stored EMP_ID. The fragment is its own Dispatcher, so every reply arrives in onResultReceived,
 * which fills both the claim list and the month/year options. The add button opens a month/year
 * dialog whose choice is posted as GETCLAIMDATA. The list adapter is handed this fragment as its
 * onClickMethod, and onClick opens a trip form whose fields are posted as JSON under
 * SAVECLAIMFORM. Both dialogs are stored in the shared alertDialog field, so a server reply
 * dismisses whichever dialog was created last.
 */
package com.lorrotec.fleetmanager.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.lorrotec.fleetmanager.ClaimStatus;
import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.adapter.ClaimMonthAdapter;
import com.lorrotec.fleetmanager.backend.API;
import com.lorrotec.fleetmanager.backend.Dispatcher;
import com.lorrotec.fleetmanager.backend.Processor;
import com.lorrotec.fleetmanager.backend.RequestSource;
import com.lorrotec.fleetmanager.callback.onClickMethod;
import com.lorrotec.fleetmanager.model.Customer;
import com.lorrotec.fleetmanager.model.CustomerMaster;
import com.lorrotec.fleetmanager.model.GetClaimData;
import com.lorrotec.fleetmanager.model.GetMonthYear;
import com.lorrotec.fleetmanager.utils.Commons;
import com.lorrotec.fleetmanager.utils.TinyDB;
import com.lorrotec.fleetmanager.view.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies as a Dispatcher and list callbacks as an onClickMethod, and routes both
 * to the dialogs below.
 */
public class ClaimFragment extends Fragment implements Dispatcher, onClickMethod {

    TinyDB oDatabase;
    /**
     * Non-cancelable progress dialog; each request shows it and each reply branch dismisses it
     * before parsing.
     */
    ProgressDialog progressView;
    Dispatcher oDispatcher;
    Gson oGson;
    View view;
    Calendar cal, dateSelected;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    RecyclerView recycleView;
    TextView error_text, tv_claim_status;
    /**
     * Claim rows from the MST_PropsV1 array; the same list instance is cleared and refilled on
     * every DATEMONTH reply and handed to the adapter.
     */
    ArrayList<GetClaimData> getClaimDataArrayList;
    /**
     * Month/year options from the MMYYDD_Props array; the add dialog reads them, so it offers
     * nothing until a DATEMONTH reply has been parsed.
     */
    ArrayList<GetMonthYear> getMonthYearArrayList;
    /**
     * month, year, days and monthName are parallel lists rebuilt each time the add dialog opens;
     * yearData is created once and then cleared and refilled with the distinct years.
     */
    ArrayList<String> month, year, yearData = new ArrayList<>(), days, monthName;
    /**
     * mYear, mMonth and mDay hold the last picked trip date, with mMonth 1-based.
     */
    int month1, year1, cDay, mYear, mMonth, mDay, day;
    Calendar cal1;
    Button claimAddBtn;
    /**
     * Empty monthText or yearText means nothing is chosen and blocks PostDataApi; date keeps the
     * picked day in month/day/year form, while the submitted LC_DATE comes from the date label.
     */
    String monthText = "", yearText = "", monthNameText = "", date = "YYYY-MM-DD";
    onClickMethod clickMethod;
    SimpleDateFormat simpleDateFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_claim, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        // Created before the first request below, because callNetworkForCity shows this dialog.
        progressView = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressView.setCancelable(false);
        progressView.setIndeterminate(true);
        progressView.setMessage("Loading Data ..");
        oDatabase = new TinyDB(getActivity());
        oGson = new Gson();
        // Both references point at this fragment, so Processor replies and adapter clicks come
        // back into the methods of this class.
        oDispatcher = this;
        clickMethod = this;
        getMonthYearArrayList = new ArrayList<>();
        getClaimDataArrayList = new ArrayList<>();
        recycleView = view.findViewById(R.id.recycleView);
        error_text = view.findViewById(R.id.error_text);
        tv_claim_status = view.findViewById(R.id.tv_claim_status);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
        claimAddBtn = view.findViewById(R.id.claimAddBtn);
        // First fetch of claim rows and month/year options; onResume fetches again when the
        // fragment reaches the foreground.
        callNetworkForCity();
        claimAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field itself, so the dialog shows whatever the latest DATEMONTH reply
                // stored.
                showChangeLangDialog(getMonthYearArrayList);
            }
        });
        tv_claim_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ClaimStatus.class));


            }
        });
    }

    @Override
    public void onResume() {
        // Refetches each time the fragment resumes, for example after returning from ClaimStatus,
        // so the list reflects any changes made there.
        super.onResume();
        callNetworkForCity();
    }

    /**
     * Builds the month/year picker from list and posts the chosen pair; selections are stored in
     * monthText and yearText, not read from the spinners at submit time.
     */
    public void showChangeLangDialog(final ArrayList<GetMonthYear> list) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.addclaimdailog, null);
        TextView teacherName = dialogView.findViewById(R.id.teacherName);
        final MaterialSpinner spinnermonth = dialogView.findViewById(R.id.month);
        final MaterialSpinner spinneryear = dialogView.findViewById(R.id.year);
        Button btnDownloadResult = dialogView.findViewById(R.id.submitBtn);
        month = new ArrayList<>();
        year = new ArrayList<>();
        days = new ArrayList<>();
        monthName = new ArrayList<>();
        // Copies each field into index-aligned lists, so monthName.get(i) and year.get(i) describe
        // the same entry.
        for (int i = 0; i < list.size(); i++) {
            month.add(list.get(i).getMONTH());
            year.add(list.get(i).getYEAR());
            days.add(list.get(i).getDAYS());
            monthName.add(list.get(i).getMONTH_NAME());

        }
        // Each pass rebuilds yearData from the whole year list through a HashSet, so entries with
        // years A, A and B yield two options, in no guaranteed order.
        for (int i = 0; i < year.size(); i++) {
            Set<String> uniqueNames = new HashSet<String>();
            uniqueNames.addAll(year);
            yearData.clear();
            yearData.addAll(uniqueNames);
        }
        // Month names are not deduplicated, so a month name that appears for two years is listed
        // twice.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, monthName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnermonth.setAdapter(dataAdapter);
        spinnermonth.setPaddingSafe(0, 0, 0, 0);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, yearData);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinneryear.setAdapter(dataAdapter2);
        spinneryear.setPaddingSafe(0, 0, 0, 0);
        spinnermonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the display name, then maps it back to a month code.
                if (position >= 0) {
                    monthNameText = parent.getItemAtPosition(position).toString();
                    // Every entry whose MONTH_NAME is contained in the chosen text overwrites
                    // monthText, so the last match in list order wins.
                    for (int i = 0; i < list.size(); i++) {
                        if (monthNameText.contains(list.get(i).getMONTH_NAME())) {
                            monthText = list.get(i).getMONTH();

                        }

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinneryear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    yearText = parent.getItemAtPosition(position).toString();


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnDownloadResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the network call happen in PostDataApi; the dialog stays open
                // until a GETCLAIMDATA reply dismisses it.
                PostDataApi();

            }
        });
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Requests the DATEMONTH data for the stored EMP_ID when a network is available; otherwise it
     * shows a toast and leaves the current list as it is.
     */
    private void callNetworkForCity() {
        try {
            if (Commons.isNetworkAvailable(getActivity())) {
                String emp_id = oDatabase.getString("EMP_ID");
                progressView.show();
                // The reply comes back through onResultReceived with RequestSource.DATEMONTH.
                new Processor(oDispatcher, RequestSource.DATEMONTH).execute(API.getMontYear(emp_id));
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    private void PostDataApi() {
        try {
            // Month is checked before year, so only the first missing choice is reported.
            if (monthText.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please Select Month", Toast.LENGTH_LONG).show();
            } else if (yearText.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please Select Year", Toast.LENGTH_LONG).show();

            } else {
                if (Commons.isNetworkAvailable(getActivity())) {
                    String emp_id = oDatabase.getString("EMP_ID");
                    progressView.show();
                    // Sends the chosen month code and year; the reply is handled under
                    // GETCLAIMDATA.
                    new Processor(oDispatcher, RequestSource.GETCLAIMDATA).execute(API.getClaimData(emp_id, monthText, yearText));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskCompleted(String uniqueId, RequestSource from, String response) {

    }

    @Override
    public void onDataReceived(Customer oCustomer) {

    }

    @Override
    public void onDataReceived(CustomerMaster oCustomer) {

    }

    @Override
    public void onResultReceived(RequestSource from, String result) {
        // Dispatches on the RequestSource that was given to the Processor when the request was
        // started.
        switch (from) {
            case DATEMONTH:
                try {
                    JSONObject jsonObject2;
                    // Dismissed first, so the progress dialog closes even if parsing throws.
                    progressView.dismiss();
                    // Both lists are cleared so that repeated fetches on resume replace the
                    // earlier rows instead of appending to them.
                    getClaimDataArrayList.clear();
                    getMonthYearArrayList.clear();
                    JSONObject jsnObject;
                    jsnObject = new JSONObject(result);
                    GetClaimData oGetBorrowCustomer;
                    // getJSONArray throws if the key is missing, which jumps to the catch and
                    // leaves the month/year list empty.
                    JSONArray oCategoryJsonArray = jsnObject.getJSONArray("MST_PropsV1");
                    // An empty array hides the list and shows error_text instead.
                    if (oCategoryJsonArray.length() > 0) {
                        for (int i = 0; i < oCategoryJsonArray.length(); i++) {
                            JSONObject jsonObject = oCategoryJsonArray.getJSONObject(i);
                            oGetBorrowCustomer = oGson.fromJson(jsonObject.toString(), GetClaimData.class);
                            getClaimDataArrayList.add(oGetBorrowCustomer);

                        }
                        recycleView.setVisibility(View.VISIBLE);
                        error_text.setVisibility(View.GONE);
                        // A new adapter is attached on every reply, with this fragment as its
                        // click callback.
                        recycleView.setAdapter(new ClaimMonthAdapter(getActivity(), getClaimDataArrayList, clickMethod));
                    } else {
                        recycleView.setVisibility(View.GONE);
                        error_text.setVisibility(View.VISIBLE);

                    }
                    // Parsed field by field; a missing key throws and stops the loop, keeping only
                    // the entries added before it.
                    JSONArray jsonArray = jsnObject.getJSONArray("MMYYDD_Props");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GetMonthYear getMonthYear = new GetMonthYear();
                        jsonObject2 = jsonArray.getJSONObject(i);
                        getMonthYear.setMONTH(jsonObject2.getString("MONTH"));
                        getMonthYear.setDAYS(jsonObject2.getString("DAYS"));
                        getMonthYear.setYEAR(jsonObject2.getString("YEAR"));
                        getMonthYear.setMONTH_NAME(jsonObject2.getString("MONTH_NAME"));
                        getMonthYearArrayList.add(getMonthYear);

                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            case GETCLAIMDATA:
                try {
                    progressView.dismiss();
                    JSONObject jsnObject;
                    jsnObject = new JSONObject(result);
                    // A reply without ERROR_CODE or ERROR_DES throws and shows the
                    // invalid-response dialog.
                    String error_code = jsnObject.getString("ERROR_CODE");
                    String error_desc = jsnObject.getString("ERROR_DES");
                    // Code "0" means success; both branches clear the selection and close the
                    // dialog that is currently held in alertDialog.
                    if (error_code.equalsIgnoreCase("0")) {
                        monthText = "";
                        yearText = "";
                        alertDialog.dismiss();
                        Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
                        // Reloads the list so that the newly opened month appears.
                        callNetworkForCity();
                    } else {
                        monthText = "";
                        yearText = "";
                        alertDialog.dismiss();
                        Commons.showErrorDialog(getActivity(), error_desc);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Commons.showErrorDialog(getActivity(), getString(R.string.INVALID_RESPONSE));
                }
                break;
            case SAVECLAIMFORM:
                try {
                    progressView.dismiss();
                    JSONObject jsnObject;
                    jsnObject = new JSONObject(result);
                    String error_code = jsnObject.getString("ERROR_CODE");
                    String error_desc = jsnObject.getString("ERROR_DES");
                    // On success only a toast is shown; the list is not refetched here.
                    if (error_code.equalsIgnoreCase("0")) {
                        alertDialog.dismiss();
                        Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();

                    } else {
                        alertDialog.dismiss();
                        Commons.showErrorDialog(getActivity(), error_desc);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResetCustomerSelection() {

    }

    @Override
    public void onClick(Context context, String npc_ec_id, String rate) {
        // Invoked by the list adapter with that row's id and per-km rate.
        showClaimDialog(context, npc_ec_id, rate);
    }

    /**
     * Builds the trip-entry form for one claim month; npc_EC_ID travels into the submitted JSON
     * unchanged.
     */
    public void showClaimDialog(final Context context, final String npc_EC_ID, final String rate) {
        dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.claimform, null);
        final MaterialEditText from = dialogView.findViewById(R.id.from);
        final MaterialEditText to = dialogView.findViewById(R.id.to);
        final MaterialEditText purpose = dialogView.findViewById(R.id.purpose);
        final MaterialEditText total_km = dialogView.findViewById(R.id.total_km);
        final MaterialEditText rateTxt = dialogView.findViewById(R.id.rate);
        // The rate is prefilled and feeds the amount calculation.
        rateTxt.setText(rate);
        final MaterialEditText amount = dialogView.findViewById(R.id.amount);
        TextView selectDateText = dialogView.findViewById(R.id.tv_SelectDate);
        final TextView tv_setDateFrom = dialogView.findViewById(R.id.tv_setDateFrom);

        total_km.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if(!s.toString().isEmpty()) {
                        amount.setText((String.valueOf(Double.parseDouble(total_km.getText().toString()) * Double.parseDouble(rateTxt.getText().toString()))));
                    }  else {
                        // Clearing total_km clears amount as well; editing the rate field alone
                        // does not recompute it.
                        amount.getText().clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        selectDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calendars start at the current moment: cal becomes the lower bound and cal1
                // the upper bound.
                cal = Calendar.getInstance();
                cal1 = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added before display.
                        mMonth = monthOfYear + 1;
                        mDay = dayOfMonth;
                        mYear = year;

                        // The label gets year-month-day with no zero padding, for example
                        // year-3-7, and this text is what gets submitted as LC_DATE.
                        tv_setDateFrom.setText(year + "-" + mMonth + "-" + dayOfMonth);
                        date = mMonth + "/" + dayOfMonth + "/" + year;

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

                // earliest selectable date is the first day of the month two months back
                cal.add(Calendar.MONTH, -2);
                // If the current month is month 5, the earliest selectable day is day 1 of month
                // 3.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // cDay is only logged here.
                cDay = cal1.get(Calendar.DAY_OF_MONTH);
                Log.d("mm", cDay + "");
                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                cal1.add(Calendar.YEAR, 0);
                // Adding zero years leaves cal1 at the current moment, so future dates cannot be
                // picked.
                datePickerDialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        final Button submit_btn = dialogView.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Fields are checked in form order and only the first empty one is reported;
                    // rate and amount are not validated.
                    if (tv_setDateFrom.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter Claim Date", Toast.LENGTH_LONG).show();
                    } else if (from.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter From Place", Toast.LENGTH_LONG).show();
                    } else if (to.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter To Place", Toast.LENGTH_LONG).show();
                    } else if (purpose.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter Purpose", Toast.LENGTH_LONG).show();
                    } else if (total_km.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Enter Total Distance", Toast.LENGTH_LONG).show();
                    } else {
                        // A JSONException would leave the object partly filled, but it is still
                        // sent.
                        JSONObject jsnObject = new JSONObject();
                        try {
                            jsnObject.put("NPC_EC_ID", npc_EC_ID);
                            jsnObject.put("LC_DATE", tv_setDateFrom.getText().toString().trim());
                            jsnObject.put("FROM_LOC", from.getText().toString().trim());
                            jsnObject.put("TO_LOC", to.getText().toString().trim());
                            jsnObject.put("PURPOSE", purpose.getText().toString().trim());
                            jsnObject.put("TOTAL_KM", total_km.getText().toString().trim());
                            jsnObject.put("RATE_PER_KM", rateTxt.getText().toString().trim());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // The form is closed before the request, so the SAVECLAIMFORM reply
                        // dismisses an already closed dialog.
                        alertDialog.dismiss();
                        PostClaimFormDataApi(jsnObject.toString());

                    }
                } catch (Exception ex) {
                }
            }
        });
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posts the trip JSON when a network is available; the reply is handled under SAVECLAIMFORM in
     * onResultReceived.
     */
    private void PostClaimFormDataApi(String obj) {
        try {
            if (Commons.isNetworkAvailable(getActivity())) {
                oDatabase.getString("EMP_ID");
                progressView.show();
                new Processor(oDispatcher, RequestSource.SAVECLAIMFORM).execute(API.getClaimFormData(obj));
            } else {
                Toast.makeText(getActivity(), getString(R.string.INTERNET_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

}
