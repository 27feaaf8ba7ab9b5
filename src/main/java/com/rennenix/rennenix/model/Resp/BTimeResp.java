package com.rennenix.rennenix.model.Resp;

import java.util.LinkedHashMap;
import java.util.Map;

public class BTimeResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        /** Day (yyyyMMdd) to its ordered time -> status map. */
        public Map<String, LinkedHashMap<String, String>> data;
    }
}
