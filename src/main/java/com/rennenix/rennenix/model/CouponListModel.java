package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class CouponListModel extends BaseResp{

    /**
     * Coupon page; rst stays null unless assigned.
     */
    public CouponListModel$Rst rst;
}
