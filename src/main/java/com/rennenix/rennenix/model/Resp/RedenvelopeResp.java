/*
 * Red envelope response; rst.data carries the share link and its texts.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.RedenvelopeModel;

public class RedenvelopeResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public RedenvelopeModel data;
    }
}
