/*
 * When called with an error, passes the error object's message to ToastUtil.show and clears the
 * loading state on the view that started the request.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.util.ToastUtil;

class ServiceAddressErrorListener implements com.a.a.v {

	final FillingServiceInfoActivity activity;
	final View view;

	ServiceAddressErrorListener(FillingServiceInfoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void a(com.a.a.ab error) {
		ToastUtil.show(activity, error.getMessage());
		activity.hideLoading(view);
	}
}
