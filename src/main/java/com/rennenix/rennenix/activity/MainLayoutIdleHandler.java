package com.rennenix.rennenix.activity;

import android.graphics.Rect;
import android.os.MessageQueue;

import com.rennenix.rennenix.util.CommonUtil;

class MainLayoutIdleHandler implements MessageQueue.IdleHandler {
    final MainActivity activity;

    MainLayoutIdleHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        Rect rect = new Rect();
        activity.viewPager.getGlobalVisibleRect(rect);
        CommonUtil.defaultValue = rect.bottom;
        // Returning false unregisters the handler, so this runs only once.
        return false;
    }
}
