// Stands in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The phone has no
// WeChat: isWXAppInstalled() is false and sendReq does nothing and answers false, unless a
// test's own call to setWXAppInstalled(true) says otherwise. Even then no payment completes
// (the app has no WXPayEntryActivity); lastReq() shows what was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static boolean wxAppInstalled;
    private static BaseReq lastReq;

    /** For tests: whether the simulated phone has WeChat. */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** For tests: the last pay or share request WeChat was handed, or null. */
    public static BaseReq lastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!wxAppInstalled) {
                    return false;
                }
                lastReq = req;
                return true;
            }
        };
    }
}
