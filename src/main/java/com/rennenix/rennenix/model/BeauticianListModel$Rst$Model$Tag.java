package com.rennenix.rennenix.model;

public class BeauticianListModel$Rst$Model$Tag {
   /**
    * Owning beautician entry, fixed at construction and never reassigned.
    */
   final BeauticianListModel$Rst$Model model;
   public String tid,tag_name;

   public BeauticianListModel$Rst$Model$Tag(BeauticianListModel$Rst$Model model) {
      this.model = model;
   }
}
