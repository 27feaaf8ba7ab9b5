/*
 * Response whose rst carries a single message string.
 */
package com.rennenix.rennenix.model.Resp;

public class SimpleMsgResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public String msg;
    }
}
