/*
 * Volley listener that stops OrderCommentAct's refresh spinner and binds an existing comment.
 */
package com.rennenix.rennenix.activity;

import android.text.TextUtils;

import com.rennenix.rennenix.model.Resp.OrderCommentResp;

class OrderCommentSuccessCallback implements com.android.volley.Response.Listener<OrderCommentResp> {
    final OrderCommentAct activity;

    OrderCommentSuccessCallback(OrderCommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderCommentResp resp) {
        activity.swipeRefresh.setRefreshing(false);
        // Binds only when rst, commentinfo and a non-empty cid all exist; otherwise the screen
        // keeps its current state.
        if (resp.rst != null && resp.rst.commentinfo != null && !TextUtils.isEmpty(resp.rst.commentinfo.cid)) {
            activity.bindComment(resp.rst.commentinfo);
        }
    }
}
