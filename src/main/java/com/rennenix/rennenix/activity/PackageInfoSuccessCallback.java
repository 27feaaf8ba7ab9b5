/*
 * Volley listener that stops PackagesInfoAct's refresh spinner and passes rst to bindPayOrder,
 * skipping the bind when rst is null.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.OrderInfo;

class PackageInfoSuccessCallback implements com.android.volley.Response.Listener<OrderInfo> {
    final PackagesInfoAct activity;

    PackageInfoSuccessCallback(PackagesInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderInfo resp) {
        activity.swipeRefresh.setRefreshing(false);
        if (resp.rst != null) {
            activity.bindPayOrder(resp.rst);
        }
    }
}
