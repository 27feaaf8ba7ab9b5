/*
 * Paged order list: rst holds OrderList groups plus PageInfo. Each OrderList carries payment-level
 * fields and a list of OrderItem entries, each naming a product, beautician, status and plan time.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;

public class OrderListModel extends BaseResp{
   public Rst rst;

   public static class Rst {
      final OrderListModel model;
      public List<OrderList> data;
      public PageInfo pageInfo;

      public Rst(OrderListModel model) {
         this.model = model;
      }

      public static class OrderItem{
         final Rst rst;
         public String pd_name,pd_photo,oid,pdid,b_name,b_photo,o_status,plan_time,pd_price;

         public OrderItem(Rst rst) {
            this.rst = rst;
         }
      }

      public static class OrderList {
         final Rst rst;
         /**
          * Amounts, discounts and status flags all stay strings, so any arithmetic needs parsing
          * first.
          */
         public String payorder_id,create_time,status_show,status,amount,discount,coupon_price,wait_pay_status,pay_home_switch;
         public List<OrderItem> orderlist;

         public OrderList(Rst rst) {
            this.rst = rst;
         }
      }
   }
}
