/*
 * Runnable that smooth-scrolls the tab strip 200 px to the left, a negative x step.
 */
package com.rennenix.rennenix.widget;

/**
 * 向左滚动
 */
class TabScrollLeftTask implements Runnable
{
	final PagerSlidingTabStrip strip;
	TabScrollLeftTask(PagerSlidingTabStrip strip)
	{
		this.strip = strip;
	}
	@Override
	public void run()
	{
		strip.smoothScrollBy(-200 , 0);
	}
}
