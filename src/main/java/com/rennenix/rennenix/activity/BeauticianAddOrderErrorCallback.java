/*
 * On a call to a, dismisses BeauticianListActivity's loading dialog and shows the given error's
 * message as a toast.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class BeauticianAddOrderErrorCallback implements com.a.a.v {

    final BeauticianListActivity activity;

    BeauticianAddOrderErrorCallback(BeauticianListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(null);
        ToastUtil.show(activity.context, error.getMessage());
    }
}
