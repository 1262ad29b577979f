/*
 * Feeds a ViewPager whose count is fixed at NUM_ITEMS, so only position 0 is ever requested.
 * getItem creates a new visit fragment for that page on each call. getPageTitle labels the page
 * with the visit string resource.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.f002visit.F002VisitFragment;

/**
 * Journey pager with one page, position 0, which shows F002VisitFragment.
 */
public class F002JourneyPagerAdapter extends FragmentPagerAdapter {
    public static final int CREATE_PLAN = 0;
    public static final int VIEW_PLAN = 1;
    public static final int APPROVE_PLAN = 2;
    /**
     * MARK_VISIT has the same value, 0, as CREATE_PLAN, so getItem's CREATE_PLAN case and
     * getPageTitle's MARK_VISIT case describe the same page.
     */
    public static final int MARK_VISIT = 0;
    public static final int NUM_ITEMS = 1;
    private Context context;

    public F002JourneyPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case CREATE_PLAN:
                return F002VisitFragment.newInstance();
        }
        // Any position other than 0 gets null here and an empty title below. Raising the count
        // above 1 needs new cases in both methods.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case MARK_VISIT:
                return context.getString(R.string.visit);
        }
        return "";
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
