/*
 * Watches the guide pager. The confirm view is visible only on page index 3, and a drag past that
 * page also leaves the guide through goToMain. scrollState holds the latest scroll state, so
 * onPageScrolled can tell a user drag apart from a settle or idle callback.
 */
package com.rennenix.rennenix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final GuideActivity activity;
	private int scrollState;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if(position == 3){
			activity.confirmView.setVisibility(View.VISIBLE);
		}else{
			activity.confirmView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 在最后一页继续拖动时进入主页，只进入一次
		if(position == 3 && positionOffset == 0f && scrollState == ViewPager.SCROLL_STATE_DRAGGING && !activity.isFinishing()){
			activity.goToMain();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}
}
