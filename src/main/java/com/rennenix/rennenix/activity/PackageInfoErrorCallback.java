/*
 * Reacts to an error on PackagesInfoAct by stopping the refresh spinner and toasting the error's
 * message through its context.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class PackageInfoErrorCallback implements com.a.a.v {
    final PackagesInfoAct activity;

    PackageInfoErrorCallback(PackagesInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.swipeRefresh.setRefreshing(false);
        ToastUtil.show(activity.context, error.getMessage());
    }
}
