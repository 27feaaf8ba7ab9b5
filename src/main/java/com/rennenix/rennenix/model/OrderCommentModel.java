package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class OrderCommentModel extends BaseResp{
   /**
    * Comment response; rst stays null unless assigned.
    */
   public OrderCommentModel$Rst rst;
}
