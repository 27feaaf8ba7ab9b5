/*
 * Detail response for one product: rst wraps a ProductChild holding string fields, string arrays
 * for notes, and lists of process steps, tags and Maquillage entries. Each nested class stores the
 * object passed to its constructor.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;

public class ProductInfoModel extends BaseResp{
   public Rst rst;

   public static class Rst {
      final ProductInfoModel model;
      public ProductChild data;

      public Rst(ProductInfoModel model) {
         this.model = model;
      }

      public static class ProductChild {
         final Rst rst;
         public String pdid,pd_photo,pd_name,pd_price,pd_st_price,pd_time,pd_url,pd_abs,pd_freq,pd_intro,pd_season,pd_range;
         public String mproduct_switch;
         public List<pd_process> pd_process;
         public List<pd_tag> pd_tag;
         public List<Maquillage> maquillage;
         /**
          * These are arrays, not lists, and stay null until set.
          */
         public String[] pd_note,mproduct_note;

         public ProductChild(Rst rst) {
            this.rst = rst;
         }

         public static class Maquillage {
            final ProductChild child;
            public String ma_photo,ma_name;

            public Maquillage(ProductChild child) {
               this.child = child;
            }
         }

         /**
          * The class names pd_process and pd_tag are lower-case and match the names of the fields
          * that hold them.
          */
         public static class pd_process {
            final ProductChild child;
            public String pr_photo,pr_name,prid,pr_time,pr_abs;

            public pd_process(ProductChild child) {
               this.child = child;
            }
         }

         public static class pd_tag {
            final ProductChild child;
            public String tid,tag_name;

            public pd_tag(ProductChild child) {
               this.child = child;
            }
         }
      }
   }
}
