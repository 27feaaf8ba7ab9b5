package com.rennenix.rennenix.model;

import java.io.Serializable;

public class ProductTagModel$Rst implements Serializable{
   /**
    * Serializable wrapper; data and its nested lists serialize with it.
    */
   public ProductTagModel$Rst$Data data;
}
