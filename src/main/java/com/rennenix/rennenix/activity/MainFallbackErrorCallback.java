/*
 * On error it calls MainActivity.loadCityList, so a failure still leads to loading the city list.
 */
package com.rennenix.rennenix.activity;

class MainFallbackErrorCallback implements com.a.a.v {
    final MainActivity activity;

    MainFallbackErrorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.loadCityList();
    }
}
