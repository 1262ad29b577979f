/*
 * Supplies the four journey-plan tabs, mapping each position to a new create, view, approve or
 * visit fragment and to its title. The position constants tie getItem and getPageTitle together,
 * so adding a page needs a new constant, a case in both switches and a larger NUM_ITEMS.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.jp.ApproveFragment;
import com.lorrotec.fleetmanager.fragments.jp.CreateFragment;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;
import com.lorrotec.fleetmanager.fragments.jp.VisitFragment;

public class JourneyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the number of positions handled in getItem; a larger value would give null
     * fragments for the extra pages.
     */
    public static final int NUM_ITEMS = 4;

    public static final int CREATE_PLAN = 0;
    public static final int VIEW_PLAN = 1;
    public static final int APPROVE_PLAN = 2;
    public static final int MARK_VISIT = 3;

    /**
     * Used only to read the tab title strings.
     */
    private Context context;

    public JourneyPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    // Returns total number of pages.
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position, so a new instance is not made on every swipe.
        switch (position) {
            case CREATE_PLAN:
                return CreateFragment.newInstance();
            case VIEW_PLAN:
                return ViewFragment.newInstance();
            case APPROVE_PLAN:
                return ApproveFragment.newInstance();
            case MARK_VISIT:
                return VisitFragment.newInstance();
            default:
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the four constants gets an empty title rather than null.
        switch (position) {
            case CREATE_PLAN:
                return context.getString(R.string.create);
            case VIEW_PLAN:
                return context.getString(R.string.view);
            case APPROVE_PLAN:
                return context.getString(R.string.approve);
            case MARK_VISIT:
                return context.getString(R.string.visit);
            default:
                return "";
        }
    }
}
