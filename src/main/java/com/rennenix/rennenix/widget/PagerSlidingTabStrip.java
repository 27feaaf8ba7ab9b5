package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;

/**
 * Tabs for the pages of a ViewPager, one per page title, in a row that scrolls sideways. Each tab
 * shows the title's text before the last ':' in tv_title and the text after it in tv_status.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView
{
	ViewPager pager;
	LinearLayout tabsLayout;
	OnPageChangeListener pageChangeListener;
	int selectedPosition;
	float selectedOffset;
	private TabPageChangeListener pageListener = new TabPageChangeListener(this);
	private Paint indicatorPaint = new Paint();

	public PagerSlidingTabStrip(Context context)
	{
		super(context);
		init(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(getResources().getColor(R.color.background_tab_pressed));
	}

	public void setViewPager(ViewPager pager)
	{
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		updateTabs();
	}

	/**
	 * The listener hears every page change after the strip has handled it.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener)
	{
		this.pageChangeListener = listener;
	}

	/**
	 * Rebuilds the tabs from the adapter's page titles and marks the pager's current page.
	 */
	public void updateTabs()
	{
		tabsLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			tabsLayout.addView(createTab(String.valueOf(adapter.getPageTitle(i)), i));
		}
		selectedPosition = pager.getCurrentItem();
		selectedOffset = 0;
		pageListener.onPageSelected(selectedPosition);
	}

	private View createTab(String title, int index)
	{
		Context context = getContext();
		LinearLayout tab = new LinearLayout(context);
		tab.setOrientation(LinearLayout.VERTICAL);
		tab.setGravity(Gravity.CENTER);
		int padding = CommonUtil.dpToPx(context, 12.0F);
		tab.setPadding(padding, padding / 2, padding, padding / 2);
		int split = title.lastIndexOf(':');

		TextView titleText = new TextView(context);
		titleText.setId(R.id.tv_title);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleText.setText(split < 0 ? title : title.substring(0, split));
		tab.addView(titleText);

		TextView statusText = new TextView(context);
		statusText.setId(R.id.tv_status);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		statusText.setText(split < 0 ? "" : title.substring(split + 1).trim());
		tab.addView(statusText);

		tab.setOnClickListener(new TabClickListener(this, index));
		return tab;
	}

	/**
	 * Scrolls so that the tab, moved on by offset pixels, stands in the middle of the strip.
	 */
	void scrollToTab(int position, int offset)
	{
		if (position < 0 || position >= tabsLayout.getChildCount())
		{
			return;
		}
		View tab = tabsLayout.getChildAt(position);
		scrollTo(tab.getLeft() + offset + tab.getWidth() / 2 - getWidth() / 2, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// New tabs have their widths only now.
		if (pager != null)
		{
			scrollToTab(pager.getCurrentItem(), 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (selectedPosition < 0 || selectedPosition >= tabsLayout.getChildCount())
		{
			return;
		}
		// A bar under the selected tab slides toward the next tab while the pages are swiped.
		View tab = tabsLayout.getChildAt(selectedPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (selectedOffset > 0 && selectedPosition < tabsLayout.getChildCount() - 1)
		{
			View next = tabsLayout.getChildAt(selectedPosition + 1);
			left += selectedOffset * (next.getLeft() - left);
			right += selectedOffset * (next.getRight() - right);
		}
		int height = CommonUtil.dpToPx(getContext(), 3.0F);
		canvas.drawRect(tabsLayout.getLeft() + left, getHeight() - height,
				tabsLayout.getLeft() + right, getHeight(), indicatorPaint);
	}
}
