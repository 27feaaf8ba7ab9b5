package com.rennenix.rennenix.model;

import java.util.List;

public class BeauticianListModel$Rst {
   /**
    * Owning response, fixed at construction; pageInfo carries the paging state.
    */
   final BeauticianListModel model;
   public List<BeauticianListModel$Rst$Model> data;
   public PageInfo pageInfo;

   public BeauticianListModel$Rst(BeauticianListModel model) {
      this.model = model;
   }
}
