package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class MyAddressModel extends BaseResp{
   /**
    * Address page; rst stays null unless assigned.
    */
   public MyAddressModel$Rst rst;
}
