/*
 * Copies config values from a ConfigResp into preferences: update time and URL when an update
 * block is present, and the booktime, redenvelope and comment switches when a switched block is
 * present.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.ConfigResp;
import com.rennenix.rennenix.util.PrefsUtil;

class ConfigSuccessHandler implements Response.Listener<ConfigResp> {
	final PayTypeActivity	activity;

	ConfigSuccessHandler(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ConfigResp response) {
		// Only rst.data is checked first. Each block is then skipped on its own, so a response
		// with only switches still saves them.
		if (response.rst.data != null) {
			if (response.rst.data.update != null) {
				PrefsUtil.save(activity.context, "update_time",
						response.rst.data.update.time);
				PrefsUtil.save(activity.context, "update_url",
						response.rst.data.update.url);
			}
			
			if (response.rst.data.switched != null) {
				PrefsUtil.save(activity.context, "booktime",
						response.rst.data.switched.booktime);
				PrefsUtil.save(activity.context, "redenvelope",
						response.rst.data.switched.redenvelope);
				PrefsUtil.save(activity.context, "comment",
						response.rst.data.switched.comment);
			}
		}
	}
}
