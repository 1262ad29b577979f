/*
 * Shows a tabbed detail screen for one HomeSummDataF004 record passed in the launching Intent
 * under "itemData". onCreate inflates the layout, installs the toolbar and hands the record to
 * HomeDataDetailPagerAdapter, whose pages the tab strip mirrors; the opening tab comes from the
 * "CURRENT_ITEM" extra.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.HomeDataDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.HomeSummDataF004;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class DetailedDataActivity extends AppCompatActivity {


    Context mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because setupActionBar and setupTabs both look up
        // views in it.
        this.setContentView(R.layout.activity_detail);
        setupActionBar();
        mContext = this;
        oDatabase = new TinyDB(mContext);
        // A missing extra gives null, which goes to the adapter unchanged; an extra of another
        // Serializable type throws ClassCastException here.
        HomeSummDataF004 salesVisitData = (HomeSummDataF004) getIntent().getSerializableExtra("itemData");
        setupTabs(salesVisitData);
    }

    private void setupTabs(final HomeSummDataF004 salesVisitData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        HomeDataDetailPagerAdapter adapter = new HomeDataDetailPagerAdapter(DetailedDataActivity.this, salesVisitData,
                getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so starting on page 0,
        // pages 0 to 3 stay created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // ViewPager clamps the index into the adapter's range, and a missing extra opens the first
        // page.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));

        TabLayout oTabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs after setAdapter, so the tabs are built from the adapter's pages and titles.
        oTabLayout.setupWithViewPager(viewPager);
    }


    private void setupActionBar() {
        Toolbar oToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(oToolbar);
        // getSupportActionBar only returns the toolbar's bar after setSupportActionBar has run.
        this.getSupportActionBar().setTitle("Sale Details");
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Ends this activity outright rather than running the default back handling.
        finish();
    }
}
