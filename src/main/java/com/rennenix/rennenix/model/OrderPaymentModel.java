package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class OrderPaymentModel extends BaseResp{
    /**
     * All fields are strings; parse price and num before arithmetic.
     */
    public String trade_no;
    public String payment_id;
    public String price;
    public String num;
}
