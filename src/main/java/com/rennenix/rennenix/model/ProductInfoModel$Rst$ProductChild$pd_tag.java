package com.rennenix.rennenix.model;

public class ProductInfoModel$Rst$ProductChild$pd_tag {
   /**
    * Owning product entry, fixed at construction and never reassigned.
    */
   final ProductInfoModel$Rst$ProductChild child;
   public String tid,tag_name;

   public ProductInfoModel$Rst$ProductChild$pd_tag(ProductInfoModel$Rst$ProductChild child) {
      this.child = child;
   }
}
