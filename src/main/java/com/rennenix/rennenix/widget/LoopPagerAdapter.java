/*
 * Wraps a PagerAdapter in a virtual list of realCount + 2 pages. Virtual 0 shows the last real
 * page, virtuals 1 to realCount show the real pages, and the final virtual page shows the first.
 * Positions are converted to real ones before they reach the wrapped adapter, except for fragment
 * adapters, which receive the unconverted position. Optional boundary caching holds on to the
 * pages at virtual 1 and realCount when they are destroyed and hands each back once on the next
 * instantiate at that position. State saving and update calls pass straight through.
 */
package com.rennenix.rennenix.widget;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {

	/**
	 * Keyed by virtual position, and filled only while boundaryCaching is on.
	 */
	private SparseArray<CachedPage> cachedViews = new SparseArray<CachedPage>();
	private PagerAdapter adapter;
	private boolean boundaryCaching;

	LoopPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 第一个真实页的位置
	 */
	private int getFirstItemPosition() {
		return 1;
	}

	/**
	 * 最后一个位置
	 */
	private int getLastItemPosition() {
		// With 3 real pages this is 3.
		return getFirstItemPosition() + getRealCount() - 1;
	}

	/**
	 * With 3 real pages, position 0 gives (-1) % 3 = -1, corrected to 2, and position 4 gives 0.
	 * Zero real pages give 0.
	 */
	int toRealPosition(int position) {
		int realCount = getRealCount();
		int realPosition = realCount == 0 ? 0 : (position - 1) % realCount;
		if (realPosition < 0) {
			realPosition += realCount;
		}
		return realPosition;
	}

	/**
	 * 总页数，没有真实页时为0
	 */
	@Override
	public int getCount() {
		// With 3 real pages this is 5. An empty adapter gives 0, so no boundary copies exist.
		return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		adapter.restoreState(state, loader);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) 
	{
		int virtualPosition = position;
		
		// FragmentPagerAdapter和FragmentStatePagerAdapter类型的adapter不做位置转换
		if (!(adapter instanceof FragmentPagerAdapter)&&!(adapter instanceof FragmentStatePagerAdapter))
		{
			virtualPosition = toRealPosition(position);
		}
		if (!boundaryCaching) 
		{
			return adapter.instantiateItem(container, virtualPosition);
		} 
		else
		{
			CachedPage cachedPage = cachedViews.get(position);
			if (cachedPage == null) 
			{
				return adapter.instantiateItem(container, virtualPosition);
			} 
			else 
			{
				// A cached page is returned once and then dropped from the cache, so the next
				// instantiate at this position asks the wrapped adapter again.
				cachedViews.remove(position);
				return cachedPage.object;
			}
		}
	}

	/**
	 * 销毁view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		final int first = getFirstItemPosition();
		final int last = getLastItemPosition();
		
		int virtualPosition = position;
		if (!(adapter instanceof FragmentPagerAdapter)&&!(adapter instanceof FragmentStatePagerAdapter))
		{
			virtualPosition = toRealPosition(position);
		}
		// Only virtual 1 and virtual realCount are cached; for fragment adapters the entry stores
		// the unconverted position.
		if (this.boundaryCaching && (position == first || position == last)) {
			cachedViews.put(position, new CachedPage(container,
					virtualPosition, object));
		} else {
			adapter.destroyItem(container, virtualPosition, object);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	/**
	 * 设置是否缓存边缘页
	 */
	void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	public PagerAdapter getRealAdapter() {
		return adapter;
	}
	
	/**
	 * Real 0 maps to virtual 1; this is the inverse of toRealPosition for real indices 0 to
	 * realCount - 1.
	 */
	public int toVirtualPosition(int realPosition) {
		return realPosition + 1;
	}
}
