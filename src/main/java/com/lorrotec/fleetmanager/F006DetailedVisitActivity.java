/*
 * Opens one F006 mark visit in a tabbed detail screen. onCreate reads the record from the intent
 * and hands it to F006MarkDetailPagerAdapter, which builds the pages, then links the TabLayout to
 * the pager.
 */
package com.lorrotec.fleetmanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.F006MarkDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;

/**
 * Shows a single F006MarkVisitData, passed in the "itemData" extra, across tabs; the optional
 * CURRENT_ITEM extra picks the opening tab.
 */
public class F006DetailedVisitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Visit Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This is null when the caller sent no itemData extra, and the adapter then receives null.
        F006MarkVisitData oVisitData = (F006MarkVisitData) getIntent().getSerializableExtra("itemData");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new F006MarkDetailPagerAdapter(this, oVisitData, getSupportFragmentManager()));
        // Keeps up to six pages on each side of the current one alive, so swiping between tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Defaults to the first tab (0) when CURRENT_ITEM is absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Finishing returns to whichever screen started this one.
        finish();
    }
}
