package com.rennenix.rennenix.activity;

import com.a.a.w;
import com.rennenix.rennenix.model.Resp.ServiceInfoResp;

class ServiceInfoSuccessHandler implements w<ServiceInfoResp> {
	final ServiceInfoAct	activity;
	
	ServiceInfoSuccessHandler(ServiceInfoAct activity) {
		this.activity = activity;
	}

	/**
	 * Only stops the refresh indicator; the response body is not read here.
	 */
	@Override
	public void a(ServiceInfoResp response) {
		activity.swipeRefresh.setRefreshing(false);
	}
}
