/*
 * Invite list response; unlike CommentListResp, the InviteListModel page and its PageInfo sit
 * directly under rst.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.InviteListModel;
import com.rennenix.rennenix.model.PageInfo;

import java.util.List;

public class InviteListResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public List<InviteListModel> data;
        public PageInfo pageInfo;
    }
}
