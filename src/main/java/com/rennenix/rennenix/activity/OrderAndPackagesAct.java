/*
 * Shows the user's orders as tabbed pages: the views are found first, the pager gets its fragment
 * adapter, and only then is the tab indicator bound.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rennenix.rennenix.R;
import com.viewpagerindicator.TabPageIndicator;

public class OrderAndPackagesAct extends BaseActivity {

	private TabPageIndicator tabIndicator;
	private ViewPager pager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_pacgages);
		setTitle("我的订单");
		
		initViews();

		pager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));

		// The pager must already have its adapter when the indicator is bound.
		tabIndicator.setViewPager(pager);
	}
	
	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_pageindicator);
		pager = (ViewPager) findViewById(R.id.pager);
	}

}
