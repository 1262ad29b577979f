/*
 * Builds the three tabs of a customer visit screen: visit, details and image. Each tab is made by
 * its fragment's anotherInstance factory from the same Customer, and its title comes from string
 * resources through the stored Context.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.jp.visit.Details;
import com.lorrotec.fleetmanager.fragments.jp.visit.Image;
import com.lorrotec.fleetmanager.fragments.jp.visit.Visit;
import com.lorrotec.fleetmanager.model.Customer;

public class VisitUnderViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Customer mCustomer;

    public VisitUnderViewPagerAdapter(Context context, FragmentManager fm, Customer oCustomer) {
        super(fm);
        this.context = context;
        this.mCustomer = oCustomer;
    }

    //PLAN_PAGER
    public static final int VISIT = 0;
    public static final int DETAILS= 1;
    public static final int IMAGE = 2;
    /**
     * Equals the page count; getCount returns the same number as a literal.
     */
    public static final int VIEW_PLAN_ITEMS = 3;




    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case VISIT:
                // This is the only page whose factory gets a second argument, true.
                return Visit.anotherInstance(mCustomer,true);
            case DETAILS:
                return Details.anotherInstance(mCustomer);
            case IMAGE:
                return Image.anotherInstance(mCustomer);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {

        // Only positions 0..2 are requested; any other position would get a null fragment and a
        // null title.
        return 3;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case VISIT:
                return context.getString(R.string.visit_a);
            case DETAILS:
                return context.getString(R.string.details);
            case IMAGE:
                return context.getString(R.string.image);

        }
        // Returns null, not an empty string, for an unknown position.
        return null;
    }
}
