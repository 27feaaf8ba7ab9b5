/*
 * When an address save succeeds, clears the loading state on the view that started the request,
 * then finishes CreateAndModifyAddrActivity so the user leaves the edit screen.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.model.Resp.BaseResp;

class AddrSaveSuccessListener implements com.android.volley.Response.Listener<BaseResp> {

	final CreateAndModifyAddrActivity activity;
	final View view;

	AddrSaveSuccessListener(CreateAndModifyAddrActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResponse(BaseResp response) {
		activity.hideLoading(view);
		activity.finish();
	}
}
