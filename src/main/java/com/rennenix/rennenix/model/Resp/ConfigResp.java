/*
 * Configuration response that carries a ConfigModel under rst.data.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.ConfigModel;

public class ConfigResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public ConfigModel data;
    }
}
