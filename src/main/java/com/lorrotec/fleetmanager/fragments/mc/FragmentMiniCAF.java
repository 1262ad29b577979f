package com.lorrotec.fleetmanager.fragments.mc;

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
 * Mini CAF screen: one tab to submit a CAF (AddSale), one listing the CAFs submitted (ViewSale).
 * Each tab brings its own refresh menu item; the pager shows only the current tab's menu.
 */
public class FragmentMiniCAF extends Fragment {

    View mRootView;
    TabLayout tabLayout;
    ViewPager viewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mini_caf_tabs, null);
        viewpager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        // Child manager, so the tabs go away with this screen when the drawer opens another one.
        viewpager.setAdapter(new MiniCAFPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);
        return mRootView;
    }

    class MiniCAFPagerAdapter extends FragmentPagerAdapter {
        static final int ADD_SALE = 0;
        static final int VIEW_SALE = 1;

        MiniCAFPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == ADD_SALE ? AddSale.newInstance() : ViewSale.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == VIEW_SALE ? R.string.view_sale : R.string.add_sale);
        }
    }
}
