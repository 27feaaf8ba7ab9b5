package com.rennenix.rennenix.activity.old;

import com.rennenix.rennenix.model.OrderInfo;

class OrderInfoSuccessListener implements com.android.volley.Response.Listener<OrderInfo> {
    final OrderInfoActivity activity;

    OrderInfoSuccessListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderInfo resp) {
        activity.refreshLayout.setRefreshing(false);
        // The spinner always stops; a null rst leaves the screen as laid out.
        if (resp.rst != null) {
            activity.showOrderInfo(resp.rst);
        }
    }
}
