package com.rennenix.rennenix.model;

import java.util.List;

public class MyAddressModel$Rst {
   /**
    * Address list plus paging state, with no back-reference to a parent.
    */
   public List<MyAddressModel$Rst$Address> data;
   public PageInfo pageInfo;
}
