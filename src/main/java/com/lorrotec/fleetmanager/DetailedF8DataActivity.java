/*
 * Shows a tabbed "Visit Details" screen for one MarkVisitF008Data record taken from the Intent
 * extra "itemData". onCreate inflates the layout, sets up the toolbar, then passes the record to
 * HomeF8DataDetailPagerAdapter and links it to the tab strip. The "CURRENT_ITEM" extra chooses
 * which tab opens first.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.HomeF8DataDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.MarkVisitF008Data;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class DetailedF8DataActivity extends AppCompatActivity {


    Context mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating first is required: setupActionBar and setupTabs look up the toolbar, pager and
        // tabs in this layout.
        this.setContentView(R.layout.activity_detail);
        setupActionBar();
        mContext = this;
        oDatabase = new TinyDB(mContext);
        // Yields null when no "itemData" extra exists and throws ClassCastException if it holds
        // another Serializable type.
        MarkVisitF008Data salesVisitData = (MarkVisitF008Data) getIntent().getSerializableExtra("itemData");
        setupTabs(salesVisitData);
    }

    private void setupTabs(final MarkVisitF008Data salesVisitData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        HomeF8DataDetailPagerAdapter adapter = new HomeF8DataDetailPagerAdapter(DetailedF8DataActivity.this,
                salesVisitData, getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Retains up to three pages either side of the visible one; from page 0, pages 0 to 3 stay
        // built.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Missing extra means page 0, and ViewPager clamps larger or negative values into the
        // adapter's range.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));

        TabLayout oTabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called once the adapter is set so the tab strip can take its tabs from the pager's
        // pages.
        oTabLayout.setupWithViewPager(viewPager);
    }


    private void setupActionBar() {
        Toolbar oToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(oToolbar);
        // getSupportActionBar depends on the toolbar having just been installed by
        // setSupportActionBar.
        this.getSupportActionBar().setTitle("Visit Details");
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Finishes immediately rather than using the default back handling.
        finish();
    }
}
