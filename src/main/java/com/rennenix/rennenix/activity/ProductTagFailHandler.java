/*
 * On a call of a, stops swipeRefresh, shows an error toast and puts ProductTagActivity in its
 * empty state, both using error.a().
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class ProductTagFailHandler implements v {
	final ProductTagActivity	activity;

	ProductTagFailHandler(ProductTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.swipeRefresh.setRefreshing(false);
		
		ToastUtil.showError(activity, error.getMessage(), error.a());
		activity.showEmptyState(error.a());
	}
}
