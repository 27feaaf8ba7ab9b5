/*
 * Products grouped by tag: rst.data holds MPList groups, each a tag with its PList products and a
 * selection flag. Every level is Serializable, so PList entries can sit inside CheckOrderModel and
 * ProductHeaderModel.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.io.Serializable;
import java.util.List;

public class ProductTagModel extends BaseResp {
   public Rst rst;

   public static class Rst implements Serializable{
      public Data data;

      public static class Data implements Serializable{
         public List<MPList> plist;

         public static class MPList implements Serializable{
            public String tid,tag_name;
            public List<PList> plist;
            /**
             * Starts false for each new group.
             */
            public boolean isselected = false ;

            public static class PList implements Serializable{
               public String pdid,pd_name,pd_photo,pd_price,pd_st_price,pd_time;
               public String pd_discount,belong_tid;
            }
         }
      }
   }
}
