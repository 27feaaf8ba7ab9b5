/*
 * Paged coupon list: rst holds CouponModel entries plus PageInfo, and keeps the CouponListModel
 * passed to its constructor.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;
import java.util.List;

public class CouponListModel extends BaseResp{

    public Rst rst;

    public static class Rst {
        final CouponListModel model;
        public List<CouponModel> coupons;
        public PageInfo pageInfo;
        public Rst(CouponListModel model) {
            this.model = model;
        }

    }
}
