/*
 * Its a method discards the error and leaves MainActivity unchanged.
 */
package com.rennenix.rennenix.activity;

class MainIgnoreErrorCallback implements com.a.a.v {
    final MainActivity activity;

    MainIgnoreErrorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {

    }
}
