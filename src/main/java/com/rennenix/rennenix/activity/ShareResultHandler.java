/*
 * When the ShareResp and its rst are present, sets ShareActivity's title text and shows rst.price
 * followed by 元 in couponText. Otherwise nothing changes.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.ShareResp;

class ShareResultHandler implements Response.Listener<ShareResp> {
	final ShareActivity activity;

	ShareResultHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ShareResp response) {
		if (response != null && response.rst != null) {
			activity.titleText.setText("恭喜您获得美丽券一张!");
			activity.couponText.setText(response.rst.price + "元");
		}
	}
}
