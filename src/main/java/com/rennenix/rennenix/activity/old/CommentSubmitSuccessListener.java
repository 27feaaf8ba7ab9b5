package com.rennenix.rennenix.activity.old;

import com.rennenix.rennenix.model.OrderCommentModel;
import com.rennenix.rennenix.util.ToastUtil;

class CommentSubmitSuccessListener implements com.android.volley.Response.Listener<OrderCommentModel> {
    final OrderInfoActivity activity;

    CommentSubmitSuccessListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderCommentModel resp) {
        // Confirms success and shows the values just entered read-only; the submit button stays
        // disabled (showComment hides it).
        ToastUtil.show(activity, "评论成功");
        activity.showCurrentComment();
    }
}
