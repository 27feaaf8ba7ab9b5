/*
 * Implements v for PayTypeActivity with an empty a, so calls to it change nothing.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class NoopErrorHandler implements v {
	final PayTypeActivity	activity;

	NoopErrorHandler(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
	}

}
