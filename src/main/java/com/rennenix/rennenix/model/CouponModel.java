/*
 * One coupon record on top of BaseResp fields; expire_time, create_time and update_time are longs,
 * while amounts such as value and low_price stay strings.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class CouponModel extends BaseResp{

    public String id;
    public String user_id;
    public String name;
    public String value;
    public String pdid;
    public long expire_time;
    public long create_time;
    public String low_price;
    public String status;
    public String desc;
    public long update_time;
    public String coupon_id;
    public String scene;
    public String source;
}
