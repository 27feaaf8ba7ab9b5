/*
 * Update check response: rst.data gives the update status, newest version id, download URL and
 * content text.
 */
package com.rennenix.rennenix.model.Resp;

public class UpdateResp extends BaseResp {
    /**
     * Private with only a getter; Gson fills it by reflection, and callers read it through getRst.
     */
    private Rst rst;

    public Rst getRst() {
        return rst;
    }

    public static class Rst {
        public Data data;
    }

    public static class Data {
        /** "0" 已是最新, "1" 可选升级, "2" 强制升级 */
        private String updateStatus;
        public String newest_vid;
        public String appUrl;
        public String content;

        public String getUpdateStatus() {
            return updateStatus;
        }
    }
}
