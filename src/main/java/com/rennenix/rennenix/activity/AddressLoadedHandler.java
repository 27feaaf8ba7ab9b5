/*
 * Stores the number of addresses in a MyAddressModel into ProductInfoActivity.subscribeMode, calls
 * subscribe when built with reload, then hides loading.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.MyAddressModel;

class AddressLoadedHandler implements Response.Listener<MyAddressModel> {
	final ProductInfoActivity	activity;
	final boolean reload;
	
	AddressLoadedHandler(ProductInfoActivity activity, boolean reload) {
		this.activity = activity;
		this.reload = reload;
	}

	@Override
	public void onResponse(MyAddressModel model) {
		// A null list counts as 0, and two addresses give 2.
		activity.subscribeMode = model.rst.data == null ? 0 : model.rst.data.size();
		if (reload) {
			// subscribe runs before hideLoading and sees the updated count.
			activity.subscribe();
		}
		
		activity.hideLoading(null);
	}
}
