/*
 * Handles the beautician detail response. It stops the refresh spinner, then, when rst.data is
 * present, stores it as the activity's detail, fills the screen and requests comments.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.BeauticianDetailResp;

class BeauticianDetailCallback implements com.android.volley.Response.Listener<BeauticianDetailResp> {

    final BeauticianDesActivity activity;

    BeauticianDetailCallback(BeauticianDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BeauticianDetailResp beauticianDetailResp) {
        // Stopped first, so a response with null data still ends the refresh.
        activity.refreshLayout.setRefreshing(false);
        if (beauticianDetailResp.rst.data != null) {
            activity.detail = beauticianDetailResp.rst.data;
            activity.fillDetail();
            // Comments are requested only after fillDetail, so they load once the detail is in
            // place.
            activity.requestComments();
        }
    }
}
