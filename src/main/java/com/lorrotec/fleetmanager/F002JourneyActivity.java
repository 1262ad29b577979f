package com.lorrotec.fleetmanager;

import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.adapter.F002JourneyPagerAdapter;
import com.lorrotec.fleetmanager.backend.Refresher;

/**
 * The journey host (see JourneyActivity) with the single F002 visit tab.
 */
public class F002JourneyActivity extends JourneyActivity {

    /**
     * Static, set to the newest instance. refresh() re-runs the location settings check.
     */
    public static Refresher mRefresher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefresher = this;
        getSupportActionBar().setTitle("F002 Visit");
    }

    @Override
    FragmentPagerAdapter getPagerAdapter() {
        return new F002JourneyPagerAdapter(this, getSupportFragmentManager());
    }
}
