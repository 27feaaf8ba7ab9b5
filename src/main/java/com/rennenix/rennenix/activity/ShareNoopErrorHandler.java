/*
 * Implements v for ShareActivity with an empty a, so calls leave the screen unchanged.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class ShareNoopErrorHandler implements v {
	final ShareActivity activity;

	ShareNoopErrorHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
	}

}
