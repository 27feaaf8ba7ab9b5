package com.rennenix.rennenix.model;

import java.util.List;

public class OrderListModel$Rst {
   final OrderListModel model;
   /**
    * Owning response, fixed at construction; data plus paging state.
    */
   public List<OrderListModel$Rst$OrderList> data;
   public PageInfo pageInfo;

   public OrderListModel$Rst(OrderListModel model) {
      this.model = model;
   }
}
