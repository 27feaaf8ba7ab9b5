package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

//多个美容师信息model
public class BeauticianListModel extends BaseResp {
   /**
    * Holds the list page; rst stays null unless assigned.
    */
   public BeauticianListModel$Rst rst;
}
