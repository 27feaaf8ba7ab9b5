package com.rennenix.rennenix.model;

public class ConfigModel$Update {
   /**
    * Update time and url are plain strings; nothing here parses them.
    */
   public String time,url;
}
