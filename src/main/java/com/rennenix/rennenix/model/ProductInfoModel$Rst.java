package com.rennenix.rennenix.model;

public class ProductInfoModel$Rst {
   /**
    * Owning response; data is one product, not a list.
    */
   final ProductInfoModel model;
   public ProductInfoModel$Rst$ProductChild data;

   public ProductInfoModel$Rst(ProductInfoModel model) {
      this.model = model;
   }
}
