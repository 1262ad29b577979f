/*
 * Supplies the six-tab sale detail pager: each tab gets a new fragment whose arguments carry the
 * same SalesVisitData under the key "data", and each tab title is a fixed upper-case string. The
 * position constants tie getItem, getCount and getPageTitle together, so their values are the tab
 * order. getCount drops the last tab when the visit has an empty image path.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.sd.BusinessDetails;
import com.lorrotec.fleetmanager.fragments.sd.ContactInformation;
import com.lorrotec.fleetmanager.fragments.sd.CustomerTypeDetails;
import com.lorrotec.fleetmanager.fragments.sd.Image;
import com.lorrotec.fleetmanager.fragments.sd.Locate;
import com.lorrotec.fleetmanager.fragments.sd.OtherInformation;
import com.lorrotec.fleetmanager.model.SalesVisitData;

public class SaleDetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
     /**
      * Handed to every page; the same object goes into each page's arguments.
      */
     private SalesVisitData salesVisitData;

    public SaleDetailPagerAdapter(Context context,SalesVisitData salesVisitData, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.salesVisitData=salesVisitData;
    }

    /**
     * Tab positions; IMAGE must stay the highest value, because getCount hides the page at index
     * NUM_ITEMS-1 when there is no image.
     */
    public static final int CUSTOMER_TYPE_DETAILS = 0;
    public static final int CONTACT_INFORMATION = 1;
    public static final int BUSINESS_DETAILS= 2;
    public static final int OTHER_INFORMATION = 3 ;
    public static final int LOCATE = 4;
    public static final int IMAGE = 5;




    public static final int NUM_ITEMS = 6;


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A new Bundle is built on each call, so every fragment gets its own arguments; the key
        // "data" is what links this adapter to the page fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", salesVisitData);
        switch (position) {
            case CUSTOMER_TYPE_DETAILS:
                fragment =new CustomerTypeDetails();

                break;
            case CONTACT_INFORMATION:
                fragment =new ContactInformation();

                break;
            case BUSINESS_DETAILS:
                fragment =new BusinessDetails();

                break;
            case OTHER_INFORMATION:
                fragment =new OtherInformation();

                break;
            case LOCATE:
                fragment =new Locate();

                break;
            case IMAGE:
                fragment =new Image();

                break;

            // Positions outside 0..5 get no fragment.
            default:
                return null;
        }


        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With an empty path the count is 5, so only positions 0..4 are requested and IMAGE (5) is
     * never built or titled.
     */
    @Override
    public int getCount() {
        // the image page is only shown when there is an image path
        if(salesVisitData.getIMG_PATH().isEmpty())
            return NUM_ITEMS-1;
        else
            return NUM_ITEMS;


    }

    @Override
    public CharSequence getPageTitle(int position) {




        switch (position) {
            case CUSTOMER_TYPE_DETAILS:
                return "CUSTOMER TYPE DETAILS";
            case CONTACT_INFORMATION:
                return "CONTACT INFORMATION";
            case BUSINESS_DETAILS:
                return "BUSINESS DETAILS";
            case OTHER_INFORMATION:
                return "OTHER INFORMATION";
            case LOCATE:
                return "LOCATE";
            case IMAGE:
                return "IMAGE";
        }
        // Unknown positions get an empty title rather than null.
        return "";
    }
}
