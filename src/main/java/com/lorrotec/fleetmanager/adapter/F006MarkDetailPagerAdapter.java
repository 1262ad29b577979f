/*
 * Supplies three pages for one visit record in a tabbed detail view: information, location and
 * image. Each page is a new fragment whose arguments carry the same visit object under the key
 * "data", which the fragments read back. getCount always reports all three pages, whatever the
 * record holds. The position constants drive both getItem and getPageTitle, so a page and its
 * title always share an index.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.csd.F006Image;
import com.lorrotec.fleetmanager.fragments.csd.F006Information;
import com.lorrotec.fleetmanager.fragments.csd.F006Locate;
import com.lorrotec.fleetmanager.model.F006MarkVisitData;

public class F006MarkDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private F006MarkVisitData salesVisitData;
    /**
     * NUM_ITEMS must equal the number of cases in getItem, and the position constants run from 0
     * to 2 in tab order.
     */
    public static final int NUM_ITEMS = 3;
    public static final int INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;

    public F006MarkDetailPagerAdapter(Context context,
                                      F006MarkVisitData salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData = salesVisitData;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 returns null. The fixed count of three keeps the pager from
        // requesting one.
        switch (position) {

            case INFORMATION:
                F006Information information = new F006Information();
                Bundle args1 = new Bundle();
                args1.putSerializable("data", salesVisitData);
                information.setArguments(args1);
                return information;
            case LOCATE:
                F006Locate locate = new F006Locate();
                Bundle args2 = new Bundle();
                args2.putSerializable("data", salesVisitData);
                locate.setArguments(args2);
                return locate;
            case IMAGE:
                F006Image image = new F006Image();
                Bundle args3 = new Bundle();
                args3.putSerializable("data", salesVisitData);
                image.setArguments(args3);
                return image;
        }
        return null;
    }

    @Override
    public int getCount() {
        // The image page is counted even when the record has no image, unlike adapters that drop
        // it on an empty path.
        return NUM_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case INFORMATION:
                return "INFORMATION";

            case LOCATE:
                return "LOCATE";

            case IMAGE:
                return "IMAGE";
        }
        return "";
    }

}
