/*
 * A ViewPager that loops its pages. It wraps multi-page adapters in LoopPagerAdapter, sets a
 * one-page adapter directly, and overrides the item and adapter accessors so callers see real
 * indices and the real adapter. The listener callers set is kept in a field and fed by
 * LoopPageChangeListener, the only listener given to the superclass, which also snaps the pager
 * off the boundary copies. With no adapter set, setCurrentItem does nothing and getCurrentItem
 * returns 0.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * A single-page adapter is set directly. Any other adapter but null is wrapped in
 * LoopPagerAdapter, and every public index is a real index.
 */
public class LoopViewPager extends ViewPager
{

	public LoopViewPager(Context context)
	{
		super(context);
		initListener();
	}

	/**
	 * Receives real indices from LoopPageChangeListener; assigned through the overridden
	 * setOnPageChangeListener.
	 */
	OnPageChangeListener userPageListener;
	private boolean boundaryCaching = false;
	LoopPagerAdapter wrapperAdapter;
	PagerAdapter directAdapter;
	/**
	 * Field initializers run before the constructor body, so initListener sees this field already
	 * set.
	 */
	private OnPageChangeListener internalPageListener = new LoopPageChangeListener(this);

	private void initListener()
	{
		// Calls super because this class's own override only stores the listener.
		super.setOnPageChangeListener(internalPageListener);
	}

	// 未经位置转换的当前页
	int getRawCurrentItem()
	{
		return super.getCurrentItem();
	}

	@Override
	public void setCurrentItem(int position, boolean smoothScroll)
	{
		if (directAdapter != null && directAdapter.getCount() == 1)
		{
			super.setCurrentItem(0, smoothScroll);
		}
		else if (wrapperAdapter != null)
		{
			// Real 0 becomes virtual 1.
			super.setCurrentItem(wrapperAdapter.toVirtualPosition(position), smoothScroll);
		}
	}

	/**
	 * 滚动到指定页
	 * 
	 * @param page
	 *            页数位置，如果为0则滚动到最后一张
	 */
	public void scrollToPage(int page, boolean smoothScroll, int pageCount)
	{
		if (page == 0)
		{
			if (directAdapter != null && directAdapter.getCount() == 1)
			{
				super.setCurrentItem(0, smoothScroll);
			}
			else if (wrapperAdapter != null)
			{
				// With 3 pages this targets virtual 4, the copy of page 0, so the animation keeps
				// moving forward; the internal listener then snaps to virtual 1.
				super.setCurrentItem(pageCount + 1, smoothScroll);
			}
		}
		else
		{
			setCurrentItem(page, smoothScroll);
		}
	}

	@Override
	public PagerAdapter getAdapter()
	{
		if (directAdapter != null && directAdapter.getCount() == 1)
		{
			return directAdapter;
		}
		else if (wrapperAdapter != null)
		{
			return wrapperAdapter.getRealAdapter();
		}
		// Reached only when no adapter is set, so it returns null.
		return wrapperAdapter;
	}

	@Override
	public int getCurrentItem()
	{
		if (directAdapter != null && directAdapter.getCount() == 1)
		{
			return 0;
		}
		else if (wrapperAdapter != null)
		{
			return wrapperAdapter.toRealPosition(super.getCurrentItem());
		}
		return 0;
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		// The adapter set before is dropped, whichever kind it was.
		directAdapter = null;
		wrapperAdapter = null;
		// A one-page adapter is shown without boundary copies. An empty adapter is still wrapped,
		// and its wrapper reports 0 pages.
		if (adapter != null && adapter.getCount() == 1)
		{
			directAdapter = adapter;
			super.setAdapter(directAdapter);
		}
		else if (adapter == null)
		{
			super.setAdapter(null);
		}
		else
		{
			wrapperAdapter = new LoopPagerAdapter(adapter);
			wrapperAdapter.setBoundaryCaching(boundaryCaching);
			super.setAdapter(wrapperAdapter);
			// Starts on virtual 1, the first real page.
			this.setCurrentItem(0, false);
		}

	}

	public void setBoundaryCaching(boolean flag)
	{
		this.boundaryCaching = flag;
		if (wrapperAdapter != null)
		{
			wrapperAdapter.setBoundaryCaching(flag);
		}
	}

	@Override
	public void setCurrentItem(int item)
	{
		if (directAdapter != null && directAdapter.getCount() == 1)
		{
			super.setCurrentItem(0);
		}
		else
		{
			// Compares real indices, and the page change is animated.
			if (this.getCurrentItem() != item)
			{
				this.setCurrentItem(item, true);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener)
	{
		userPageListener = listener;
	}
}
