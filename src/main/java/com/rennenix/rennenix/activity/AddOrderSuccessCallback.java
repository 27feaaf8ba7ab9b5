/*
 * Volley success listener for OrderPaymentActivity that ends loading on subscribeButton. When rst
 * is present, it posts action_add_order_success on the app bus, opens PayTypeActivity with the
 * payorder id and closes this screen.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.AddOrderResp;

class AddOrderSuccessCallback implements com.android.volley.Response.Listener<AddOrderResp> {
    final OrderPaymentActivity activity;

    AddOrderSuccessCallback(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AddOrderResp resp) {
        activity.hideLoading(activity.subscribeButton);
        // With a null rst the screen stays open and the button is restored.
        if (resp.rst != null) {
            AppController.getBus().post(new Intent("action_add_order_success"));
            activity.startActivity(new Intent(activity, PayTypeActivity.class).putExtra("orderId", resp.rst.data.payorder_id).putExtra("all", true));
            activity.finish();
        }
    }
}
