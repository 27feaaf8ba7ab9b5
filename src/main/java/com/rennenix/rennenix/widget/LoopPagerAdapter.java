package com.rennenix.rennenix.widget;

import android.os.Parcelable;
import android.support.v4.app.ad;
import android.support.v4.app.af;
import android.support.v4.view.bo;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter with one extra page before the real pages and one after. For example, 3 real
 * pages give 5 positions, where 0 mirrors real page 2 and 4 mirrors real page 0.
 */
public class LoopPagerAdapter extends bo {

	private SparseArray<CachedPage> cachedViews = new SparseArray<CachedPage>();
	private bo adapter;
	private boolean boundaryCaching;

	LoopPagerAdapter(bo adapter) {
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
		return getFirstItemPosition() + getRealCount() - 1;
	}

	/**
	 * With 3 real pages, position 0 gives (-1) % 3 = -1, corrected to 2, and position 4 gives 0.
	 * Zero real pages divides by zero.
	 */
	int toRealPosition(int position) {
		int realCount = getRealCount();
		int realPosition = (position - 1) % realCount;
		if (realPosition < 0) {
			realPosition += realCount;
		}
		return realPosition;
	}

	/**
	 * 总页数
	 */
	@Override
	public int b() {
		return adapter.b() + 2;
	}

	@Override
	public Parcelable a() {
		return adapter.a();
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {
		adapter.a(state, loader);
	}

	@Override
	public Object a(final ViewGroup container, int position) 
	{
		int virtualPosition = position;
		
		// ad和af类型的adapter不做位置转换
		if (!(adapter instanceof ad)&&!(adapter instanceof af))
		{
			virtualPosition = toRealPosition(position);
		}
		if (!boundaryCaching) 
		{
			return adapter.a(container, virtualPosition);
		} 
		else
		{
			// With caching on, a page kept by destroy at this same position is returned once and
			// removed from the cache.
			CachedPage cachedPage = cachedViews.get(position);
			if (cachedPage == null) 
			{
				return adapter.a(container, virtualPosition);
			} 
			else 
			{
				cachedViews.remove(position);
				return cachedPage.object;
			}
		}
	}

	/**
	 * 销毁view
	 */
	@Override
	public void a(ViewGroup container, int position, Object object)
	{
		final int first = getFirstItemPosition();
		final int last = getLastItemPosition();
		
		int virtualPosition = position;
		if (!(adapter instanceof ad)&&!(adapter instanceof af))
		{
			virtualPosition = toRealPosition(position);
		}
		// Only the first and last real positions are cached, keyed by their wrapper position. All
		// other pages go to the wrapped adapter.
		if (this.boundaryCaching && (position == first || position == last)) {
			cachedViews.put(position, new CachedPage(container,
					virtualPosition, object));
		} else {
			adapter.a(container, virtualPosition, object);
		}
	}

	@Override
	public void b(ViewGroup container) {
		adapter.b(container);
	}

	@Override
	public void a(ViewGroup container) {
		adapter.a(container);
	}

	@Override
	public boolean a(View view, Object object) {
		return adapter.a(view, object);
	}

	/**
	 * 设置是否缓存边缘页
	 */
	void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
	}

	public int getRealCount() {
		return adapter.b();
	}

	public bo getRealAdapter() {
		return adapter;
	}
	
	/**
	 * Inverse of toRealPosition for 0 to realCount - 1. Real 0 maps to position 1.
	 */
	public int toVirtualPosition(int realPosition) {
		return realPosition + 1;
	}
}
