/*
 * Success callback for the booking-time request: it hides the loading view, then passes rst.data
 * to showTimes only when both rst and data are present, otherwise leaving the current grid
 * unchanged.
 */
package com.rennenix.rennenix.fragment;

import android.view.View;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.BTimeResp;

class BTimeSuccessListener implements Response.Listener<BTimeResp> {
    final BTimeFragment fragment;

    BTimeSuccessListener(BTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BTimeResp response) {
        fragment.loadingView.setVisibility(View.INVISIBLE);
        if (response.rst != null && response.rst.data != null) {
            fragment.showTimes(response.rst.data);
        }
    }
}
