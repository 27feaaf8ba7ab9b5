/*
 * Pull-to-refresh container that yields to sideways drags. For each touch it first asks
 * SwipeRefreshLayout whether to intercept. It then tracks from the down point whether the x travel
 * has passed the paging slop and outgrown the y travel, and intercepts only for a wanted,
 * non-horizontal gesture. Disabling it through setPulltoRefreshable makes it never intercept,
 * leaving all touches to the child.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.rennenix.rennenix.R;

public class MMLSwipeRefreshWithListView extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontalDrag;
    /**
     * When false, onInterceptTouchEvent returns false before the parent sees the event.
     */
    private boolean pullToRefreshable = true;

    public MMLSwipeRefreshWithListView(Context context) {
        super(context);
    }

    public MMLSwipeRefreshWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setColorSchemeResources(R.color.detail_red);
        // Spinner end offset of 80 pixels below its start at 0, not scaled.
        this.setProgressViewOffset(false, 0, 80);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(config);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshable)
            return false;
        // Runs for every event so the parent's drag state stays current, even when the return
        // value below overrides it.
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
            // Needs a horizontal move past the paging slop and wider than the vertical move, e.g.
            // 25 x against 8 y. The flag clears on the next down or up.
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
        // A downward pull of 40 y with 5 x stays vertical, so the parent's answer decides.
        if (!yScrol || horizontalDrag) {
            return false;
        }
        return true;
    }

    public void setPulltoRefreshable(boolean canPullToRefresh) {
        this.pullToRefreshable = canPullToRefresh;
    }
}
