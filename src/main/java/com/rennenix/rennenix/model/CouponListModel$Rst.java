package com.rennenix.rennenix.model;

import java.util.List;

public class CouponListModel$Rst {
    /**
     * Owning response, fixed at construction; coupons plus paging state.
     */
    final CouponListModel model;
    public List<CouponModel> coupons;
    public PageInfo pageInfo;
    public CouponListModel$Rst(CouponListModel model) {
        this.model = model;
    }

}
