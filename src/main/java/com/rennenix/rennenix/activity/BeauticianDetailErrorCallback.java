/*
 * On a call to a, only stops the detail screen's refresh spinner; the error is not shown to the
 * user.
 */
package com.rennenix.rennenix.activity;

class BeauticianDetailErrorCallback implements com.a.a.v {

    final BeauticianDesActivity activity;

    BeauticianDetailErrorCallback(BeauticianDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.refreshLayout.setRefreshing(false);
    }
}
