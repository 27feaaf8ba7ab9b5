package com.rennenix.rennenix.model;

public class HomeModels$Rst$HomeModel$PD_Tag {
   /**
    * Owning home entry, fixed at construction and never reassigned.
    */
   final HomeModels$Rst$HomeModel model;
   public String tid,tag_name;

   public HomeModels$Rst$HomeModel$PD_Tag(HomeModels$Rst$HomeModel model) {
      this.model = model;
   }
}
