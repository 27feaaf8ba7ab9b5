/*
 * Supplies the three tabs of CouponsActivity. Each position creates a new CouponListFragment whose
 * "type" argument is the value of one CouponStatus, with a matching tab title.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rennenix.rennenix.fragment.CouponListFragment;

public class CouponsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final CouponsActivity activity;

	public CouponsPagerAdapter(CouponsActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		CouponListFragment fragment = CouponListFragment.newInstance();
		
		// Position 0 maps to nouse, 1 to used and 2 to expire; any other position leaves the
		// bundle empty, so the fragment gets no type.
		switch (position) {
		case 0:
			bundle.putString("type", CouponStatus.Nouse.value);
			break;
		case 1:
			bundle.putString("type", CouponStatus.Used.value);
			break;
		case 2:
			bundle.putString("type", CouponStatus.Expire.value);
			break;
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the positions handled in getItem and getPageTitle.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position other than 0 or 1 falls through to the expired title.
		return position==0 ? "未使用" : (position==1 ? "已使用" : "已过期");
	}


}
