/*
 * Volley listener that ignores the BaseResp body and posts an action_pay_success intent on the app
 * bus, leaving PayTypeActivity's own state untouched.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.BaseResp;

class PayTypeSuccessCallback implements com.android.volley.Response.Listener<BaseResp> {
    final PayTypeActivity activity;

    PayTypeSuccessCallback(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResp resp) {
        Intent intent = new Intent("action_pay_success");
        AppController.getBus().post(intent);
    }
}
