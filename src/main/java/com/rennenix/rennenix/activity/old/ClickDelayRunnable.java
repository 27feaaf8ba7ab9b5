package com.rennenix.rennenix.activity.old;

import android.graphics.Rect;
import android.view.View;

class ClickDelayRunnable implements Runnable {
    final OrderInfoActivity activity;
    final View view;

    ClickDelayRunnable(OrderInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // By now the soft keyboard has opened; scrolls the touched comment box to the top of the
        // visible part of the scroll container.
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        activity.scrollContainer.offsetDescendantRectToMyCoords(view, rect);
        activity.scrollContainer.smoothScrollTo(0, rect.top);
    }
}
