package com.rennenix.rennenix.model;

public class BannerModel$Rst$Data {
   /**
    * Link back to the owning Rst, fixed at construction and never reassigned.
    */
   final BannerModel$Rst rst;
   public String hc_photo,hc_url;

   public BannerModel$Rst$Data(BannerModel$Rst rst) {
      this.rst = rst;
   }
}
