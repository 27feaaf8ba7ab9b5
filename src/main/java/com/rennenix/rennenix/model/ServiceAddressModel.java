package com.rennenix.rennenix.model;

import com.rennenix.rennenix.model.Resp.BaseResp;

/**
 * Answer of saving a service address: rst.aid is the new address id.
 */
public class ServiceAddressModel extends BaseResp {
    public Rst rst;

    public static class Rst {
        public String aid;
    }
}
