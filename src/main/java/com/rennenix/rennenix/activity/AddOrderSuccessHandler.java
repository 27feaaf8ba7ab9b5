/*
 * Receives an AddOrderResp as a Volley listener for QuickReserveAct. It first clears the loading
 * state on the held view. Only when rst is non-null does it open PackagesInfoAct for the
 * activity's payOrderId, post a bus event, show a toast and close the activity.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.util.ToastUtil;

class AddOrderSuccessHandler implements Response.Listener<AddOrderResp> {
	final QuickReserveAct	activity;
	final View view;
	
	AddOrderSuccessHandler(QuickReserveAct activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResponse(AddOrderResp result) {
		// Loading is hidden even when rst is null, so the view does not stay busy.
		activity.hideLoading(view);
		
		if (result.rst != null) {
			Intent intent = new Intent(activity.context,
					PackagesInfoAct.class);
			intent.putExtra("oid", activity.payOrderId);
			// CLEAR_TOP removes any activities above an existing PackagesInfoAct in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);

			// Other listeners on the app bus see the action_add_order_success intent.
			AppController.getBus().post(new Intent("action_add_order_success"));
			ToastUtil.show(activity.context,
					"预约成功");
			activity.finish();
		}
	}
}
