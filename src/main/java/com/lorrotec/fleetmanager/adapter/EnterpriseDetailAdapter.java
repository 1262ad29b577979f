/*
 * Builds the four tabs of an enterprise detail screen: faults, requests, bills and payments. Each
 * page fragment gets the same EnterpriseDetailModel in its arguments under the key "data".
 * getPageTitle labels the positions in the same order that getItem fills them.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrotec.fleetmanager.fragments.enterprisedetail.BillHistoryFragment;
import com.lorrotec.fleetmanager.fragments.enterprisedetail.CustComplaintFragment;
import com.lorrotec.fleetmanager.fragments.enterprisedetail.FaultHistoryFragment;
import com.lorrotec.fleetmanager.fragments.enterprisedetail.PaymentHistoryFragment;
import com.lorrotec.fleetmanager.model.EnterpriseDetailModel;

public class EnterpriseDetailAdapter extends FragmentPagerAdapter {
    /**
     * Position constants as used by getItem and getPageTitle: 0 shows faults, 1 requests, 2 bills
     * and 3 payments.
     */
    public static final int CREATE_PLAN = 0;
    public static final int MARK_VISIT = 1;
    public static final int VIEW_PLAN = 2;
    public static final int APPROVE_PLAN = 3;

    public static final int NUM_ITEMS = 4;
    private Context context;
    private EnterpriseDetailModel enterpriseDetailModel;

    public EnterpriseDetailAdapter(Context context, EnterpriseDetailModel enterpriseDetailModel, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.enterpriseDetailModel = enterpriseDetailModel;

    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is built on each call, so each fragment owns its own arguments.
        // putSerializable requires EnterpriseDetailModel to be Serializable, and fragment
        // arguments are kept when the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", enterpriseDetailModel);
        switch (position) {
            case CREATE_PLAN:
                FaultHistoryFragment faultHistoryFragment = new FaultHistoryFragment();
                faultHistoryFragment.setArguments(bundle);
                return faultHistoryFragment;
            case MARK_VISIT:
                CustComplaintFragment custComplaintFragment = new CustComplaintFragment();
                custComplaintFragment.setArguments(bundle);
                return custComplaintFragment;
            case VIEW_PLAN:
                BillHistoryFragment billHistoryFragment = new BillHistoryFragment();
                billHistoryFragment.setArguments(bundle);
                return billHistoryFragment;
            case APPROVE_PLAN:
                PaymentHistoryFragment paymentHistoryFragment = new PaymentHistoryFragment();
                paymentHistoryFragment.setArguments(bundle);
                return paymentHistoryFragment;
        }
        // Reached only for positions outside 0 to 3, which getCount excludes.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case CREATE_PLAN:
                return "Faults";
            case MARK_VISIT:
                return "Requests";
            case VIEW_PLAN:
                return "Bills";
            case APPROVE_PLAN:
                return "Payments";
        }
        // Unknown positions get an empty title, not null.
        return "";
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
