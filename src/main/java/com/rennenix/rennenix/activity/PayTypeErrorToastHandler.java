/*
 * On a call of a, clears loading on PayTypeActivity's payButton and shows the passed ab's message
 * as a toast.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class PayTypeErrorToastHandler implements v {
	final PayTypeActivity	activity;

	PayTypeErrorToastHandler(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(activity.payButton);
		ToastUtil.show(activity.context, error.getMessage());
	}

}
