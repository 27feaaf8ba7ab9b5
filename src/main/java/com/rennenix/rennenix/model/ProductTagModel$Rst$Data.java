package com.rennenix.rennenix.model;

import java.io.Serializable;
import java.util.List;

public class ProductTagModel$Rst$Data implements Serializable{
   /**
    * Serializable, so every nested list element type must stay serializable.
    */
   public List<ProductTagModel$Rst$Data$MPList> plist;
}
