/*
 * On error it only stops OrderPaymentActivity's refresh spinner and shows no message.
 */
package com.rennenix.rennenix.activity;

class OrderPaymentCheckErrorCallback implements com.a.a.v {
    final OrderPaymentActivity activity;

    OrderPaymentCheckErrorCallback(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.swipeRefresh.setRefreshing(false);
    }
}
