/*
 * Reacts to an error on PayTypeActivity by ending loading on payButton and toasting the error's
 * message.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class PayTypeErrorCallback implements com.a.a.v {
    final PayTypeActivity activity;

    PayTypeErrorCallback(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(activity.payButton);
        ToastUtil.show(activity.context, error.getMessage());
    }
}
