package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.CheckOrderResp;

class OrderPaymentCheckSuccessCallback implements com.a.a.w<CheckOrderResp> {
    final OrderPaymentActivity activity;

    OrderPaymentCheckSuccessCallback(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(CheckOrderResp resp) {
        // The spinner stops first, then the result is stored on the activity and rebound.
        activity.swipeRefresh.setRefreshing(false);
        activity.checkOrder = resp.rst.data;
        activity.bindCheckOrder();
    }
}
