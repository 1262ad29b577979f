/*
 * Shows a tabbed "Visit Details" screen for one HomeSummDataF003 record read from the Intent extra
 * "itemData". The record goes to HomeF3DataDetailPagerAdapter, the pager is linked to the tab
 * strip, and the "CURRENT_ITEM" extra picks the first tab shown. setContentView has to come before
 * the toolbar and tab setup, which both find their views in that layout.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.HomeF3DataDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.HomeSummDataF003;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class DetailedF3DataActivity extends AppCompatActivity {


    Context mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detail);
        setupActionBar();
        mContext = this;
        oDatabase = new TinyDB(mContext);
        // Null when the extra is absent; a value of a different Serializable class fails the cast
        // with ClassCastException.
        HomeSummDataF003 salesVisitData = (HomeSummDataF003) getIntent().getSerializableExtra("itemData");
        setupTabs(salesVisitData);
    }

    private void setupTabs(final HomeSummDataF003 salesVisitData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        HomeF3DataDetailPagerAdapter adapter = new HomeF3DataDetailPagerAdapter(DetailedF3DataActivity.this,
                salesVisitData, getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Three neighbouring pages on each side stay instantiated, e.g. with page 2 current, pages
        // 0 to 5 are kept.
        viewPager.setOffscreenPageLimit(3);
        // true reverses the drawing order so the depth animation layers pages as it expects.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Defaults to 0; out-of-range values are clamped by ViewPager to the nearest valid page.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));

        TabLayout oTabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must follow setAdapter, since the tab strip reads its tab count and titles from the
        // attached adapter.
        oTabLayout.setupWithViewPager(viewPager);
    }


    private void setupActionBar() {
        Toolbar oToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(oToolbar);
        // Only valid after setSupportActionBar, otherwise getSupportActionBar has no bar to
        // return.
        this.getSupportActionBar().setTitle("Visit Details");
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of the default back behaviour.
        finish();
    }
}
