/*
 * Provides the tabbed detail pages for one home summary record of this model: other information,
 * location and image. getItem builds a fresh fragment per position and passes each one the same
 * record under the argument key "data". The image page exists only when the record's image path is
 * non-empty. Because it sits at the highest index, dropping it leaves positions 0 and 1 unchanged.
 * Titles are looked up with the same constants, with the first page labelled "INFORMATION".
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.sd.ImageF003;
import com.lorrotec.fleetmanager.fragments.sd.LocateF003;
import com.lorrotec.fleetmanager.fragments.sd.OtherInformationF003;
import com.lorrotec.fleetmanager.model.HomeSummDataF003;

public class HomeF3DataDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private HomeSummDataF003 salesVisitData;
    /**
     * NUM_ITEMS is the full page count, reduced by one in getCount when there is no image. The
     * position constants 0 to 2 set the tab order.
     */
    public static final int NUM_ITEMS = 3;
    public static final int OTHER_INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;

    public HomeF3DataDetailPagerAdapter(Context context,
                                        HomeSummDataF003 salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData = salesVisitData;
    }

    @Override
    public Fragment getItem(int position) {
        // An unmatched position returns null. getCount limits the positions the pager requests.
        switch (position) {

            case OTHER_INFORMATION:
                OtherInformationF003 otherInformationF003 = new OtherInformationF003();
                Bundle args1 = new Bundle();
                args1.putSerializable("data", salesVisitData);
                otherInformationF003.setArguments(args1);
                return otherInformationF003;
            case LOCATE:
                LocateF003 locateF003 = new LocateF003();
                Bundle args2 = new Bundle();
                args2.putSerializable("data", salesVisitData);
                locateF003.setArguments(args2);
                return locateF003;
            case IMAGE:
                ImageF003 imageF003 = new ImageF003();
                Bundle args3 = new Bundle();
                args3.putSerializable("data", salesVisitData);
                imageF003.setArguments(args3);
                return imageF003;
        }
        return null;
    }

    @Override
    public int getCount() {

        // The image path is dereferenced without a null check, so callers must supply a non-null
        // value. For example, "" gives 2 pages, and any non-empty path gives 3.
        if(salesVisitData.getIMG_PATH().isEmpty())
            return (NUM_ITEMS - 1);
        else
            return NUM_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title shares its index with the page getItem builds, so the tab labels stay aligned
        // when the image page is left out.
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
