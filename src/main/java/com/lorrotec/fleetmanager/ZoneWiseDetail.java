/*
 * Shows, for one zone, the users whose records the calling screen passed in. onCreate reads the
 * Zone, FCODE and ZoneData extras and sets up the toolbar. When FCODE is F002 it converts
 * HomeUserF002 records into HomeUserF001. It then copies every record of the chosen zone into
 * alZoneWise, which backs HomeZoneWiseAdapter. FCODE must be read before setupActionBar runs. The
 * home, menu home and back actions all close the screen with the same slide animation.
 */
package com.lorrotec.fleetmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.lorrotec.fleetmanager.adapter.HomeZoneWiseAdapter;
import com.lorrotec.fleetmanager.model.HomeUserF001;
import com.lorrotec.fleetmanager.model.HomeUserF002;
import com.lorrotec.fleetmanager.model.HomeUserF005;

import java.util.ArrayList;

public class ZoneWiseDetail extends AppCompatActivity {

    ListView ZoneWiseList;
    TextView TotalSale;
    CardView User, F002;
    String FCODE;

    private ArrayList<HomeUserF001> alHomeUserF001SourceZoneWise;
    private ArrayList<HomeUserF002> alHomeUserF002Source;
    private ArrayList<HomeUserF005> alHomeUserF005Source;
    HomeZoneWiseAdapter zoneWiseAdapter;

    /**
     * Backing list of the adapter, filled once in onCreate with copies of the selected zone's
     * users.
     */
    private ArrayList<HomeUserF001> alZoneWise = new ArrayList<>();
    private ArrayList<HomeUserF002> alZoneF002Wise = new ArrayList<>();
    private ArrayList<HomeUserF005> alZoneF005Wise = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_list_item);

        Intent intent = getIntent();
        String zone = intent.getStringExtra("Zone");
        // Must not be null: FCODE.equals is called in setupActionBar and again in onCreate, and a
        // missing extra makes those calls throw.
        FCODE = intent.getStringExtra("FCODE");

        ZoneWiseList = findViewById(R.id.zone_visit_list);
        TotalSale = findViewById(R.id.counts);

        User = findViewById(R.id.user_cardview);
        F002 = findViewById(R.id.f002_cardview);

        // Runs after FCODE is read because the toolbar subtitle depends on it.
        setupActionBar();
        // The loop below reads this list without a check, so "ZoneData" must hold an ArrayList of
        // HomeUserF001 (HomeUserF002 for FCODE "F002", shown as users with TOTAL as their count).
        alHomeUserF001SourceZoneWise = (ArrayList<HomeUserF001>) intent.getSerializableExtra("ZoneData");
        if (FCODE.equals("F002")) {
            // The earlier cast does not fail for a list of HomeUserF002, because generic types are
            // erased and no element was read. The list is replaced here before the filter loop
            // reads it.
            alHomeUserF002Source = (ArrayList<HomeUserF002>) intent.getSerializableExtra("ZoneData");
            alHomeUserF001SourceZoneWise = new ArrayList<>();
            for (HomeUserF002 f002 : alHomeUserF002Source) {
                // DESIG is not set in this mapping, so converted F002 users carry whatever
                // HomeUserF001 holds for it by default.
                HomeUserF001 homeUser = new HomeUserF001();
                homeUser.setUSER_NAME(f002.getNAME());
                homeUser.setMOBILE_NO(f002.getMOBILE_NO());
                homeUser.setTOTAL_VISITS(f002.getTOTAL());
                homeUser.setVISIT_DATE(f002.getASSIGN_DATE());
                homeUser.setZONE(f002.getZONE());
                alHomeUserF001SourceZoneWise.add(homeUser);
            }
        }

        // Keep only the users that belong to the selected zone
        for (int i = 0; i < alHomeUserF001SourceZoneWise.size(); i++) {
            // The match is exact and case-sensitive: with zone North, only records whose ZONE is
            // exactly North are kept. A missing Zone extra matches nothing and leaves the list
            // empty, while a record with a null ZONE throws here.
            if (alHomeUserF001SourceZoneWise.get(i).getZONE().equals(zone)) {

                // Builds a fresh object with six fields copied, so no other field of the source
                // record reaches the adapter.
                HomeUserF001 homeUser = new HomeUserF001();
                homeUser.setMOBILE_NO(alHomeUserF001SourceZoneWise.get(i).getMOBILE_NO());
                homeUser.setDESIG(alHomeUserF001SourceZoneWise.get(i).getDESIG());
                homeUser.setTOTAL_VISITS(alHomeUserF001SourceZoneWise.get(i).getTOTAL_VISITS());
                homeUser.setUSER_NAME(alHomeUserF001SourceZoneWise.get(i).getUSER_NAME());
                homeUser.setVISIT_DATE(alHomeUserF001SourceZoneWise.get(i).getVISIT_DATE());
                homeUser.setZONE(alHomeUserF001SourceZoneWise.get(i).getZONE());
                alZoneWise.add(homeUser);
            }
        }

        // FCODE is handed to the adapter together with the filtered list.
        zoneWiseAdapter = new HomeZoneWiseAdapter(this, alZoneWise, FCODE);
        ZoneWiseList.setAdapter(zoneWiseAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Called right after finish so that the closing transition slides the screen out
                // to the right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            case R.id.menu_home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // FCODE F002 gets the zone-wise subtitle, and any other code gets the visit subtitle.
        if (FCODE.equals("F002")) {
            getSupportActionBar().setSubtitle("Zone Wise Details");
        } else {
            getSupportActionBar().setSubtitle("Zone Visit Details");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
