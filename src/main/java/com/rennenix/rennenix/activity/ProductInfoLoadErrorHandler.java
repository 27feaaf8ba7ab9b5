/*
 * On a call of a, only hides ProductInfoActivity's loading state. No message is shown.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class ProductInfoLoadErrorHandler implements v {
	final ProductInfoActivity	activity;
	
	ProductInfoLoadErrorHandler(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(null);
	}
}
