package com.rennenix.rennenix.model;

public class PayOrderModel$OrderDetail {

   /**
    * Address and schedule text for an order, all plain strings.
    */
   public String b_name;
   public String b_photo;
   public String u_name;
   public String u_phone;
   public String u_address;
   public String plan_time;
   public String u_addrnum;

}
