package com.rennenix.rennenix.model;

public class OrderCommentModel$Rst$Data {
   /**
    * Owning Rst, set once; cid is the only payload.
    */
   final OrderCommentModel$Rst rst;
   public String cid;

   public OrderCommentModel$Rst$Data(OrderCommentModel$Rst rst) {

      this.rst = rst;
   }
}
