/*
 * On a call of a, toasts the passed ab's message and then clears loading on the held view, the
 * reverse order of AddOrderErrorHandler.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class BidErrorHandler implements v {
	final QuickReserveAct	activity;
	final View view;
	
	BidErrorHandler(QuickReserveAct activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void a(ab error) {
		ToastUtil.show(activity.context, error.getMessage());
		activity.hideLoading(view);
	}
}
