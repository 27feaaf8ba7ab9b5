/*
 * Response whose rst wraps a single Data carrying a cid string; each nested level stores the
 * object handed to its constructor.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class OrderCommentModel extends BaseResp{
   public Rst rst;

   public static class Rst {
      final OrderCommentModel model;
      public Data data;

      public Rst(OrderCommentModel model) {
         this.model = model;
      }

      public static class Data {
         final Rst rst;
         public String cid;

         public Data(Rst rst) {

            this.rst = rst;
         }
      }
   }
}
