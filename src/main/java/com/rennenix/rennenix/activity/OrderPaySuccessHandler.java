/*
 * Saves 1 under last_pay_type, then hands the response's rst to the PayType given at construction.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.OrderPayResp;
import com.rennenix.rennenix.pay.PayType;
import com.rennenix.rennenix.util.PrefsUtil;

class OrderPaySuccessHandler implements Response.Listener<OrderPayResp> {
	final PayTypeActivity	activity;
	final PayType	payType;
	
	OrderPaySuccessHandler(PayTypeActivity activity, PayType payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onResponse(OrderPayResp response) {
		// The value is saved before requestPayment, so it is stored even if that call throws.
		PrefsUtil.save(activity, "last_pay_type", 1);
		payType.requestPayment(response.rst);
	}
}
