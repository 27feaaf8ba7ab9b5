/*
 * Click handler for one tab in PagerSlidingTabStrip; it moves the strip's pager to that tab's
 * fixed index.
 */
package com.rennenix.rennenix.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
	final PagerSlidingTabStrip strip;
	final int index;
	TabClickListener(PagerSlidingTabStrip strip, int i)
	{
		this.strip = strip;
		this.index=i;
	}
	@Override
	public void onClick(View v)
	{
		strip.pager.setCurrentItem(index);
	}
}
