/*
 * Creates one BTimeFragment per entry in activity.timeRanges, passing the product ids, the
 * beautician id and that range as arguments. Each page is titled with the formatted date, plus the
 * matching timeList entry when there is one.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rennenix.rennenix.fragment.BTimeFragment;
import com.rennenix.rennenix.util.DateUtils;

class TimeChoicePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    final BTimeChoiceActivity activity;

    public TimeChoicePagerAdapter(BTimeChoiceActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = BTimeFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("pdids", activity.productIds);
        args.putString("bid", activity.beauticianId);
        args.putString("btime", activity.timeRanges[i]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.timeRanges.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Page 0, a missing or empty timeList, or a position past its end gives the date followed
        // by ": " and no time. For example, with a timeList of size 2, position 1 uses
        // timeList.get(1) while position 2 falls back.
        if (position == 0 || activity.timeList == null || activity.timeList.size() == 0 || position > activity.timeList.size() - 1) {
            return DateUtils.formatRelativeDateLine(activity.timeRanges[position]) + ": ";
        }
        // Otherwise the separator is ":" with no space.
        return DateUtils.formatRelativeDateLine(activity.timeRanges[position]) + ":" + (String) activity.timeList.get(position);
    }
}
