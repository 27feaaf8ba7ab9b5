package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

import com.rennenix.rennenix.util.CommonUtil;

/**
 * One dot per page of a ViewPager in a row; the dot of the current page is filled white.
 */
public class CirclePageIndicator extends View implements OnPageChangeListener
{
	private int pageCount;
	private int currentPage;
	private int radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context)
	{
		super(context);
		radius = CommonUtil.dpToPx(context, 4.0F);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		radius = CommonUtil.dpToPx(context, 4.0F);
	}

	/**
	 * Adds itself as a page listener, so the pager's own listener stays as it is.
	 */
	public void setViewPager(ViewPager pager)
	{
		pageCount = pager.getAdapter().getCount();
		currentPage = pager.getCurrentItem();
		pager.addOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Dots are a radius apart from each other.
		int width = getPaddingLeft() + getPaddingRight() + pageCount * 3 * radius - radius;
		int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
		setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float left = (getWidth() - (pageCount * 3 * radius - radius)) / 2f + radius;
		float centerY = getHeight() / 2f;
		for (int i = 0; i < pageCount; i++)
		{
			paint.setColor(i == currentPage ? Color.WHITE : 0x66FFFFFF);
			canvas.drawCircle(left + i * 3 * radius, centerY, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
