/*
 * The internal listener that a LoopViewPager registers with its superclass. It converts raw
 * wrapper positions into real indices for the user listener. When the pager comes to rest on
 * either boundary copy, it jumps without animation to the real page that copy shows, which makes
 * the loop look seamless. With a single-page adapter set directly, every callback returns at once.
 */
package com.rennenix.rennenix.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class LoopPageChangeListener implements OnPageChangeListener
{

	final LoopViewPager pager;
	LoopPageChangeListener(LoopViewPager pager)
	{
		this.pager = pager;
		// -1 matches no real index or offset, so the first selection is always forwarded and the
		// first scroll callback is never treated as a rest.
		previousOffset = -1;
		previousPosition = -1;
	}

	private float previousOffset;

	private float previousPosition;

	@Override
	public void onPageSelected(int position)
	{
		
		if ((pager.directAdapter != null && pager.directAdapter.getCount() == 1))
		{
			return;
		}
		int realPosition = pager.wrapperAdapter.toRealPosition(position);
		// Landing on a boundary copy and then snapping to the real page it mirrors yields the same
		// real index twice; only the first one is forwarded.
		if (previousPosition != realPosition)
		{
			previousPosition = realPosition;
			if (pager.userPageListener != null)
			{
				pager.userPageListener.onPageSelected(realPosition);
			}
		}	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if ((pager.directAdapter != null && pager.directAdapter.getCount() == 1))
		{
			return;
		}
		
		if (pager.wrapperAdapter != null)
		{
			int realPosition = pager.wrapperAdapter.toRealPosition(position);
			
			// Two callbacks in a row at offset 0 mean the pager is at rest. With 3 real pages (5
			// virtual), resting on virtual 4 gives real 0, which setCurrentItem maps to virtual 1;
			// resting on virtual 0 gives real 2, which maps to virtual 3.
			if (positionOffset == 0 && previousOffset == 0
					&& (position == 0 || position == pager.wrapperAdapter
							.getCount() - 1))
			{
				pager.setCurrentItem(realPosition, false);
			}
			position=realPosition;
		}
		previousOffset = positionOffset;
		if (pager.userPageListener != null)
		{
			// On the last real page, positionOffset measures the move toward the copy of the first
			// page, so past halfway the user listener is told page 0 with no offset.
			if (position != pager.wrapperAdapter.getRealCount() - 1)
			{
				pager.userPageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
			else
			{
				if (positionOffset > .5)
				{
					pager.userPageListener.onPageScrolled(0, 0, 0);
				}
				else
				{
					pager.userPageListener.onPageScrolled(position, 0, 0);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if ((pager.directAdapter != null && pager.directAdapter.getCount() == 1))
		{
			return;
		}
		if (pager.wrapperAdapter != null)
		{
			int position = pager.getRawCurrentItem();
			int realPosition = pager.wrapperAdapter.toRealPosition(position);
			// Performs the same snap as onPageScrolled, here triggered by the idle state.
			if (state == ViewPager.SCROLL_STATE_IDLE
					&& (position == 0 || position == pager.wrapperAdapter.getCount() - 1))
			{
				pager.setCurrentItem(realPosition, false);
			}
		}
		if (pager.userPageListener != null)
		{
			pager.userPageListener.onPageScrollStateChanged(state);
		}
	}

}
