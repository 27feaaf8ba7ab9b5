package com.rennenix.rennenix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennenix.rennenix.AppController;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns here with the result of a share. A completed share is posted on the bus as
 * "share_success" (ShareActivity reports it to the server); the screen then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AppController.getBus().post(new Intent("share_success"));
        }
        finish();
    }
}
