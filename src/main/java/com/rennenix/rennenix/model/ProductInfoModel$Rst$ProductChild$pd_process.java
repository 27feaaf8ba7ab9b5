package com.rennenix.rennenix.model;

public class ProductInfoModel$Rst$ProductChild$pd_process {
   /**
    * Owning product entry, fixed at construction; step fields are strings.
    */
   final ProductInfoModel$Rst$ProductChild child;
   public String pr_photo,pr_name,prid,pr_time,pr_abs;

   public ProductInfoModel$Rst$ProductChild$pd_process(ProductInfoModel$Rst$ProductChild child) {
      this.child = child;
   }
}
