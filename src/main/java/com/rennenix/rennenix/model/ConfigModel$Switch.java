package com.rennenix.rennenix.model;

public class ConfigModel$Switch {
   /**
    * Owning ConfigModel, set once; the flags below are kept as strings.
    */
   final ConfigModel model;
   public String update,booktime,comment,redenvelope;

   public ConfigModel$Switch(ConfigModel model) {
      this.model = model;
   }
}
