package com.rennenix.rennenix.model;

import java.util.List;

public class ProductInfoModel$Rst$ProductChild {
   /**
    * Owning Rst, fixed at construction.
    */
   final ProductInfoModel$Rst rst;
   public String pdid,pd_photo,pd_name,pd_price,pd_st_price,pd_time,pd_url,pd_abs,pd_freq,pd_intro,pd_season,pd_range;
   public String mproduct_switch;
   public List<ProductInfoModel$Rst$ProductChild$pd_process> pd_process;
   public List<ProductInfoModel$Rst$ProductChild$pd_tag> pd_tag;
   public List<ProductInfoModel$Rst$ProductChild$Maquillage> maquillage;
   /**
    * Note arrays stay null unless assigned; check before reading their length.
    */
   public String[] pd_note,mproduct_note;

   public ProductInfoModel$Rst$ProductChild(ProductInfoModel$Rst rst) {
      this.rst = rst;
   }
}
