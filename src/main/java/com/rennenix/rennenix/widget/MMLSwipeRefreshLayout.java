/*
 * Keeps pull-to-refresh from taking horizontal drags away from its children. onInterceptTouchEvent
 * lets the parent decide first and records the down point. It marks the gesture horizontal once
 * the x move passes touchSlop and exceeds the y move, and intercepts only when the parent wants to
 * and the gesture is not horizontal. setPulltoRefreshable(false) turns interception off entirely.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.rennenix.rennenix.R;

/**
 * @title 自定义SwipeRefreshLayout，使水平滑动优先级高于刷新事件
 */
public class MMLSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontalDrag;
    private boolean pullToRefreshable = true;

    public MMLSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MMLSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner uses detail_red and travels from 0 to 80 pixels down without scaling.
        this.setColorSchemeResources(R.color.detail_red);//箭头颜色
        this.setProgressViewOffset(false, 0, 80);
        ViewConfiguration config = ViewConfiguration.get(context);
        // Paging slop, scaled to the screen. The one-argument constructor leaves it at 0, so there
        // any x move wider than the y move marks a horizontal drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshable)
            return false;
        // Called for every event, before the checks, so the parent keeps tracking the gesture even
        // when its answer is overruled.
        boolean yScrol = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            horizontalDrag = false;
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float currentX = ev.getX();
            float currentY = ev.getY();
            // With a slop of 16, a move of 30 x and 10 y marks the drag as horizontal. The flag
            // then stays set until the next down or up.
            if (Math.abs(currentX - downX) > touchSlop && Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
                horizontalDrag = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            horizontalDrag = false;
            break;
        default:
            break;
        }
        if (!yScrol || horizontalDrag) {
            return false;
        }
        return true;
    }

    public void setPulltoRefreshable(boolean canPullToRefresh) {
        this.pullToRefreshable = canPullToRefresh;
    }
}
