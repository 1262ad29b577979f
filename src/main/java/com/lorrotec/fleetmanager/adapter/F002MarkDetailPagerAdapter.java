/*
 * Supplies the pages of a tabbed detail view for one visit record: information, location and
 * image. Each page is a new fragment whose arguments carry the same visit object under the key
 * "data", and the position constants serve as the switch cases in both getItem and getPageTitle,
 * which keeps each page lined up with its title. getCount drops the image page when the record has
 * no image path, so in that case the pager only ever asks for the first two positions.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.csdretention.F002Image;
import com.lorrotec.fleetmanager.fragments.csdretention.F002Information;
import com.lorrotec.fleetmanager.fragments.csdretention.F002Locate;
import com.lorrotec.fleetmanager.model.F002VisitData;

public class F002MarkDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private F002VisitData salesVisitData;
    /**
     * NUM_ITEMS must equal the number of cases handled below, and the three position constants run
     * from 0 to 2 in tab order.
     */
    public static final int NUM_ITEMS = 3;
    public static final int INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;

    public F002MarkDetailPagerAdapter(Context context,
                                      F002VisitData salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData = salesVisitData;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 falls through the switch and returns null; getCount keeps the
        // pager from asking for one.
        switch (position) {

            case INFORMATION:
                F002Information information = new F002Information();
                Bundle args1 = new Bundle();
                args1.putSerializable("data", salesVisitData);
                information.setArguments(args1);
                return information;
            case LOCATE:
                F002Locate locate = new F002Locate();
                Bundle args2 = new Bundle();
                args2.putSerializable("data", salesVisitData);
                locate.setArguments(args2);
                return locate;
            case IMAGE:
                F002Image image = new F002Image();
                Bundle args3 = new Bundle();
                args3.putSerializable("data", salesVisitData);
                image.setArguments(args3);
                return image;
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null path and an empty path both count as having no image. Dropping the last page
        // works only because IMAGE is the highest position, so positions 0 and 1 still map to
        // information and locate.
        if(salesVisitData.getIMGPATH() != null && !salesVisitData.getIMGPATH().isEmpty()) {
            return NUM_ITEMS;
        }else
            return NUM_ITEMS - 1;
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
