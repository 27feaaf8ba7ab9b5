/*
 * Runnable that smooth-scrolls the tab strip 200 px to the right.
 */
package com.rennenix.rennenix.widget;

/**
 * 向右滚动
 */
class TabScrollRightTask implements Runnable
{
	final PagerSlidingTabStrip strip;
	
	TabScrollRightTask(PagerSlidingTabStrip strip)
	{
		this.strip = strip;
	}
	@Override
	public void run()
	{
		strip.smoothScrollBy(200 , 0);
	}
}
