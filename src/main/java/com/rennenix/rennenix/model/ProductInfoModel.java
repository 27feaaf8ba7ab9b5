package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class ProductInfoModel extends BaseResp{
   /**
    * Product detail response; rst stays null unless assigned.
    */
   public ProductInfoModel$Rst rst;
}
