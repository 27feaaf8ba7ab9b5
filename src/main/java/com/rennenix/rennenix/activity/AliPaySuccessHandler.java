/*
 * Saves 0 under last_pay_type in prefs, then hands the response's rst to the PayType given at
 * construction so it can request payment.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.AliPayResp;
import com.rennenix.rennenix.pay.PayType;
import com.rennenix.rennenix.util.PrefsUtil;

class AliPaySuccessHandler implements Response.Listener<AliPayResp> {
	final PayTypeActivity	activity;
	final PayType	payType;
	
	AliPaySuccessHandler(PayTypeActivity activity, PayType payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onResponse(AliPayResp response) {
		// OrderPaySuccessHandler stores 1 under this same key, so the saved value tells which of
		// the two paths ran last.
		PrefsUtil.save(activity, "last_pay_type", 0);
		payType.requestPayment(response.rst);
	}
}
