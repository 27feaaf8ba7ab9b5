/*
 * WeChat pay response: rst holds the prepay fields, and timestamp sits beside rst.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.WxPayModel;

public class WxPayResp extends BaseResp {
    public WxPayModel rst;
    public long timestamp;
}
