package com.rennenix.rennenix.model;

import java.io.Serializable;
import java.util.List;

public class ProductTagModel$Rst$Data$MPList implements Serializable{
   public String tid,tag_name;
   public List<ProductTagModel$Rst$Data$MPList$PList> plist;
   /**
    * Starts false; serialized with the tag because the field is not transient.
    */
   public boolean isselected = false ;
}
