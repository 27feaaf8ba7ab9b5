package com.rennenix.rennenix.activity.old;

import android.text.TextUtils;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.OrderCommentResp;
import com.rennenix.rennenix.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

class CommentLoadListener implements com.android.volley.Response.Listener<OrderCommentResp> {
    final OrderInfoActivity activity;

    CommentLoadListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The current order detail carries no comment, so an order with is_comment "2" fetches its
     * saved comment separately and shows it read-only.
     */
    static void load(OrderInfoActivity activity, String payOrderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_order_id", payOrderId);
        ApiRequest<OrderCommentResp> req = new ApiRequest<OrderCommentResp>(Request.Method.GET,
                "/user/order/getOrderComment", params,
                OrderCommentResp.class, new CommentLoadListener(activity),
                new OrderInfoErrorListener(activity));
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onResponse(OrderCommentResp resp) {
        // The comment binds only when a non-empty cid is present.
        if (resp.rst != null && resp.rst.commentinfo != null && !TextUtils.isEmpty(resp.rst.commentinfo.cid)) {
            activity.showComment(resp.rst.commentinfo);
        }
    }
}
