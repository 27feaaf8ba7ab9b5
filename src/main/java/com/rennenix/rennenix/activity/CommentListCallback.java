/*
 * Fills the comment preview on BeauticianDesActivity from a comment list response. With no
 * comments it switches to the no-comments state. Otherwise it inflates one layout_item_comment row
 * per comment, up to two, and appends each row to commentsLayout. commentsLayout is only added to
 * here, so rows already in it stay.
 */
package com.rennenix.rennenix.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.model.Resp.CommentListResp;
import com.rennenix.rennenix.widget.WebImageView;

class CommentListCallback implements com.android.volley.Response.Listener<CommentListResp> {

    final BeauticianDesActivity activity;

    CommentListCallback(BeauticianDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommentListResp commentListResp) {
        // A missing data block or a null or empty list hides the count and the comment rows and
        // shows the no-comments view.
        if (commentListResp.rst.data == null || commentListResp.rst.data.commentList == null || commentListResp.rst.data.commentList.size() <= 0) {
            activity.commentCountView.setVisibility(View.GONE);
            activity.noCommentsView.setVisibility(View.VISIBLE);
            activity.commentsLayout.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // count holds the number of rows added, and it is checked before inflating. For
            // example, with three comments, rows for comments 0 and 1 are added, and the loop
            // breaks at the third when count is 2.
            int count = 0;
            // Only the first two comments are shown
            for (CommentModel commentModel : commentListResp.rst.data.commentList) {
                if (count > 1) break;
                View view = inflater.inflate(R.layout.layout_item_comment, null);
                // An empty avatar url or phone keeps the row layout's default avatar or name.
                if (!TextUtils.isEmpty(commentModel.avatar_url)) {
                    WebImageView ivAvatar = (WebImageView) view.findViewById(R.id.iv_avatar);
                    ivAvatar.setCycleImageUrl(commentModel.avatar_url);
                }
                if (!TextUtils.isEmpty(commentModel.phone)) {
                    ((TextView) view.findViewById(R.id.tv_name)).setText(commentModel.phone);
                }
                ((TextView) view.findViewById(R.id.tv_time)).setText(commentModel.c_ctime);
                ((TextView) view.findViewById(R.id.tv_content)).setText(commentModel.c_note);
                // Only a "good" status sets the status label; any other value keeps the layout's
                // default text.
                if ("good".equals(commentModel.c_status)) {
                    ((TextView) view.findViewById(R.id.tv_status)).setText("好评");
                }
                count++;
                activity.commentsLayout.addView(view);
            }
        }
    }
}
