package com.rennenix.rennenix.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 滚轮选择控件: the adapter's item views stand in one column; the item in the middle row is the
 * current one. Dragging or flinging moves the column and it settles on a whole item.
 */
public class WheelView extends LinearLayout {

	private int visibleItems = 5;
	private int currentItem;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	private Paint linePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		scroller = new Scroller(context);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置适配器: builds one child per item.
	 */
	public void setViewAdapter(WheelAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			addView(adapter.getItemView(i, null, this));
		}
		setCurrentItem(currentItem);
	}

	/**
	 * Number of rows tall the wheel is.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items is moved to the nearest one.
	 */
	public void setCurrentItem(int index) {
		currentItem = Math.max(0, Math.min(index, getChildCount() - 1));
		scroller.forceFinished(true);
		if (getChildCount() > 0) {
			scrollTo(0, offsetOf(currentItem));
		}
	}

	/**
	 * Scroll position that puts the item in the middle row.
	 */
	private int offsetOf(int index) {
		View child = getChildAt(index);
		return child.getTop() + child.getHeight() / 2 - getHeight() / 2;
	}

	private int itemAt(int scrollY) {
		int middle = scrollY + getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			if (middle < getChildAt(i).getBottom()) {
				return i;
			}
		}
		return getChildCount() - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are measured at their own height; the wheel is visibleItems rows tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int itemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
		setMeasuredDimension(getMeasuredWidth(),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0 && scroller.isFinished()) {
			scrollTo(0, offsetOf(currentItem));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The items themselves take no touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int min = offsetOf(0);
		int max = offsetOf(getChildCount() - 1);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				int y = getScrollY() + (int) (lastY - event.getY());
				scrollTo(0, Math.max(min, Math.min(y, max)));
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				// A fling runs on and ends on the item nearest to where it would stop; a slow release
				// just settles on the nearest item.
				scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, min, max);
				currentItem = itemAt(scroller.getFinalY());
				if (scroller.getDuration() < 200) {
					scroller.startScroll(0, getScrollY(), 0, offsetOf(currentItem) - getScrollY());
				} else {
					scroller.setFinalY(offsetOf(currentItem));
				}
				invalidate();
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			// Lines above and below the middle row, which holds the current item.
			View child = getChildAt(currentItem);
			int top = getScrollY() + (getHeight() - child.getHeight()) / 2;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + child.getHeight(), getWidth(), top + child.getHeight(), linePaint);
		}
	}
}
