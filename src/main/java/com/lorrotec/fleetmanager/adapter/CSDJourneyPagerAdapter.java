/*
 * Supplies the four tabs of a journey plan pager: create, view, approve and visit. Each tab is a
 * fragment built by its newInstance factory, with a title from string resources. The position
 * constants tie getItem and getPageTitle together, and NUM_ITEMS must equal the number of cases so
 * that every page the pager asks for has a fragment.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.jp.ApproveFragment;
import com.lorrotec.fleetmanager.fragments.jp.CSDVisitFragment;
import com.lorrotec.fleetmanager.fragments.jp.CreateFragment;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;

public class CSDJourneyPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public CSDJourneyPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Positions 0 to 3; changing the values reorders both the fragments and the titles.
     */
    public static final int CREATE_PLAN = 0;
    public static final int VIEW_PLAN = 1;
    public static final int APPROVE_PLAN = 2;
    public static final int MARK_VISIT = 3;

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case CREATE_PLAN:
                return CreateFragment.newInstance();
            case VIEW_PLAN:
                return ViewFragment.newInstance();
            case APPROVE_PLAN:
                return ApproveFragment.newInstance();
            case MARK_VISIT:
                return CSDVisitFragment.newInstance();
            // Positions outside 0 to 3 give no fragment; getCount keeps the pager from asking for
            // them.
            default:
                return null;
        }
    }

    // Tab title for each position
    @Override
    public CharSequence getPageTitle(int position) {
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

    public static final int NUM_ITEMS = 4;

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
