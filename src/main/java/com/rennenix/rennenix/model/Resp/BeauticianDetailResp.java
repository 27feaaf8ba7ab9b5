/*
 * Beautician detail response; the BeauticianDetailModel sits under rst.data inside the errno/err
 * envelope.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.BeauticianDetailModel;

public class BeauticianDetailResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public BeauticianDetailModel data;
    }
}
