/*
 * Stops the refresh spinner, then acts on rst.data. When it is present, the product is bound and
 * the empty view hidden. When it is null, an empty message is shown instead.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.ProductInfoModel;

class ProductInfoSuccessHandler implements Response.Listener<ProductInfoModel> {
	final ProductInfoActivity	activity;

	ProductInfoSuccessHandler(ProductInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ProductInfoModel model) {
		activity.refreshLayout.setRefreshing(false);
		if (model.rst.data == null) {
			
			activity.showEmptyMessage("该项目已下架，点击页面返回");
		} else {
			activity.bindProduct(model.rst.data);
			activity.hideEmptyView();
		}
	}

}
