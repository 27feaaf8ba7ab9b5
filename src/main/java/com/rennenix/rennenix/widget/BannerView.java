/*
 * A banner carousel. initViews adds a looping pager and a row of dot indicators, setData installs
 * the pages and rebuilds the dots, and a BannerAutoScrollTask posted on the handler advances the
 * pages every 2000 ms. A touch pauses the loop, and lifting the finger resumes it. The pager field
 * stays null until setData runs, so startAutoScroll posts nothing before then; after release the
 * handler is null and both loop methods return without doing anything. Page changes reach
 * updateIndicator through the pager's listener, which reports real page indices.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.BannerPagerAdapter;
import com.rennenix.rennenix.model.BannerModel;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.LogHelper;

import java.util.List;

public class BannerView extends FrameLayout implements OnPageChangeListener
{
	/**
	 * Package-private so that BannerAutoScrollTask can reach it; assigned only by setData.
	 */
	LoopViewPager pager;
	/**
	 * Shared with BannerAutoScrollTask, which reposts itself through it.
	 */
	Handler handler = new Handler();
	private LinearLayout indicatorLayout;
	private int pageCount;
	private BannerAutoScrollTask autoScrollTask;

	public BannerView(Context context)
	{
		super(context);
		initViews(context);
	}

	/**
	 * Cancels every pending run and drops the handler. stopLoop and startAutoScroll check for null
	 * because of this.
	 */
	public void release()
	{
		LogHelper.logMessage("banner view removeCallbacksAndMessages");
		handler.removeCallbacksAndMessages(null);
		autoScrollTask = null;
		handler = null;
	}

	private void initViews(Context context)
	{
		// 图片轮播
		int height = CommonUtil.scaleWidth(context, 600, 280);

		int indicatorPadding = CommonUtil.dpToPx(context, 6.0F);
		LoopViewPager viewPager = new LoopViewPager(context);
		viewPager.setPadding(0, 0, 0, indicatorPadding);
		viewPager.setId(R.id.banner_pager);
		FrameLayout.LayoutParams params = new LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height
						+ indicatorPadding);
		viewPager.setLayoutParams(params);

		addView(viewPager);

		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setId(R.id.banner_indicator);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The variable is reused for the indicator row's 4 dp vertical padding; the pager keeps
		// its 6 dp bottom padding.
		indicatorPadding = CommonUtil.dpToPx(context, 4.0F);
		indicatorLayout.setPadding(0, indicatorPadding, 0, indicatorPadding);
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		indicatorParams.setMargins(0, 0, 25, CommonUtil.dpToPx(context, 10.0F));
		// Places the dots over the pages in the bottom-end corner.
		indicatorParams.gravity = Gravity.END | Gravity.BOTTOM;

		indicatorLayout.setLayoutParams(indicatorParams);
		addView(indicatorLayout);

		// The listener is attached only after this delay, so page changes in the first 500 ms do
		// not update the dots.
		postDelayed(new BannerListenerSetter(this, viewPager), 500);
	}

	/**
	 * 根据数据构造indicator
	 */
	private void buildIndicators(LinearLayout pageIndicatorLayout, int pageCount)
	{
		// Clears the old dots so that repeated setData calls do not stack them.
		pageIndicatorLayout.removeAllViews();
		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pageCount; i++)
		{
			ImageView imageView = new ImageView(getContext());
			// Dot 0 starts selected, matching the first real page that LoopViewPager shows after
			// setAdapter.
			if (i == 0)
			{
				imageView.setImageResource(R.drawable.dot_selected);
			}
			else
			{
				imageView.setImageResource(R.drawable.dot_normal);
			}
			if (i < pageCount - 1)
			{
				imageViewParams.setMargins(0, 0, 10, 0);
			}
			pageIndicatorLayout.addView(imageView, i, imageViewParams);
		}
	}

	/**
	 * position is a real page index; an index at or past the dot count leaves every dot
	 * unselected.
	 */
	private void updateIndicator(int position)
	{
		if (indicatorLayout != null)
		{
			for (int i = 0; i < indicatorLayout.getChildCount(); i++)
			{
				ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
				if (i == position)
				{
					imageView.setImageResource(R.drawable.dot_selected);
				}
				else
				{
					imageView.setImageResource(R.drawable.dot_normal);
				}
			}
		}
	}

	/**
	 * The task takes the current page count. Removing it before posting leaves one pending run,
	 * due 2000ms later. Nothing runs before setData or after release.
	 */
	private void startAutoScroll()
	{
		if (pager == null || handler == null)
		{
			return;
		}
		if (autoScrollTask == null)
		{
			autoScrollTask = new BannerAutoScrollTask(this, pageCount);
		}
		autoScrollTask.pageCount = pageCount;
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 2000);
	}

	public void startLoop()
	{
		startAutoScroll();
		LogHelper.logMessage("banner start loop");
	}

	public void stopLoop()
	{
		if (handler != null)
		{
			handler.removeCallbacks(autoScrollTask);
			LogHelper.logMessage("banner stop loop");
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		updateIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2)
	{

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only the action code is compared. A press pauses auto-scroll and lifting the finger, or
		// a cancelled gesture, restarts it.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			stopLoop();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startLoop();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 赋值
	 */
	public void setData(List<BannerModel.Rst.Data> data)
	{
		// A null list leaves the banner unchanged.
		if (data != null)
		{
			// Stored before startAutoScroll runs, because that method hands the count to the task.
			pageCount = data.size();
			pager = (LoopViewPager) findViewById(R.id.banner_pager);
			LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.banner_indicator);
			pager.setAdapter(new BannerPagerAdapter(data, getContext()));
			buildIndicators(indicatorLayout, data.size());
			// A single page gets no auto-scroll; LoopViewPager also shows it directly, with no
			// loop.
			if (data.size() > 1)
			{
				startAutoScroll();
			}
		}
	}
}
