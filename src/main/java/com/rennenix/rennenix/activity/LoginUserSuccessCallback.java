/*
 * Volley listener for a UserInfo response. It ends loading on the captured view, then passes
 * rst.user to handleLoginSuccess only when that user is present.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.model.UserInfo;

class LoginUserSuccessCallback implements com.android.volley.Response.Listener<UserInfo> {
    final LoginAct activity;
    final View view;

    LoginUserSuccessCallback(LoginAct activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(UserInfo resp) {
        activity.hideLoading(view);
        if (resp.rst.user != null) {
            activity.handleLoginSuccess(resp.rst.user);
        }
    }
}
