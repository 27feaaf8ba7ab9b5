/*
 * When the share panel is dismissed, calls hideAnimation to fade the anchor view back out.
 */
package com.rennenix.rennenix.widget;

import android.widget.PopupWindow;

class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    final SharePopupWindow popup;
    
    SharePopupDismissListener(SharePopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onDismiss() {
        popup.hideAnimation();
    }
}
