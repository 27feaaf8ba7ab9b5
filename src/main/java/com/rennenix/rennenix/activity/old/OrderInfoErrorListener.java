package com.rennenix.rennenix.activity.old;

import com.rennenix.rennenix.util.ToastUtil;

class OrderInfoErrorListener implements com.a.a.v {
    final OrderInfoActivity activity;

    OrderInfoErrorListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        // Stops the spinner and toasts the error; the screen stays as it was.
        activity.refreshLayout.setRefreshing(false);
        ToastUtil.show(activity, error.getMessage());
    }
}
