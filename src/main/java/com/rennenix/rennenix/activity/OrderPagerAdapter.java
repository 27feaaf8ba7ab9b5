/*
 * Two-page fragment adapter: page 0 holds the order list and page 1 the package list, with tab
 * titles taken from OrderTabType.
 */
package com.rennenix.rennenix.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rennenix.rennenix.fragment.OrderListFragment;
import com.rennenix.rennenix.fragment.PackageListFragment;

public class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields a package list fragment.
        return position == 0 ? OrderListFragment.newInstance() : PackageListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles index OrderTabType by position, so the enum order (ORDER, then PACKAGES) must
        // match getItem.
        return OrderTabType.values()[position].getLabel();
    }
}
