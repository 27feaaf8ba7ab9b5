/*
 * When called with an error, passes the error object's message to ToastUtil.show and clears the
 * loading state on the view that started the address save.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.util.ToastUtil;

class AddrSaveErrorListener implements com.a.a.v {

	final CreateAndModifyAddrActivity activity;
	final View view;

	AddrSaveErrorListener(CreateAndModifyAddrActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void a(com.a.a.ab error) {
		ToastUtil.show(activity, error.getMessage());
		activity.hideLoading(view);
	}
}
