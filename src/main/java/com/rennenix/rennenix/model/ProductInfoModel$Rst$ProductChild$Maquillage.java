package com.rennenix.rennenix.model;

public class ProductInfoModel$Rst$ProductChild$Maquillage {
   /**
    * Owning product entry, fixed at construction and never reassigned.
    */
   final ProductInfoModel$Rst$ProductChild child;
   public String ma_photo,ma_name;

   public ProductInfoModel$Rst$ProductChild$Maquillage(ProductInfoModel$Rst$ProductChild child) {
      this.child = child;
   }
}
