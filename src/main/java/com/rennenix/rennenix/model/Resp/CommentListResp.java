/*
 * Comment list response: rst.data holds one page of CommentModel entries with its PageInfo, so the
 * paging data sits beside the list one level under rst.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.model.PageInfo;

import java.util.List;

public class CommentListResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public Data data;
    }

    public static class Data {
        public List<CommentModel> commentList;
        public PageInfo pageInfo;
    }
}
