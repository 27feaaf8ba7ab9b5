package com.rennenix.rennenix.model;

import java.util.List;

public class OrderListModel$Rst$OrderList {
   /**
    * Owning Rst, fixed at construction; one payment order grouping the rows in orderlist.
    */
   final OrderListModel$Rst rst;
   public String payorder_id,create_time,status_show,status,amount,discount,coupon_price,wait_pay_status,pay_home_switch;
   public List<OrderListModel$Rst$OrderItem> orderlist;

   public OrderListModel$Rst$OrderList(OrderListModel$Rst rst) {
      this.rst = rst;
   }
}
