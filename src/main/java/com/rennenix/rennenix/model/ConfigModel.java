package com.rennenix.rennenix.model;

public class ConfigModel {
   /**
    * Switch flags and update info; each part stays null unless assigned.
    */
   public ConfigModel$Switch switched;
   public ConfigModel$Update update;
}
