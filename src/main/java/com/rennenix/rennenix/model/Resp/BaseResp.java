package com.rennenix.rennenix.model.Resp;

import java.io.Serializable;

/**
 * Envelope of every response: errno "0" is success, any other code is a failure whose message is err.
 * Serializable because CouponModel extends it and travels in Intent extras.
 */
public class BaseResp implements Serializable {
    public String errno;
    public String err;

    public String getErr() {
        return err;
    }

    public boolean isSuccess() {
        return "0".equals(errno);
    }
}
