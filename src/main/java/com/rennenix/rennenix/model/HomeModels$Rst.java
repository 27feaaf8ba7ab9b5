package com.rennenix.rennenix.model;

import java.util.List;

public class HomeModels$Rst {
   public List<HomeModels$Rst$HomeModel> data;
   /**
    * Owning response, fixed at construction; data holds the home entries.
    */
   final HomeModels models;
   public PageInfo pageInfo;

   public HomeModels$Rst(HomeModels models) {
      this.models = models;
   }
}
