/*
 * On a call of a, hides ShareActivity's loading and shows share state "0".
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class RedenvelopeErrorHandler implements v {
	final ShareActivity activity;

	RedenvelopeErrorHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(null);
		activity.showShareState("0");
	}
}
