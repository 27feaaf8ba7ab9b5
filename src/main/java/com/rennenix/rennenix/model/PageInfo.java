package com.rennenix.rennenix.model;

public class PageInfo {
   /**
    * Counts default to 0 and flags to false unless assigned; page and num are strings.
    */
   public int totalNum,maxPage;
   public boolean hasNext,hasPrev;
   public String page,num;
}
