/*
 * On a call to a, puts the comment section into the same state as an empty response: count and
 * rows hidden, the no-comments view shown.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class CommentListErrorCallback implements com.a.a.v {

    final BeauticianDesActivity activity;

    CommentListErrorCallback(BeauticianDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.commentCountView.setVisibility(View.GONE);
        activity.noCommentsView.setVisibility(View.VISIBLE);
        activity.commentsLayout.setVisibility(View.GONE);
    }
}
