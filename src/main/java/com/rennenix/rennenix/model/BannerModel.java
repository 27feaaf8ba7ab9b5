package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class BannerModel extends BaseResp{
   /**
    * Banner entries sit under rst.data; rst stays null unless assigned.
    */
   public BannerModel$Rst rst;
}
