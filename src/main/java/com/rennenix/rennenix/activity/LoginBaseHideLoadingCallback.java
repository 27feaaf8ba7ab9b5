/*
 * Volley listener on LoginAct that ignores the BaseResp content and only ends loading, passing no
 * view to hideLoading.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.BaseResp;

class LoginBaseHideLoadingCallback implements com.android.volley.Response.Listener<BaseResp> {
    final LoginAct activity;

    LoginBaseHideLoadingCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResp resp) {
        activity.hideLoading(null);
    }

}
