/*
 * When called with an error, shows a fixed "operation failed, please retry" toast through the
 * activity's context, and ignores the error's details.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class FillingServiceErrorListener implements com.a.a.v {

	final FillingServiceInfoActivity activity;

	FillingServiceErrorListener(FillingServiceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		ToastUtil.show(activity.context, "操作失败，请重试");
	}
}
