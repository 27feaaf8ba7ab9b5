/*
 * Holds pages of beautician entries: rst has a Model list plus PageInfo, and each Model carries
 * string fields, a Tag list and a timelist map. getTimelist turns that map into a list of its
 * values in the map's insertion order and caches the result in times, so the map is walked only
 * once per Model.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

//多个美容师信息model
public class BeauticianListModel extends BaseResp {
   public Rst rst;

   public static class Rst {
      final BeauticianListModel model;
      public List<Model> data;
      public PageInfo pageInfo;

      public Rst(BeauticianListModel model) {
         this.model = model;
      }

      public static class Model {
         final Rst rst;
         public String bid,b_name,b_photo,b_info,b_cert,b_tech_total,b_specialty_total,b_polite_total,b_stime,local_area,timerange;
         public List<Tag> b_tag;
         public LinkedHashMap<String,String> timelist;
         /**
          * Cache filled by getTimelist; null until the first call that finds a non-empty map.
          */
         public ArrayList<String> times;

          public Model(Rst rst) {
              this.rst = rst;
          }

         // 按插入顺序缓存 timelist 的值
         public ArrayList<String> getTimelist() {
            // Once built, the cached list is returned as is, so later changes to timelist are not
            // reflected.
            if(times != null){
               return times;
            }
            // A null or empty map gives null rather than an empty list, and nothing is cached, so
            // the next call checks the map again.
            if(timelist == null || timelist.size() == 0){
               return null;
            }
            times = new ArrayList<>();
            Iterator<Map.Entry<String, String>> iterator = timelist.entrySet().iterator();
            while (iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               String key = entry.getKey();
               // Looks the value up again by key; for a map {"a":"9:00","b":"10:00"} this yields
               // ["9:00","10:00"].
               times.add(timelist.get(key));
            }
            return times;
         }

         public static class Tag {
            final Model model;
            public String tid,tag_name;

            public Tag(Model model) {
               this.model = model;
            }
         }
      }
   }
}
