package com.rennenix.rennenix.model;

public class PayOrderModel$ServerItem {

   /**
    * Product id, name and price; the price is a string.
    */
   public String pd_id;
   public String pd_name;
   public String pd_price;

}
