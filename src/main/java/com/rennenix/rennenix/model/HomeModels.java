package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class HomeModels extends BaseResp{
   /**
    * Home list response; rst stays null unless assigned.
    */
   public HomeModels$Rst rst;
}
