/*
 * Reacts to an error on LoginAct only by ending loading with no view; the error itself is not
 * shown.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class LoginErrorHideLoadingCallback implements com.a.a.v {
    final LoginAct activity;

    LoginErrorHideLoadingCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(null);
    }
}
