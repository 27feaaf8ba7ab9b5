/*
 * Reacts to an error on OrderInfoActivity by stopping the refresh spinner and toasting the error's
 * message.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class OrderInfoErrorCallback implements com.a.a.v {
    final OrderInfoActivity activity;

    OrderInfoErrorCallback(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.swipeRefresh.setRefreshing(false);
        ToastUtil.show(activity, error.getMessage());
    }
}
