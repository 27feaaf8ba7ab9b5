/*
 * Three-level holder: rst wraps a list of Data entries, each giving a photo and a URL string. Each
 * nested level keeps the object passed to its constructor.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;

public class BannerModel extends BaseResp{
   public Rst rst;

   public static class Rst {
      final BannerModel model;
      public List<Data> data;

      public Rst(BannerModel model) {
         this.model = model;
      }

      public static class Data {
         final Rst rst;
         public String hc_photo,hc_url;

         public Data(Rst rst) {
            this.rst = rst;
         }
      }
   }
}
