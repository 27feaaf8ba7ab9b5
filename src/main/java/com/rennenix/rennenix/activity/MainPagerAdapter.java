/*
 * Fragment pager adapter for MainActivity with a single page holding a HomeFragment.
 */
package com.rennenix.rennenix.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rennenix.rennenix.fragment.HomeFragment;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Only position 0 builds a fragment and any other position returns null; the getCount of 1
     * means the pager never asks for one.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomeFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Creates a fresh fragment on each call; FragmentPagerAdapter calls getItem only when no
        // fragment for that position is already attached.
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
