package com.rennenix.rennenix.wxapi;

import android.content.Intent;

import com.rennenix.rennenix.AppController;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat returns here with the result of a pay request. It is posted on the bus as PayResultHandler
 * posts Alipay's: "action_pay_success", "action_pay_cancel" or "action_pay_failed"; the screen
 * then closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AppController.getBus().post(new Intent("action_pay_success"));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            AppController.getBus().post(new Intent("action_pay_cancel"));
        } else {
            AppController.getBus().post(new Intent("action_pay_failed"));
        }
        finish();
    }
}
