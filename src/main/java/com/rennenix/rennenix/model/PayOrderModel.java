/*
 * Full pay order record with ids, prices, status flags and timestamps kept as strings, plus a
 * ServerItem list and one OrderDetail. ServerItem gives a product's id, name and price;
 * OrderDetail gives the beautician, customer contact, address and plan_time.
 */
package com.rennenix.rennenix.model;

import java.util.List;

public class PayOrderModel {

    public String id;
    public String pre_payment_id;
    public String user_id;//用户ID
    public String subscribeNum;
    public String amount;
    public String discount;
    public String coupon_price;
    public String totalPrice;
    public String ctime;
    public String payment_id;//支付订单号
    public String channel;//支付渠道
    public String status;
    public String create_time;
    public String update_time;
    public String citycode;
    public String order_type;
    public String wait_pay_status;
    /**
     * Has no initializer, so it stays null until set; check it before iterating.
     */
    public List<ServerItem> serverItem;
    public String is_comment;
    public String pay_type;
    public String package_id;
    public String package_num;
    public String pay_home_switch;
    public String vid;
    public String statusinfo;
    public String server_num;
    public String coupon_id;
    public String examine;
    /**
     * Likewise null until set, so its fields are reached only after a null check.
     */
    public OrderDetail orderDetail;
    public String p_id;
    public String coupon_name;

    public static class OrderDetail {

       public String b_name;
       public String b_photo;
       public String u_name;
       public String u_phone;
       public String u_address;
       public String plan_time;
       public String u_addrnum;

    }

    public static class ServerItem {

       public String pd_id;
       public String pd_name;
       public String pd_price;

    }
}
