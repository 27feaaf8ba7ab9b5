package com.rennenix.rennenix.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BeauticianListModel$Rst$Model {
   final BeauticianListModel$Rst rst;
   public String bid,b_name,b_photo,b_info,b_cert,b_tech_total,b_specialty_total,b_polite_total,b_stime,local_area,timerange;
   public List<BeauticianListModel$Rst$Model$Tag> b_tag;
   public LinkedHashMap<String,String> timelist;
   public ArrayList<String> times;

    public BeauticianListModel$Rst$Model(BeauticianListModel$Rst rst) {
        this.rst = rst;
    }

   // 按插入顺序缓存 timelist 的值
   public ArrayList<String> getTimelist() {
      // Once built, the cached list is returned even if timelist changes later.
      if(times != null){
         return times;
      }
      // Empty input returns null and leaves times unset, so a later call builds it again.
      if(timelist == null || timelist.size() == 0){
         return null;
      }
      times = new ArrayList<>();
      Iterator<Map.Entry<String, String>> iterator = timelist.entrySet().iterator();
      while (iterator.hasNext()) {
         Map.Entry<String, String> entry = iterator.next();
         String key = entry.getKey();
         // Each value is kept even when repeated, e.g. {a:x, b:x} gives two entries.
         times.add(timelist.get(key));
      }
      return times;
   }
}
