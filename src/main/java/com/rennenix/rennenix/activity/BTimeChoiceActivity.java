/*
 * Shows upcoming dates as tabbed pages for picking a booking slot and returns the date and time
 * joined as f_btime. initViews reads the product and beautician ids and builds date strings for
 * the requested range of days, 14 by default. It may also jump to a page flagged in timelist. Each
 * page change passes its date to that page's BTimeFragment, and fragments report the chosen time
 * back through setBTimeDay. An entry animation starts with a listener that can lay a guide over
 * the screen, and hideGuide removes that guide.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.fragment.BTimeFragment;
import com.rennenix.rennenix.util.DateUtils;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class BTimeChoiceActivity extends BaseActivity implements OnPageChangeListener {

	private TimeChoicePagerAdapter pagerAdapter;


	private String selectedDate;
	private String selectedTime;

	PagerSlidingTabStrip tabStrip;
	String[] timeRanges;
	String productIds;
	String beauticianId;
	ViewPager viewPager;
	@Override
	protected boolean useActionBar() {
		return false;
	}

	/**
	 * -1 means initViews jumped to no page.
	 */
	int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_time);
		initViews();
	}

	private void attachAnimationListener(Animation anim) {
		anim.setAnimationListener(new TimeChoiceAnimListener(this));
	}

	/**
	 * instantiateItem is used to get the fragment at that position, so the activity can set its
	 * parameters.
	 */
	private void bindTimeFragment(String time, int position) {
		((BTimeFragment) pagerAdapter.instantiateItem(viewPager, position))
				.setParams(productIds, beauticianId, time);
	}

	ArrayList<String> timeList;
	private void initViews() {
		Intent i = getIntent();
		productIds = i.getStringExtra("pdids");
		beauticianId = i.getStringExtra("mbid");
		timeList = (ArrayList<String>) i.getSerializableExtra("timelist");
		timeRanges = DateUtils.getUpcomingDates(i.getIntExtra("timerange", 14));
		View mContent = findViewById(R.id.ll_btime_control);
		viewPager = (ViewPager) findViewById(R.id.vp_time);
		pagerAdapter = new TimeChoicePagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
		// Scans from index 1 for the first "0" entry whose index is below timeRanges.length - 1.
		// Example: timeList ["1","1","0"] with 14 dates selects page 2; with no match the pager
		// stays on page 0 and selectedIndex stays -1.
		if (timeList != null && timeList.size() > 1) {
			for (int j = 1; j < timeList.size(); j++) {
				if ("0".equals(timeList.get(j)) && j < timeRanges.length - 1) {
					selectedIndex = j;
					viewPager.setCurrentItem(j);
					break;
				}
			}
		}
		final Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.attention_guide_in);
		// The listener is attached before the animation starts so it receives the start and end
		// events.
		attachAnimationListener(anim);
		mContent.startAnimation(anim);
	}

	private View guideMask;
	private LinearLayout guideBottomBar;
	private ImageView guideTipImage;
	private View guideBottomMask;
	/**
	 * Sizes the overlay from measured heights, so it needs a finished layout pass; before one,
	 * these heights are 0. With a container of 1000, a pager of 600 and a tab strip of 80, the top
	 * mask is 320 tall and the tip image starts at 240, one strip height above the strip.
	 */
	final void showGuide() {
		FrameLayout container = (FrameLayout) findViewById(R.id.fl_container);
		int maskColor = Color.parseColor("#a9000000");
		int containerHeight = container.getMeasuredHeight();
		guideMask = new View(this);
		guideMask.setBackgroundColor(maskColor);
		LayoutParams maskParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				containerHeight - viewPager.getMeasuredHeight() - tabStrip.getMeasuredHeight());
		maskParams.gravity = Gravity.TOP;
		container.addView(guideMask, maskParams);
		guideMask.setOnClickListener(new GuideMaskClickListener(this));

		guideTipImage = new ImageView(this);
		guideTipImage.setImageResource(R.drawable.bg_guide_btime_tips);
		LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tipParams.setMargins(0, containerHeight - viewPager.getMeasuredHeight() - tabStrip.getMeasuredHeight() * 2, 0, 0);
		tipParams.gravity = Gravity.TOP;
		container.addView(guideTipImage, tipParams);
		guideTipImage.setOnClickListener(new GuideTipClickListener(this));

		guideBottomBar = new LinearLayout(this);
		guideBottomBar.setBackgroundResource(R.drawable.bg_guide_btime);
		// The bar matches the tab strip's height and is raised by the pager's height, so it sits
		// over the strip with 10-pixel side insets.
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				tabStrip.getMeasuredHeight());
		barParams.gravity = Gravity.BOTTOM;
		barParams.setMargins(10, 0, 10, viewPager.getMeasuredHeight());
		container.addView(guideBottomBar, barParams);
		guideBottomBar.setOnClickListener(new GuideBarClickListener(this));

		guideBottomMask = new View(this);
		guideBottomMask.setBackgroundColor(maskColor);
		LayoutParams maskParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				viewPager.getMeasuredHeight());
		maskParams2.gravity = Gravity.BOTTOM;
		container.addView(guideBottomMask, maskParams2);
		guideBottomMask.setOnClickListener(new GuideBottomMaskClickListener(this));
	}
	/**
	 * Removes the four views that showGuide added, so it relies on showGuide having set those
	 * fields.
	 */
	final void hideGuide() {
		FrameLayout container = (FrameLayout) findViewById(R.id.fl_container);
		container.removeView(guideMask);
		container.removeView(guideTipImage);
		container.removeView(guideBottomBar);
		container.removeView(guideBottomMask);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The bounds check keeps the page index inside timeRanges.
		if (position < timeRanges.length) {
			bindTimeFragment(timeRanges[position], position);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_choice_ok:
			// selectedDate holds the date string of the current page. selectedTime comes only
			// through setBTimeDay.
			selectedDate = timeRanges[viewPager.getCurrentItem()];
			if (isSelectionValid()) {
				Intent i = new Intent();
				i.putExtra("f_btime", buildTimeValue());
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case R.id.btn_choice_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Both parts must be non-empty; otherwise a toast says no time was chosen and the activity
	 * stays open.
	 */
	private boolean isSelectionValid() {
		boolean valid = !TextUtils.isEmpty(selectedDate) &&
				!TextUtils.isEmpty(selectedTime);
		if (!valid) {
			ToastUtil.show(this, "没有选择时间");
		}
		return valid;
	}
	
	/**
	 * The date comes first, then the time, with no separator between them.
	 */
	private String buildTimeValue() {
		return selectedDate + selectedTime;
	}
	
	/**
	 * Public so page fragments can report the time chosen on their page.
	 */
	public void setBTimeDay(String time) {
		selectedTime = time;
	}
}
