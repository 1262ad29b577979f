package com.lorrotec.fleetmanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrotec.fleetmanager.R;

/**
 * The Materials screen: tabs for raising a material request, approving the requests waiting on
 * this user, and the history of this user's requests.
 */
public class MaterialCommonFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_common, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Child fragments belong to this fragment, so they go when the drawer opens another screen.
        viewPager.setAdapter(new MaterialPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Request, Approve and History pages, in that order.
     */
    static class MaterialPagerAdapter extends FragmentPagerAdapter {
        static final String[] TITLES = {"Request", "Approve", "History"};

        MaterialPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MaterialFragment();
                case 1:
                    return new MaterialApproveFragment();
                default:
                    return new MaterialHistoryFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
