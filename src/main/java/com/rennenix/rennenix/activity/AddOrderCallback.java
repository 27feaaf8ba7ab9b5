/*
 * Handles a successful add-order response for BeauticianListActivity. It first dismisses the
 * loading dialog. When the response carries a non-null rst, it opens PackagesInfoAct, posts an
 * "action_add_order_success" intent on the app bus and shows a confirmation toast.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.util.ToastUtil;

class AddOrderCallback implements com.android.volley.Response.Listener<AddOrderResp> {

    final BeauticianListActivity activity;

    AddOrderCallback(BeauticianListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AddOrderResp addOrderResp) {
        // The dialog is hidden before the rst check, so a response with a null rst still clears
        // it.
        activity.hideLoading(null);
        if (addOrderResp.rst != null) {
            Intent intent = new Intent(activity.context, PackagesInfoAct.class);
            // The order id comes from the activity's payOrderId field, not from the response, so
            // the activity must hold the right id when this response arrives.
            intent.putExtra("oid", activity.payOrderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

            AppController.getBus().post(new Intent("action_add_order_success"));
            ToastUtil.show(activity.context, "预约成功");
        }
    }
}
