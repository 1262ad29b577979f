/*
 * Supplies the detail pages for one home summary record: other information, location and image.
 * Each page is a new fragment whose arguments carry the same record under the key "data". getCount
 * drops the image page when the record's image path is empty, and because IMAGE is the last index,
 * the remaining two positions still map to their usual fragments. The same constants choose both
 * the fragment and its title, although the first tab is titled "INFORMATION".
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.sd.ImageF004;
import com.lorrotec.fleetmanager.fragments.sd.LocateF004;
import com.lorrotec.fleetmanager.fragments.sd.OtherInformationF004;
import com.lorrotec.fleetmanager.model.HomeSummDataF004;

public class HomeDataDetailPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private HomeSummDataF004 salesVisitData;
    /**
     * NUM_ITEMS counts every page; getCount subtracts one when there is no image. The positions
     * are 0 to 2 in tab order.
     */
    public static final int NUM_ITEMS = 3;
    public static final int OTHER_INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;
    public HomeDataDetailPagerAdapter(Context context,
                                           HomeSummDataF004 salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData = salesVisitData;
    }
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null, and getCount keeps the pager from asking for them.
        switch (position) {

            case OTHER_INFORMATION:
                OtherInformationF004 otherInformationF004 = new OtherInformationF004();
                Bundle args1 = new Bundle();
                args1.putSerializable("data", salesVisitData);
                otherInformationF004.setArguments(args1);
                return otherInformationF004;
            case LOCATE:
                LocateF004 locateF004 = new LocateF004();
                Bundle args2 = new Bundle();
                args2.putSerializable("data", salesVisitData);
                locateF004.setArguments(args2);
                return locateF004;
            case IMAGE:
                ImageF004 imageF004 = new ImageF004();
                Bundle args3 = new Bundle();
                args3.putSerializable("data", salesVisitData);
                imageF004.setArguments(args3);
                return imageF004;
        }
        return null;
    }

    @Override
    public int getCount() {

        // isEmpty is called directly on the image path, so that path must be non-null. An empty
        // path gives 2 pages, and any other value gives 3.
        if(salesVisitData.getIMG_PATH().isEmpty())
            return (NUM_ITEMS - 1);
        else
            return NUM_ITEMS;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the same positions as getItem, so hiding the image page also hides its
        // title.
        switch (position) {
            case OTHER_INFORMATION:
                return "INFORMATION";
            case LOCATE:
                return "LOCATE";
            case IMAGE:
                return "IMAGE";
        }
        return "";
    }
}
