package com.rennenix.rennenix.model;

import java.util.List;

public class BannerModel$Rst {
   /**
    * Back-reference to the owning BannerModel, set once in the constructor.
    */
   final BannerModel model;
   public List<BannerModel$Rst$Data> data;

   public BannerModel$Rst(BannerModel model) {
      this.model = model;
   }
}
