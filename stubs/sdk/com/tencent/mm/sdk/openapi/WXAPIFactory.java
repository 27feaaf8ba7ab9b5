// Stands in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The phone has no
// WeChat: isWXAppInstalled() is false and sendReq does nothing and answers false, unless a
// test's own call to setWXAppInstalled(true) says otherwise. Then a share is made, and WeChat
// returns its result (ERR_OK) to the app's callback screen <package>.wxapi.WXEntryActivity, which
// reads it with handleIntent. A pay request is answered unpaid (ERR_USER_CANCEL) to
// <package>.wxapi.WXPayEntryActivity, unless a test's own call to setPayAnswer says otherwise;
// lastReq() shows what was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";

    private static boolean wxAppInstalled;
    private static BaseReq lastReq;
    private static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** For tests: whether the simulated phone has WeChat. */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** For tests: the errCode WeChat answers the next pay requests with. */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    /** For tests: the last pay or share request WeChat was handed, or null. */
    public static BaseReq lastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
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
                boolean pay = req instanceof PayReq;
                if (pay || req instanceof SendMessageToWX.Req) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName()
                            + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(ERR_CODE, pay ? payAnswer : BaseResp.ErrCode.ERR_OK).putExtra(TRANSACTION, req.transaction));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
