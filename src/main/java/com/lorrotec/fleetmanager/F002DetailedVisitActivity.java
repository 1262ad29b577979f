/*
 * Shows one F002VisitData, read from the intent extra "itemData", across tabs built by
 * F002MarkDetailPagerAdapter. The pager opens on the "CURRENT_ITEM" tab, which defaults to 0.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.F002MarkDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.F002VisitData;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class F002DetailedVisitActivity extends AppCompatActivity {

    Context mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The toolbar is installed before the tabs are built, so the title is in place when the
        // pager appears.
        setupActionBar();

        mContext = this;
        oDatabase = new TinyDB(mContext);

        Intent intent = getIntent();
        F002VisitData oTempVisitData = (F002VisitData) intent.getSerializableExtra("itemData");
        setupTabs(oTempVisitData);

    }

    private void setupTabs(final F002VisitData oVisitData) {
        ViewPager viewPager = findViewById(R.id.viewpager);
        F002MarkDetailPagerAdapter adapter = new F002MarkDetailPagerAdapter(this, oVisitData, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to six neighbouring pages alive on each side, so their fragments are not
        // recreated when the user switches tabs.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupActionBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Visit Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity. The superclass handler is not called.
        finish();
    }
}
