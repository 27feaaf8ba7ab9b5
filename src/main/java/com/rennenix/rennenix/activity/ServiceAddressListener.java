/*
 * Finishes the service-address step of FillingServiceInfoActivity. It hides the loading state,
 * stores the returned aid as addressId, and then opens quick reserve or the beautician list,
 * depending on the flag fixed when the listener was built.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.model.ServiceAddressModel;

class ServiceAddressListener implements com.android.volley.Response.Listener<ServiceAddressModel> {

	final FillingServiceInfoActivity activity;
	final View view;
	final boolean gotoQuickReserve;

	ServiceAddressListener(FillingServiceInfoActivity activity, View view,
			boolean gotoQuickReserve) {
		this.activity = activity;
		this.view = view;
		this.gotoQuickReserve = gotoQuickReserve;
	}

	@Override
	public void onResponse(ServiceAddressModel response) {
		activity.hideLoading(view);
		activity.addressId = response.rst.aid;
		// gotoQuickReserve goes to quick reserve; otherwise the beautician list opens.
		if (gotoQuickReserve) {
			activity.goToQuickReserve();
		} else {
			activity.goToBeauticianList();
		}
	}
}
