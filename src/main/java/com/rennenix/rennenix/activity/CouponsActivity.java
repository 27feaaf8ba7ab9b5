/*
 * Shows the user's coupons in tabs: a ViewPager filled by CouponsPagerAdapter, with a
 * TabPageIndicator bound to it as the tab strip, and page tracking while the screen is visible.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.viewpagerindicator.TabPageIndicator;

public class CouponsActivity extends BaseActivity {

	private TabPageIndicator tabIndicator;
	private ViewPager pager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);

		setTitle("我的美丽券");

		bindViews();

		pager.setAdapter(new CouponsPagerAdapter(this, getSupportFragmentManager()));

		// The pager must already have its adapter here, since TabPageIndicator.setViewPager throws
		// IllegalStateException for a pager without one.
		tabIndicator.setViewPager(pager);
	}

	private void bindViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_pageindicator);
		pager = (ViewPager) findViewById(R.id.pager);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("couponlistPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("couponlistPage");
	}

}
