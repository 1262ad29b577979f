/*
 * Shows a tabbed "Visit Details" screen for one MarkVisitData record passed under the Intent extra
 * "itemData". onCreate inflates the layout, installs the toolbar, and gives the record to
 * MarkDetailPagerAdapter, which the tab strip then mirrors. The "CURRENT_ITEM" extra decides the
 * first visible tab.
 */
package com.lorrotec.fleetmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.adapter.MarkDetailPagerAdapter;
import com.lorrotec.fleetmanager.model.MarkVisitData;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class DetailedVisitActivity extends AppCompatActivity {


    Context mContext;
    TinyDB oDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required before the setup calls, since they look up the toolbar, pager and tabs in this
        // layout.
        this.setContentView(R.layout.activity_detail);
        setupActionBar();
        mContext = this;
        oDatabase = new TinyDB(mContext);
        // Null when the extra is missing; any other Serializable type throws ClassCastException at
        // this cast.
        MarkVisitData salesVisitData = (MarkVisitData) getIntent().getSerializableExtra("itemData");
        setupTabs(salesVisitData);
    }

    private void setupTabs(final MarkVisitData salesVisitData) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        MarkDetailPagerAdapter adapter = new MarkDetailPagerAdapter(DetailedVisitActivity.this, salesVisitData,
                getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Up to six pages on each side stay instantiated, e.g. from page 0, pages 0 to 6 remain
        // created.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Falls back to page 0, and ViewPager clamps out-of-range values into the adapter's page
        // range.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));

        TabLayout oTabLayout = (TabLayout) findViewById(R.id.tabs);
        // Needs the adapter already set so tabs match the pager's pages.
        oTabLayout.setupWithViewPager(viewPager);
    }


    private void setupActionBar() {
        Toolbar oToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(oToolbar);
        // Works only because setSupportActionBar has just installed the toolbar.
        this.getSupportActionBar().setTitle("Visit Details");
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity outright rather than running default back handling.
        finish();
    }
}
