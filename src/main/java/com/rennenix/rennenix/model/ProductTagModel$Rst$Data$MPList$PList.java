package com.rennenix.rennenix.model;

import java.io.Serializable;

/**
 * Serializable, since CheckOrderModel and ProductHeaderModel serialize lists of it.
 */
public class ProductTagModel$Rst$Data$MPList$PList implements Serializable{
   public String pdid,pd_name,pd_photo,pd_price,pd_st_price,pd_time;
   public String pd_discount,belong_tid;
}
