/*
 * Hides loading. When rst.data is present, it stores the data in ShareActivity.redenvelope before
 * showing share state "1", so that state finds the data already set.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.RedenvelopeResp;

class RedenvelopeSuccessHandler implements Response.Listener<RedenvelopeResp> {
	final ShareActivity activity;
	
	RedenvelopeSuccessHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RedenvelopeResp response) {
		activity.hideLoading(null);
		
		if (response.rst.data != null) {
			activity.redenvelope = response.rst.data;
			activity.showShareState("1");
		}
	}
}
