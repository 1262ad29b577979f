/*
 * Shows one tower visit record, passed as the "itemData" extra, across tabbed pages. The record
 * goes to the pager adapter, the TabLayout takes its tabs from that pager, and the starting page
 * comes from the "CURRENT_ITEM" extra.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.F007TowerDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.F007TowerVisitData;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class F007DetailedTowerVisitActivity extends AppCompatActivity {
    Context  mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        setupActionBar();
        mContext = this;
        oDatabase = new TinyDB(mContext);

        // Expects a serialized F007TowerVisitData under this key; any other type makes the cast
        // throw.
        F007TowerVisitData oSalesVisit = (F007TowerVisitData) getIntent().getSerializableExtra("itemData");

        // Setup tabs via viewPager
        setupTabs(oSalesVisit);

    }



    private void setupTabs(final F007TowerVisitData salesVisitData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new F007TowerDetailPagerAdapter(this, salesVisitData, getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true,new DepthPageTransformer());
        // Starts on the requested tab, or on the first one when the extra is absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM",0));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab titles come from the pager adapter once the TabLayout is bound to it.
        tabLayout.setupWithViewPager(viewPager);

    }
    private void setupActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Visit Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    /**
     * Closes the screen without the slide animation used by the zone screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
