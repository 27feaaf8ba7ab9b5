/*
 * Volley listener bound to LoginAct whose onResponse takes no action on the BaseResp it receives.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.BaseResp;

class LoginBaseSuccessCallback implements com.android.volley.Response.Listener<BaseResp> {
    final LoginAct activity;

    LoginBaseSuccessCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResp resp) {

    }
}
