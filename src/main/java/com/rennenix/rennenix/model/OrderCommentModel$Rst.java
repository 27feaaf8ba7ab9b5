package com.rennenix.rennenix.model;

public class OrderCommentModel$Rst {
   /**
    * Owning response; data is a single object, not a list.
    */
   final OrderCommentModel model;
   public OrderCommentModel$Rst$Data data;

   public OrderCommentModel$Rst(OrderCommentModel model) {
      this.model = model;
   }
}
