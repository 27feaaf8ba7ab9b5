/*
 * Stops swipeRefresh. When rst.data is present, it loads its plist into the tag adapter and hides
 * the empty view. With null data the screen is left as it was.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.ProductTagModel;

class ProductTagSuccessHandler implements Response.Listener<ProductTagModel> {
	final ProductTagActivity	activity;

	ProductTagSuccessHandler(ProductTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ProductTagModel response) {
		activity.swipeRefresh.setRefreshing(false);
		
		if (response.rst.data != null) {
			activity.loadTagsIntoAdapter(response.rst.data.plist);
			activity.hideEmptyView();
		}
	}
}
