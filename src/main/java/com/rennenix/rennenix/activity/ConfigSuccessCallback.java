/*
 * Volley listener that copies config from the response into preferences: the update time and url,
 * then the booktime, redenvelope and comment switches. Each group is written only when its block
 * is present.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.ConfigResp;
import com.rennenix.rennenix.util.PrefsUtil;

class ConfigSuccessCallback implements com.android.volley.Response.Listener<ConfigResp> {
    final MainActivity activity;

    ConfigSuccessCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ConfigResp resp) {
        // A missing data block writes nothing; rst itself is read without a null check.
        if (resp.rst.data != null) {
            if (resp.rst.data.update != null) {
                PrefsUtil.put(activity.context, "update_time", resp.rst.data.update.time);
                PrefsUtil.put(activity.context, "update_url", resp.rst.data.update.url);
            }
            if (resp.rst.data.switched != null) {
                PrefsUtil.put(activity.context, "booktime", resp.rst.data.switched.booktime);
                PrefsUtil.put(activity.context, "redenvelope", resp.rst.data.switched.redenvelope);
                PrefsUtil.put(activity.context, "comment", resp.rst.data.switched.comment);
            }
        }
    }
}
