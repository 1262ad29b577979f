/*
 * Supplies three tabs (Information, Locate, Image) for a single MarkVisitData record. Each page is
 * a new fragment that receives the same record as its "data" argument. getItem, getPageTitle and
 * getCount use the same index constants, so each page stays paired with its title. NUM_ITEMS must
 * match the number of cases handled.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.cv.Image;
import com.lorrotec.fleetmanager.fragments.cv.Information;
import com.lorrotec.fleetmanager.fragments.cv.Locate;
import com.lorrotec.fleetmanager.model.MarkVisitData;

public class MarkDetailPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Page indices in tab order; getItem and getPageTitle switch on these values.
     */
    public static final int INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;

    public static final int NUM_ITEMS = 3;

    private MarkVisitData salesVisitData;

    public MarkDetailPagerAdapter(Context context, MarkVisitData salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData = salesVisitData;

    }
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for a position, so a new
        // Bundle is built for each fragment it creates.
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so MarkVisitData must implement it to compile.
        // Each fragment reads the record back under the key "data".
        bundle.putSerializable("data", salesVisitData);

        switch (position) {
            case MarkDetailPagerAdapter.INFORMATION:
                Information serviceSubmit = new Information();
                serviceSubmit.setArguments(bundle);
                return serviceSubmit;
            case MarkDetailPagerAdapter.LOCATE:
                Locate feedBackFragment = new Locate();
                feedBackFragment.setArguments(bundle);
                return feedBackFragment;
            case MarkDetailPagerAdapter.IMAGE:
                Image locateCustomerMapsFragment = new Image();
                locateCustomerMapsFragment.setArguments(bundle);
                return locateCustomerMapsFragment;

            // Returns null for an index other than 0, 1 or 2; getCount limits the pager to 0
            // through 2.
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case MarkDetailPagerAdapter.INFORMATION:
                return "INFORMATION";
            case MarkDetailPagerAdapter.LOCATE:
                return "LOCATE";
            case MarkDetailPagerAdapter.IMAGE:
                return "IMAGE";
            default:
                break;
        }
        // Gives an empty title for any index without a tab.
        return "";
    }

}
