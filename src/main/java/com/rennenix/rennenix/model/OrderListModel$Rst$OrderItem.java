package com.rennenix.rennenix.model;

public class OrderListModel$Rst$OrderItem{
   /**
    * Owning Rst, fixed at construction; price and status stay strings.
    */
   final OrderListModel$Rst rst;
   public String pd_name,pd_photo,oid,pdid,b_name,b_photo,o_status,plan_time,pd_price;

   public OrderListModel$Rst$OrderItem(OrderListModel$Rst rst) {
      this.rst = rst;
   }
}
