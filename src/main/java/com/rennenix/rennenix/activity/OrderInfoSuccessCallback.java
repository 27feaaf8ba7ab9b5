/*
 * Volley listener that stops OrderInfoActivity's refresh spinner and passes rst to bindOrder. A
 * null rst binds nothing and leaves the shown content as it was.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.OrderInfo;

class OrderInfoSuccessCallback implements com.android.volley.Response.Listener<OrderInfo> {
    final OrderInfoActivity activity;

    OrderInfoSuccessCallback(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderInfo resp) {
        activity.swipeRefresh.setRefreshing(false);
        if (resp.rst != null) {
            activity.bindOrder(resp.rst);
        }
    }
}
