/*
 * Configuration holder with a Switch group of four string flags and an Update group holding a time
 * and a url string.
 */
package com.rennenix.rennenix.model;

public class ConfigModel {
   public Switch switched;
   public Update update;

   public static class Switch {
      final ConfigModel model;
      public String update,booktime,comment,redenvelope;

      public Switch(ConfigModel model) {
         this.model = model;
      }
   }

   public static class Update {
      public String time,url;
   }
}
