package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class OrderListModel extends BaseResp{
   /**
    * Order list response; rst stays null unless assigned.
    */
   public OrderListModel$Rst rst;
}
