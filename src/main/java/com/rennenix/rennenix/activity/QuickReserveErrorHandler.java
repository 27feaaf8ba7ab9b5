/*
 * On a call of a, stops QuickReserveAct's swipeRefresh spinner and shows the passed ab's message
 * as a toast.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class QuickReserveErrorHandler implements v {
	final QuickReserveAct	activity;
	
	QuickReserveErrorHandler(QuickReserveAct activity) {
		this.activity = activity;
	}

	@Override
	public void a(ab error) {
		activity.swipeRefresh.setRefreshing(false);
		
		ToastUtil.show(activity.context, error.getMessage());
	}
	
}
