/*
 * Shows a tabbed "Sale Details" screen for one SalesVisitData record delivered in the Intent extra
 * "itemData". The layout is inflated, the toolbar installed, and the record handed to
 * SaleDetailPagerAdapter, whose pages the tab strip follows; "CURRENT_ITEM" selects the opening
 * tab.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.SaleDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.SalesVisitData;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class DetailedSaleActivity extends AppCompatActivity {


    Context mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the setup calls, which both find their views in this layout.
        this.setContentView(R.layout.activity_detail);
        setupActionBar();
        mContext = this;
        oDatabase = new TinyDB(mContext);
        // Null if the extra is absent; a value of another Serializable type fails here with
        // ClassCastException.
        SalesVisitData salesVisitData = (SalesVisitData) getIntent().getSerializableExtra("itemData");
        setupTabs(salesVisitData);
    }

    private void setupTabs(final SalesVisitData salesVisitData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        SaleDetailPagerAdapter adapter = new SaleDetailPagerAdapter(DetailedSaleActivity.this, salesVisitData,
                getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Keeps up to six pages either side of the visible one alive, so from page 0, pages 0 to 6
        // stay created.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Defaults to page 0; ViewPager clamps an out-of-range index to the nearest existing page.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));

        TabLayout oTabLayout = (TabLayout) findViewById(R.id.tabs);
        // Follows setAdapter so tabs are created from the adapter's page titles.
        oTabLayout.setupWithViewPager(viewPager);
    }


    private void setupActionBar() {
        Toolbar oToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(oToolbar);
        // getSupportActionBar returns the toolbar's bar only after setSupportActionBar above.
        this.getSupportActionBar().setTitle("Sale Details");
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of the default back handling.
        finish();
    }
}
