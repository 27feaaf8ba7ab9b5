/*
 * General response for a plain list of strings under rst.data.
 */
package com.rennenix.rennenix.model.Resp;

import java.util.List;

public class SimpleListResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public List<String> data;
    }
}
