/*
 * Supplies a ViewPager with four pages, Visit, Details, Locate and Image at positions 0 to 3, and
 * their titles. getItem builds each page fresh through its newInstance factory when the pager asks
 * for it.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.jp.visit.Details;
import com.lorrotec.fleetmanager.fragments.jp.visit.Image;
import com.lorrotec.fleetmanager.fragments.jp.visit.Locate;
import com.lorrotec.fleetmanager.fragments.jp.visit.Visit;

/**
 * The four pages of the chosen customer in VisitFragment. They are built empty; VisitFragment
 * pushes the customer into them through their static receivers.
 */
public class VisitPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the page title strings.
     */
    private Context context;

    public static final int VISIT = 0;
    public static final int DETAILS = 1;
    public static final int LOCATE = 2;
    public static final int IMAGE = 3;
    /**
     * This is the count returned by getCount, not a page index; a fifth page would need its own
     * constant and this value raised to 5.
     */
    public static final int VISIT_ITEMS = 4;

    public VisitPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for positions 0 to getCount()-1, that is 0 to 3, and each has its own
        // case.
        switch (position) {
            case VISIT:
                return Visit.newInstance();
            case DETAILS:
                return Details.newInstance();
            case LOCATE:
                return Locate.newInstance();
            case IMAGE:
                return Image.newInstance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return VISIT_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from string resources, so they follow the app's locale.
        switch (position) {
            case VISIT:
                return context.getString(R.string.visit_a);
            case DETAILS:
                return context.getString(R.string.details);
            case LOCATE:
                return context.getString(R.string.location);
            case IMAGE:
                return context.getString(R.string.image);
        }
        // A position without a case gets a null title.
        return null;
    }
}
