/*
 * Takes the first entry of a SimpleListResp as the bid on QuickReserveAct's header model. It then
 * either submits the order or opens OrderPaymentActivity.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.SimpleListResp;

class BidSuccessHandler implements Response.Listener<SimpleListResp> {
	final QuickReserveAct	activity;
	final View view;
	
	BidSuccessHandler(QuickReserveAct activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResponse(SimpleListResp response) {
		activity.hideLoading(view);
		
		// A null response, rst or data, or an empty list, changes nothing beyond hiding loading.
		if (response != null && response.rst != null && response.rst.data != null
				&& response.rst.data.size() > 0) {
			activity.headerModel.setBid(response.rst.data.get(0));

			// With a non-empty payOrderId the order is submitted using the same view. When it is
			// null or empty, the header model goes to OrderPaymentActivity as extra hmodel.
			if (!TextUtils.isEmpty(activity.payOrderId)) {
				activity.submitOrder(view);
			} else {
				Intent intent = new Intent(activity.context,
						OrderPaymentActivity.class);
				intent.putExtra("hmodel", activity.headerModel);
				activity.startActivity(intent);
			}
		}
		
	}
}
