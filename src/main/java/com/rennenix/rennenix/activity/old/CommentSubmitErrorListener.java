package com.rennenix.rennenix.activity.old;

import com.rennenix.rennenix.util.ToastUtil;

class CommentSubmitErrorListener implements com.a.a.v {
    final OrderInfoActivity activity;

    CommentSubmitErrorListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        // Re-enables the button submitComment disabled, so the comment can be sent again.
        activity.addCommentButton.setEnabled(true);
        ToastUtil.show(activity, error.getMessage());
    }
}
