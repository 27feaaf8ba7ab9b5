/*
 * On error it only stops OrderCommentAct's pull-to-refresh spinner and shows no message.
 */
package com.rennenix.rennenix.activity;

class OrderCommentErrorCallback implements com.a.a.v {
    final OrderCommentAct activity;

    OrderCommentErrorCallback(OrderCommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.swipeRefresh.setRefreshing(false);
    }
}
