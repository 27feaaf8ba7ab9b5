/*
 * Keeps a PagerSlidingTabStrip in step with its pager. Every callback is forwarded to the strip's
 * pageChangeListener when one is set. On selection the listener restyles all tabs; while scrolling
 * it stores the position and offset on the strip, scrolls the strip and redraws it. When scrolling
 * stops, it realigns the strip to the current tab.
 */
package com.rennenix.rennenix.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.rennenix.rennenix.R;

/**
 * viewpager滑动时处理tab
 */
class TabPageChangeListener implements OnPageChangeListener
{
	final PagerSlidingTabStrip strip;
	
	TabPageChangeListener(PagerSlidingTabStrip strip)
	{
		this.strip = strip;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		if (strip.pageChangeListener != null)
		{
			strip.pageChangeListener.onPageSelected(position);
		}
		// Every tab child must contain tv_title and tv_status text views.
		for (int i = 0; i < strip.tabsLayout.getChildCount(); i++)
		{
			View preView = strip.tabsLayout.getChildAt(i);
			if (i == position)
			{
				preView.setBackgroundColor(strip.getResources().getColor(R.color.background_tab_pressed));
				((TextView) preView.findViewById(R.id.tv_title)).setTextColor(strip.getResources().getColor(R.color.c_white));
				((TextView) preView.findViewById(R.id.tv_status)).setTextColor(strip.getResources().getColor(R.color.c_white));
			}
			else
			{
				preView.setBackgroundColor(strip.getResources().getColor(android.R.color.transparent));
				((TextView) preView.findViewById(R.id.tv_title)).setTextColor(strip.getResources().getColor(R.color.text_333));
				
				TextView statusText=(TextView) preView.findViewById(R.id.tv_status);
				// For an unselected tab, the status color depends on which of two fixed status
				// texts is shown; any other text keeps its current color.
				if ("闲".equals(statusText.getText().toString())) 
				{
					statusText.setTextColor(strip.getResources().getColor(R.color.time_tab_green));
				} 
				else if("忙".equals(statusText.getText().toString()))
				{
					statusText.setTextColor(strip.getResources().getColor(R.color.detail_red));
				}			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
		strip.selectedPosition = position;
		strip.selectedOffset = positionOffset;
		// The offset becomes pixels of the current tab's width: an offset of 0.5 on a 200 px tab
		// gives 100.
		strip.scrollToTab(position,
				(int) (positionOffset * strip.tabsLayout.getChildAt(position)
						.getWidth()));
		// Redraws the strip with the new selectedPosition and selectedOffset.
		strip.invalidate();
		if (strip.pageChangeListener != null)
		{
			strip.pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (state == ViewPager.SCROLL_STATE_IDLE)
		{
			// At rest the offset is 0, so the strip lines up exactly on the current tab.
			strip.scrollToTab(strip.pager.getCurrentItem(), 0);
		}
		if (strip.pageChangeListener != null)
		{
			strip.pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
