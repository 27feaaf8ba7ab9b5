/*
 * Share response whose rst.price is kept as the string the server sent.
 */
package com.rennenix.rennenix.model.Resp;

public class ShareResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public String price;
    }
}
