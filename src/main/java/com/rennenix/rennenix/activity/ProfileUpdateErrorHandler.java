/*
 * On a call of a, clears loading on the held view and toasts the passed ab's message, leaving
 * UpdateProfileActivity open for another attempt.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class ProfileUpdateErrorHandler implements v {
	final UpdateProfileActivity	activity;
	final View view;
	
	ProfileUpdateErrorHandler(UpdateProfileActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(view);
		ToastUtil.show(activity, error.getMessage());
	}
}
