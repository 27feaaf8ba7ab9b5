/*
 * Order comment response; rst.commentinfo holds the saved comment as a CommentModel.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.CommentModel;

public class OrderCommentResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public CommentModel commentinfo;
    }
}
