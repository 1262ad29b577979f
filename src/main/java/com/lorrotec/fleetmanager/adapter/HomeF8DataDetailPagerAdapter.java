/*
 * Builds the tab pages for one MarkVisitF008Data record. getItem creates a new information, locate
 * or image fragment for each position and gives each one the same record under the "data" argument
 * key. getPageTitle labels the tabs using the same position constants. getCount hides the image
 * tab when the record's image path is empty.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.sd.ImageF008;
import com.lorrotec.fleetmanager.fragments.sd.LocateF008;
import com.lorrotec.fleetmanager.fragments.sd.OtherInformationF008;
import com.lorrotec.fleetmanager.model.MarkVisitF008Data;

public class HomeF8DataDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private MarkVisitF008Data salesVisitData;

    /**
     * IMAGE must stay the last position, because getCount hides it by reporting one page fewer.
     */
    public static final int NUM_ITEMS = 3;
    public static final int OTHER_INFORMATION = 0;
    public static final int LOCATE = 1;
    public static final int IMAGE = 2;

    public HomeF8DataDetailPagerAdapter(Context context, MarkVisitF008Data salesVisitData, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.salesVisitData = salesVisitData;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh Bundle is made on every call, so each fragment gets its own arguments that all
        // carry the same record.
        Bundle data = new Bundle();
        data.putSerializable("data", salesVisitData);
        switch (position) {
            case OTHER_INFORMATION:
                OtherInformationF008 otherInformationF008 = new OtherInformationF008();
                otherInformationF008.setArguments(data);
                return otherInformationF008;
            case LOCATE:
                LocateF008 locateF008 = new LocateF008();
                locateF008.setArguments(data);
                return locateF008;
            case IMAGE:
                ImageF008 imageF008 = new ImageF008();
                imageF008.setArguments(data);
                return imageF008;
            // Any position outside 0 to 2 yields no fragment.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // With an empty image path the count is 3 - 1 = 2. Only positions 0 (INFORMATION) and 1
        // (LOCATE) are then requested, and IMAGE never is.
        if (salesVisitData.getIMG_PATH().isEmpty()) {
            return (NUM_ITEMS -1);
        } else {
            return NUM_ITEMS;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case OTHER_INFORMATION:
                return "INFORMATION";
            case LOCATE:
                return "LOCATE";
            case IMAGE:
                return "IMAGE";
            default:
                return "";
        }
    }
}
