package com.rennenix.rennenix.model;

public class WxPayModel {
    /**
     * WeChat prepay parameters, copied into PayReq as they are.
     */
    public String mch_id, nonce_str, package_s, prepay_id, sign;
}
