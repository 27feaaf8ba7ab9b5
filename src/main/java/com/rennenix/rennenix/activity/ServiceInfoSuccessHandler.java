/*
 * Stops ServiceInfoAct's swipeRefresh spinner when a ServiceInfoResp arrives. The response's
 * contents are not read here.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.ServiceInfoResp;

class ServiceInfoSuccessHandler implements Response.Listener<ServiceInfoResp> {
	final ServiceInfoAct	activity;
	
	ServiceInfoSuccessHandler(ServiceInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ServiceInfoResp response) {
		activity.swipeRefresh.setRefreshing(false);
	}
}
