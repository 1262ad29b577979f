/*
 * Runs a fixed four-tab pager for tower journey plans: create, view, approve and mark visit. Each
 * position maps to a fragment from that fragment's newInstance factory and to a localized title
 * from string resources, so the constants set the tab order. The Context is used only to look up
 * those titles.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.jp.ApproveFragment;
import com.lorrotec.fleetmanager.fragments.jp.CreateFragment;
import com.lorrotec.fleetmanager.fragments.jp.TowerMarkVisitFragment;
import com.lorrotec.fleetmanager.fragments.jp.ViewFragment;

public class TowerJourneyPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public TowerJourneyPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }


    //PLAN_PAGER
    public static final int CREATE_PLAN = 0;
    public static final int VIEW_PLAN = 1;
    public static final int APPROVE_PLAN = 2;
    public static final int MARK_VISIT = 3;

    /**
     * getCount returns this, so only positions 0..3 are ever requested.
     */
    public static final int NUM_ITEMS = 4;


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it does not already hold a fragment for the
        // position, so each factory usually runs once per tab.
        switch (position) {
            case CREATE_PLAN:
                return CreateFragment.newInstance();
            case VIEW_PLAN:
                return ViewFragment.newInstance();
            case APPROVE_PLAN:
                return ApproveFragment.newInstance();
            case MARK_VISIT:
                return TowerMarkVisitFragment.newInstance();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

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
        }
        // Unknown positions get an empty title.
        return "";
    }
}
