/*
 * Order check response that wraps a CheckOrderModel under rst.data.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.CheckOrderModel;

public class CheckOrderResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public CheckOrderModel data;
    }
}
