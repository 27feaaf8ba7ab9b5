/*
 * Volley listener for a submitted comment. It ends loading on the captured view, toasts a success
 * message, then calls previewComment on OrderCommentAct.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.model.OrderCommentModel;
import com.rennenix.rennenix.util.ToastUtil;

class OrderCommentSubmitSuccessCallback implements com.android.volley.Response.Listener<OrderCommentModel> {
    final OrderCommentAct activity;
    final View view;

    OrderCommentSubmitSuccessCallback(OrderCommentAct activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(OrderCommentModel resp) {
        activity.hideLoading(view);
        String cid = resp.rst.data.cid;
        ToastUtil.show(activity.context, "评论成功");
        activity.previewComment();
    }
}
