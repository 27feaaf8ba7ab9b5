/*
 * Response whose rst is a full PayOrderModel rather than a nested wrapper.
 */
package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

public class OrderInfo extends BaseResp {
    public PayOrderModel rst;
}
