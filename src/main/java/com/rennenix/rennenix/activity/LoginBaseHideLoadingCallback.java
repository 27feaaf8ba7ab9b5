package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.model.Resp.BaseResp;

class LoginBaseHideLoadingCallback implements com.android.volley.Response.Listener<BaseResp> {
    final LoginAct activity;

    LoginBaseHideLoadingCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResp resp) {
        // The cast types the null argument as a View, so no specific view is named.
        activity.hideLoading((View)null);
    }

}
