/*
 * Serializable snapshot of an order being confirmed: beautician, customer and address, price
 * strings, chosen products as PList entries, and coupon details.
 */
package com.rennenix.rennenix.model;

import java.io.Serializable;
import java.util.List;

public class CheckOrderModel implements Serializable{
    public String b_name,b_photo,u_name,u_phone,u_address,u_addrnum,pdprice,storeprice,discount,amount,plan_time,aid,btime,bid;
    public List<ProductTagModel.Rst.Data.MPList.PList> pdlist;
    public String coupon_id;
    public String coupon_name;
    public String coupon_value;

    public String coupon_switch;

}
