package com.rennenix.rennenix.activity;

import android.view.View;

class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final GuideActivity activity;
	private int scrollState;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int i) {
		// Index 3 is the last of the four guide images, and only there is the confirm view shown.
		if(i == 3){
			activity.confirmView.setVisibility(View.VISIBLE);
		}else{
			activity.confirmView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		// 在最后一页继续拖动（滚动状态1）时进入主页，只进入一次
		if(i == 3 && v == 0f && scrollState == 1 && !activity.isFinishing()){
			activity.goToMain();
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		// Keeps the latest scroll state for the drag check in the scroll callback.
		scrollState = i;
	}
}
