/*
 * On a call of a, only clears the loading state of PayTypeActivity's payButton, with no message.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class PayTypeErrorHandler implements v {
	final PayTypeActivity	activity;

	PayTypeErrorHandler(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(activity.payButton);
	}

}
