/*
 * Lists sales visits grouped by zone for a single day and lets the user switch the day with a date
 * picker. onCreate takes the SalesVisitData list from the ZoneData extra and shows today's groups.
 * Each picked date calls setSalesVisitData again on the same list. Visit dates are read as
 * MM/dd/yyyy with a time after a space, and convertDateOpp turns them into dd/MM/yyyy so they can
 * be compared as text with the date in the field. Tapping a zone row opens ZoneSaleDetails with
 * only that zone's visits for the day.
 */
package com.lorrotec.fleetmanager;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrotec.fleetmanager.adapter.SalesVisitAdapter;
import com.lorrotec.fleetmanager.model.SalesVisitData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ZoneWiseSaleDetail extends AppCompatActivity {

    ListView ZoneWiseList;
    TextView dateView,tvMessage;
    LinearLayout statusHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_visit_detail);

        Intent intent = getIntent();
        // Declared final so the date listener can reuse it. A missing ZoneData extra leads to a
        // NullPointerException when setSalesVisitData reads its size.
        final ArrayList<SalesVisitData> alVisitData = (ArrayList<SalesVisitData>) intent.getSerializableExtra("ZoneData");

        ZoneWiseList = findViewById(R.id.sale_visit_list);
        dateView = (EditText) findViewById(R.id.date_picker);
        tvMessage = findViewById(R.id.tv_message);
        statusHeader = findViewById(R.id.status_header);

        // The header and message start hidden, and setSalesVisitData switches them once it knows
        // whether any zone matched.
        tvMessage.setVisibility(View.GONE);
        statusHeader.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        // Uses the same dd/MM/yyyy form that the picker builds by hand and that convertDateOpp
        // produces, so today's text can match visit dates.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final String formattedDate = sdf.format(calendar.getTime());
        setSalesVisitData(alVisitData, formattedDate);


        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current date, not on the date last chosen.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog pickerDialog = new DatePickerDialog(ZoneWiseSaleDetail.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        String monthFormat, dayFormat, yearFormat, date;
                        yearFormat = String.valueOf(year);
                        // DatePicker months are zero-based, so one is added. monthOfYear 2 becomes
                        // 3, padded to 03, and dayOfMonth 7 becomes 07, giving the two-digit
                        // dd/MM/yyyy form that SimpleDateFormat produces.
                        monthFormat = String.valueOf(monthOfYear + 1);
                        dayFormat = String.valueOf(dayOfMonth);

                        if (monthOfYear + 1 < 10) {
                            monthFormat = "0" + monthFormat;
                        }
                        if (dayOfMonth < 10) {
                            dayFormat = "0" + dayFormat;
                        }
                        date = dayFormat + "/" + monthFormat + "/" + yearFormat;
                        setSalesVisitData(alVisitData, date);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                // The back key or a touch outside the dialog cannot close it.
                pickerDialog.setCancelable(false);
                pickerDialog.setTitle("Select Date");
                pickerDialog.show();
            }
        });

        setupActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            case R.id.menu_home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Groups the visits by zone, for zones that have a visit on the selected date
    void setSalesVisitData(final ArrayList<SalesVisitData> alVisitData, String selectedDate) {
        // The field shows the chosen date even when no visit falls on it.
        dateView.setText(selectedDate);
        final ArrayList<ArrayList<SalesVisitData >> alDataZoneWise = new ArrayList<>();
        ArrayList<String> alZone= new ArrayList();
        Log.e("selectedDate",selectedDate);
        // With an empty source list none of the views change, so neither the list nor the no-data
        // message is updated.
        if (alVisitData.size() > 0) {
            for (int i = 0; i < alVisitData.size(); i++) {
                String zone = alVisitData.get(i).getZONE();
                // Keeps only the date part before the first space, dropping the time.
                String[] ArrDate = alVisitData.get(i).getVISIT_DATE().split(" ");
                Log.e("ArrDate[0]",ArrDate[0]);
                // convertDateOpp returns an empty string when parsing fails, and selectedDate is
                // never empty, so such visits never match.
                boolean isDateEqual = selectedDate.equals(convertDateOpp(ArrDate[0]));
                // alZone stops a zone from being grouped twice. A group is built at the zone's
                // first visit on the selected date, so groups follow the order of first
                // appearance. Visits A, B, A on that day give a group A with two visits and a
                // group B with one.
                if (!alZone.contains(zone) && isDateEqual) {
                    alZone.add(zone);
                    ArrayList<SalesVisitData> alTemp = new ArrayList<>();
                    // This collects the zone's visits on the selected date.
                    for (int j = 0; j < alVisitData.size(); j++) {
                        // The full VISIT_DATE is passed here because convertDateOpp drops the time
                        // part itself.
                        if (zone.equals(alVisitData.get(j).getZONE()) && selectedDate.equals(convertDateOpp(alVisitData.get(j).getVISIT_DATE()))) {
                            // The original visit objects are added, not copies.
                            SalesVisitData visitData = alVisitData.get(j);
                            alTemp.add(visitData);
                        }
                    }
                    alDataZoneWise.add(alTemp);
                }
            }

            if (alDataZoneWise.size() > 0) {

                SalesVisitAdapter adapter = new SalesVisitAdapter(this, alDataZoneWise);
                ZoneWiseList = findViewById(R.id.sale_visit_list);
                ZoneWiseList.setAdapter(adapter);
                ZoneWiseList.setVisibility(View.VISIBLE);
                statusHeader.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);

                // The listener is set again on each call, so position indexes the groups of the
                // latest date, the same list given to the adapter.
                ZoneWiseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ZoneWiseSaleDetail.this, ZoneSaleDetails.class);
                        // Sends only the tapped zone's visits for the selected date under the
                        // ZoneData key.
                        intent.putExtra("ZoneData", alDataZoneWise.get(position));
                        startActivity(intent);
                    }
                });
            } else {
                // Visits exist but none fall on the selected date, so the list and header hide and
                // the message shows.
                statusHeader.setVisibility(View.GONE);
                ZoneWiseList.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    // Converts a MM/dd/yyyy date into dd/MM/yyyy
    String convertDateOpp(String fetchdate){
        // Drops any time part so that only the date is parsed.
        String[] ArrFetch = fetchdate.split(" ");
        SimpleDateFormat formatter1=new SimpleDateFormat("dd/MM/yyyy");
        // Parsing is lenient by default, so an out-of-range month such as 13 rolls over into the
        // next year instead of failing.
        SimpleDateFormat formatter2=new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = formatter2.parse(ArrFetch[0]);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Reorders day and month: a date part of 03/07 followed by a year comes back as 07/03 with
        // the same year.
        String finalString = formatter1.format(date);
        Log.e("convertedDate",finalString);
        return finalString;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle("Sales Visit Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
