/*
 * General response for a string-to-string map under rst.data.
 */
package com.rennenix.rennenix.model.Resp;

import java.util.Map;

public class SimpleMapResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public Map<String, String> data;

        /**
         * Returns null for a missing key; data must be non-null.
         */
        public String get(String key) {
            return data.get(key);
        }
    }
}
