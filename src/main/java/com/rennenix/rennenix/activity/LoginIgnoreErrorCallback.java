/*
 * Its a method leaves LoginAct untouched and discards the error it receives.
 */
package com.rennenix.rennenix.activity;

class LoginIgnoreErrorCallback implements com.a.a.v {
    final LoginAct activity;

    LoginIgnoreErrorCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {

    }
}
