/*
 * Builds the four tabs shown for a customer who has already been visited: visit info, details and
 * two image pages. Each one is created from the same Customer through its fragment's
 * anotherInstance factory. Details and Image are the same fragments the visit pager uses, while
 * Visited and CustomerImage are used only here.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.jp.visit.Details;
import com.lorrotec.fleetmanager.fragments.jp.visit.Image;
import com.lorrotec.fleetmanager.fragments.jp.visited.CustomerImage;
import com.lorrotec.fleetmanager.fragments.jp.visited.Visited;
import com.lorrotec.fleetmanager.model.Customer;

public class VisitedUnderViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Customer mCustomer;

    public VisitedUnderViewPagerAdapter(Context context, FragmentManager fm, Customer customer) {
        super(fm);
        this.context = context;
        this.mCustomer = customer;
    }

    //PLAN_PAGER
    public static final int VISIT = 0;
    public static final int DETAILS = 1;
    public static final int P_IMAGE = 2;
    public static final int V_IMAGE = 3;
    /**
     * Equals the literal 4 that getCount returns.
     */
    public static final int VISITED_PLAN_ITEMS = 4;


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case VISIT:
                return Visited.anotherInstance(mCustomer);
            case DETAILS:
                return Details.anotherInstance(mCustomer);
            // P_IMAGE shows the Image fragment under the customer image title, and V_IMAGE shows
            // CustomerImage under the visitor image title; the titles in getPageTitle must keep
            // this pairing.
            case P_IMAGE:
                return Image.anotherInstance(mCustomer);
            case V_IMAGE:
                return CustomerImage.anotherInstance(mCustomer);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {

        // Fixed at four, so every page is offered no matter what data the customer holds.
        return 4;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case VISIT:
                return context.getString(R.string.visit_info);
            case DETAILS:
                return context.getString(R.string.details);
            case P_IMAGE:
                return context.getString(R.string.customer_image);
            case V_IMAGE:
                return context.getString(R.string.visitor_image);

        }
        // Null title for positions outside 0..3.
        return null;
    }
}
