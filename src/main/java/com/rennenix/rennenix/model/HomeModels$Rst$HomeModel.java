package com.rennenix.rennenix.model;

import java.util.List;

public class HomeModels$Rst$HomeModel {
   final HomeModels$Rst rst;
   public String pdid,pd_photo,pd_name,pd_price,pd_st_price,pd_time;
   public List<HomeModels$Rst$HomeModel$PD_Tag> pd_tag;

   public HomeModels$Rst$HomeModel(HomeModels$Rst rst) {
      this.rst = rst;
   }

   //获取标签
   public String getTags() {
      // Null when pd_tag is null; an empty list gives "".
      if(pd_tag == null) {
         return null;
      }
      StringBuilder sb =  new StringBuilder();
      for (HomeModels$Rst$HomeModel$PD_Tag h: pd_tag) {
         sb.append(h.tag_name).append("/");
      }
      // Strips the trailing slash, e.g. "A/B/" becomes "A/B"; an empty builder is left as is.
      if(sb.length() > 0)
         sb.deleteCharAt(sb.length()-1);
      return sb.toString();
   }
}
