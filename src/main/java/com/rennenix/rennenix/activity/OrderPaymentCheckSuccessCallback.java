/*
 * Volley listener that stops the refresh spinner, stores rst.data in checkOrder, then calls
 * bindCheckOrder.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.CheckOrderResp;

class OrderPaymentCheckSuccessCallback implements com.android.volley.Response.Listener<CheckOrderResp> {
    final OrderPaymentActivity activity;

    OrderPaymentCheckSuccessCallback(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CheckOrderResp resp) {
        activity.swipeRefresh.setRefreshing(false);
        activity.checkOrder = resp.rst.data;
        // Called after the assignment, so it runs with checkOrder already holding this response's
        // data.
        activity.bindCheckOrder();
    }
}
