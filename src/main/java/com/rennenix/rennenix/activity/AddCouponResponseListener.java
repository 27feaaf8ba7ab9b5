/*
 * Handles the reply to an add-coupon request: it clears the loading state on the activity's add
 * button, then shows a result dialog with the reply's message.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.SimpleMsgResp;

class AddCouponResponseListener implements com.android.volley.Response.Listener<SimpleMsgResp> {

	final AddCouponActivity activity;

	AddCouponResponseListener(AddCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SimpleMsgResp response) {
		activity.hideLoading(activity.addButton);
		activity.showResultDialog(0, response.rst.msg);
	}
}
