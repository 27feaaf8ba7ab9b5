/*
 * On a call of a, only stops ServiceInfoAct's swipeRefresh spinner.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;

class ServiceInfoErrorHandler implements v {
	final ServiceInfoAct	activity;
	
	ServiceInfoErrorHandler(ServiceInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.swipeRefresh.setRefreshing(false);
	}

}
