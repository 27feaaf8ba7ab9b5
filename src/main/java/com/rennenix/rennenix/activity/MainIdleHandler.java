/*
 * Once the main message queue first goes idle, records the bottom edge of the main view pager's
 * on-screen area as CommonUtil.sharePopupHeight.
 */
package com.rennenix.rennenix.activity;

import android.graphics.Rect;
import android.os.MessageQueue;

import com.rennenix.rennenix.util.CommonUtil;

class MainIdleHandler implements MessageQueue.IdleHandler {
    final MainActivity activity;

    MainIdleHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect in window coordinates, so rect.bottom is the pager's
        // lowest visible row.
        activity.viewPager.getGlobalVisibleRect(rect);
        CommonUtil.sharePopupHeight = rect.bottom;
        // Returning false unregisters the handler, so this runs only once.
        return false;
    }
}
