/*
 * Reacts to an error for OrderPaymentActivity by ending the loading state on subscribeButton and
 * toasting the error's message through the activity's context.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class AddOrderErrorCallback implements com.a.a.v {
    final OrderPaymentActivity activity;

    AddOrderErrorCallback(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(activity.subscribeButton);
        ToastUtil.show(activity.context, error.getMessage());
    }

}
