/*
 * On a call of a, only hides ProductTagActivity's loading state, with no toast.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class ProductTagLoadErrorHandler implements v {
	final ProductTagActivity	activity;
	
	ProductTagLoadErrorHandler(ProductTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.hideLoading(null);
	}
}
