/*
 * Builds the three pages of a tabbed detail screen for one record of the tower visit model:
 * information, location and image. getItem creates a fresh fragment for each page and hands every
 * one of them the same record under the argument key "data". getCount always returns three, so the
 * image page is shown whether or not the record has an image. One set of index constants selects
 * both the fragment and its title, which keeps the two in step.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.tower.F007TowerImage;
import com.lorrotec.fleetmanager.fragments.tower.F007TowerInformation;
import com.lorrotec.fleetmanager.fragments.tower.F007TowerLocate;
import com.lorrotec.fleetmanager.model.F007TowerVisitData;

public class F007TowerDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private F007TowerVisitData salesVisitData;
    /**
     * NUM_ITEMS is the number of pages and must match the cases in getItem. The position constants
     * run from 0 to 2 in display order.
     */
    public static final int NUM_ITEMS = 3;
    public static final int INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;

    public F007TowerDetailPagerAdapter(Context context,
                                       F007TowerVisitData salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData = salesVisitData;
    }

    @Override
    public Fragment getItem(int position) {
        // Unknown positions return null. The constant count keeps the pager within 0 to 2.
        switch (position) {

            case INFORMATION:
                F007TowerInformation information = new F007TowerInformation();
                Bundle args1 = new Bundle();
                args1.putSerializable("data", salesVisitData);
                information.setArguments(args1);
                return information;
            case LOCATE:
                F007TowerLocate locate = new F007TowerLocate();
                Bundle args2 = new Bundle();
                args2.putSerializable("data", salesVisitData);
                locate.setArguments(args2);
                return locate;
            case IMAGE:
                F007TowerImage image = new F007TowerImage();
                Bundle args3 = new Bundle();
                args3.putSerializable("data", salesVisitData);
                image.setArguments(args3);
                return image;
        }
        return null;
    }

    @Override
    public int getCount() {
        // The count does not depend on the record, so all three pages appear for every record.
        return NUM_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same constants as getItem, so tab 2 is labelled IMAGE and shows the image
        // fragment.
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
