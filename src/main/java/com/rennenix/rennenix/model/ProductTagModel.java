package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class ProductTagModel extends BaseResp {
   /**
    * Tag response; rst stays null unless assigned.
    */
   public ProductTagModel$Rst rst;
}
