/*
 * Reacts to an error on LoginAct by ending loading on the captured view and toasting the error's
 * message through the activity context.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.util.ToastUtil;

class LoginErrorCallback implements com.a.a.v {
    final LoginAct activity;
    final View view;

    LoginErrorCallback(LoginAct activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(view);
        ToastUtil.show(activity.context, error.getMessage());
    }
}
