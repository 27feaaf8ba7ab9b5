/*
 * Reacts to a call of a by first clearing the loading state of the view it was built with, then
 * toasting the message of the passed ab.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class AddOrderErrorHandler implements v {
	final QuickReserveAct	activity;
	final View view;
	
	AddOrderErrorHandler(QuickReserveAct activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(view);
		
		ToastUtil.show(activity.context, error.getMessage());
		
	}
}
