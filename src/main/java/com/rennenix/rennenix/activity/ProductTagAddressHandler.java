/*
 * Stores the count of addresses from a MyAddressModel in ProductTagActivity.pendingAction, runs
 * goToNextStep when built with reload, and then hides loading.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.MyAddressModel;

class ProductTagAddressHandler implements Response.Listener<MyAddressModel> {
	final ProductTagActivity	activity;
	final boolean reload;
	
	ProductTagAddressHandler(ProductTagActivity activity, boolean reload) {
		this.activity = activity;
		this.reload = reload;
	}

	@Override
	public void onResponse(MyAddressModel model) {
		// A null list gives 0, and three addresses give 3.
		activity.pendingAction = model.rst.data == null ? 0 : model.rst.data.size();
		if (reload) {
			activity.goToNextStep();
		}
		
		activity.hideLoading(null);
	}
}
