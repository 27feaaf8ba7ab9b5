package com.rennenix.rennenix.model;

import java.util.List;

public class PayOrderModel {

    /**
     * Money, counts and statuses are all strings; parse before arithmetic or comparison.
     */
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
     * Null unless assigned; check before iterating the service items.
     */
    public List<PayOrderModel$ServerItem> serverItem;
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
     * Null unless assigned; check before reading address or plan time.
     */
    public PayOrderModel$OrderDetail orderDetail;
    public String p_id;
    public String coupon_name;

}
