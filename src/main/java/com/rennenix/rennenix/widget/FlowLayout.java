package com.rennenix.rennenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rennenix.rennenix.util.CommonUtil;

/**
 * Lays its children out left to right and starts a new row where the next child would not fit or
 * its FlowLayoutParams ask for a new line. Spacings not set on a child are 8dp.
 */
public class FlowLayout extends ViewGroup
{
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context)
	{
		super(context);
		horizontalSpacing = verticalSpacing = CommonUtil.dpToPx(context, 8.0F);
	}

	public FlowLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		horizontalSpacing = verticalSpacing = CommonUtil.dpToPx(context, 8.0F);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int[] size = arrange(maxWidth, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		arrange(r - l, true);
	}

	/**
	 * Walks the children row by row; places them when place is true, else records their row and
	 * column. Returns the width and height used, padding included.
	 */
	private int[] arrange(int maxWidth, boolean place)
	{
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int usedWidth = getPaddingLeft();
		int row = 0;
		int column = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
			{
				continue;
			}
			FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			if (column > 0 && (lp.newLine || x + width > maxWidth - getPaddingRight()))
			{
				x = getPaddingLeft();
				y += rowHeight + (lp.hasVerticalSpacing() ? lp.verticalSpacing : verticalSpacing);
				rowHeight = 0;
				row++;
				column = 0;
			}
			if (place)
			{
				child.layout(x, y, x + width, y + height);
			}
			else
			{
				lp.setPosition(row, column);
			}
			usedWidth = Math.max(usedWidth, x + width);
			rowHeight = Math.max(rowHeight, height);
			x += width + (lp.hasHorizontalSpacing() ? lp.horizontalSpacing : horizontalSpacing);
			column++;
		}
		return new int[]{usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom()};
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof FlowLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new FlowLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new FlowLayoutParams(p);
	}
}
