package com.lorrotec.fleetmanager;

import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.adapter.CSDJourneyPagerAdapter;
import com.lorrotec.fleetmanager.backend.Refresher;

/**
 * The journey host (see JourneyActivity) with the CSD tabs: create, view, approve and the CSD visit.
 */
public class CSDJourneyActivity extends JourneyActivity {

    /**
     * Static, set to the newest instance. refresh() re-runs the location settings check.
     */
    public static Refresher mRefresher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefresher = this;
    }

    @Override
    FragmentPagerAdapter getPagerAdapter() {
        return new CSDJourneyPagerAdapter(this, getSupportFragmentManager());
    }
}
