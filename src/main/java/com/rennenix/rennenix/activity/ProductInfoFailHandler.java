/*
 * On a call of a, stops the refresh spinner, shows an error toast and puts ProductInfoActivity in
 * its empty state, passing error.a() to both.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class ProductInfoFailHandler implements v {
	final ProductInfoActivity	activity;

	ProductInfoFailHandler(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.refreshLayout.setRefreshing(false);
		ToastUtil.showError(activity, error.getMessage(), error.a());
		activity.showEmptyState(error.a());
	}
}
