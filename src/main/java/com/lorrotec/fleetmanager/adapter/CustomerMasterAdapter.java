/*
 * Supplies the tabs of the customer master screen and chooses pages by the F_CODE string stored in
 * TinyDB. When F_CODE equals F004 there are two pages, image then location. Otherwise there are
 * three: details, image and location. getItem, getPageTitle and getCount each read the stored
 * value again, so if it changes while the pager is shown, pages, titles and count can disagree.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterDetails;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterImage;
import com.lorrotec.fleetmanager.fragments.cd.CustomerMasterLocation;
import com.lorrotec.fleetmanager.utils.TinyDB;

public class CustomerMasterAdapter extends FragmentPagerAdapter {
    public static final int DETAILS = 0;
    public static final int IMAGE = 1;
    public static final int LOCATION = 2;

    /**
     * Page count for the three-tab layout. The F004 layout uses 2 instead.
     */
    public static final int MASTER_DETAIL_ITEMS = 3;
    private Context context;

    public CustomerMasterAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case DETAILS:
                // With F004 the details page is dropped and the later pages move down one slot.
                // Slot 0 then holds the image page and slot 1 the location page.
                if (new TinyDB(context).getString("F_CODE").equals("F004"))
                    return CustomerMasterImage.anInstance();
                else
                    return CustomerMasterDetails.anInstance();
            case IMAGE:
                if (new TinyDB(context).getString("F_CODE").equals("F004"))
                    return CustomerMasterLocation.anInstance();
                else
                    return CustomerMasterImage.anInstance();
            case LOCATION:
                return CustomerMasterLocation.anInstance();
        }
        // Positions outside 0 to 2 return null. getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case DETAILS:
                if (new TinyDB(context).getString("F_CODE").equals("F004"))
                    return context.getString(R.string.image);
                else
                    return context.getString(R.string.details);
            case IMAGE:
                if (new TinyDB(context).getString("F_CODE").equals("F004"))
                    return context.getString(R.string.location);
                else
                    return context.getString(R.string.image);
            case LOCATION:
                return context.getString(R.string.location);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (new TinyDB(context).getString("F_CODE").equals("F004"))
            return 2;
        else
            return MASTER_DETAIL_ITEMS;

    }
}
