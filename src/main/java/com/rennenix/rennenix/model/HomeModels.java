/*
 * Paged list of HomeModel product entries under rst, each with string fields and a PD_Tag list.
 * getTags joins the tag names of one entry into a single slash-separated string for display.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;

public class HomeModels extends BaseResp{
   public Rst rst;

   public static class Rst {
      public List<HomeModel> data;
      final HomeModels models;
      public PageInfo pageInfo;

      public Rst(HomeModels models) {
         this.models = models;
      }

      public static class HomeModel {
         final Rst rst;
         public String pdid,pd_photo,pd_name,pd_price,pd_st_price,pd_time;
         public List<PD_Tag> pd_tag;

         public HomeModel(Rst rst) {
            this.rst = rst;
         }

         //获取标签
         public String getTags() {
            // A null tag list gives null, while an empty list gives an empty string.
            if(pd_tag == null) {
               return null;
            }
            StringBuilder sb =  new StringBuilder();
            for (PD_Tag h: pd_tag) {
               // A null tag_name is appended as the text "null" by StringBuilder.
               sb.append(h.tag_name).append("/");
            }
            // Drops the trailing slash: names "A" and "B" build "A/B/" and return "A/B".
            if(sb.length() > 0)
               sb.deleteCharAt(sb.length()-1);
            return sb.toString();
         }

         public static class PD_Tag {
            final HomeModel model;
            public String tid,tag_name;

            public PD_Tag(HomeModel model) {
               this.model = model;
            }
         }
      }
   }
}
