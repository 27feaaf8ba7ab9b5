/*
 * Reacts to an error on OrderCommentAct by ending loading on the captured view and toasting the
 * error's message through the activity context.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.util.ToastUtil;

class OrderCommentSubmitErrorCallback implements com.a.a.v {
    final OrderCommentAct activity;
    final View view;

    OrderCommentSubmitErrorCallback(OrderCommentAct activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(view);
        ToastUtil.show(activity.context, error.getMessage());
    }
}
