package com.rennenix.rennenix.util;

import android.content.Context;

import com.rennenix.rennenix.model.Resp.UpdateResp;

/**
 * Handles a successful update-check reply. It records the check time, then either reports that the
 * app is current or caches the offered version and shows the update dialog. The silent flag is the
 * daily argument from checkUpdate.
 */
final class UpdateResponseListener implements com.android.volley.Response.Listener<UpdateResp> {
    final Context context;
    final boolean silent;

    UpdateResponseListener(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    @Override
    public void onResponse(UpdateResp resp) {
        // Written on every reply, even one with no rst. This keeps the daily check from repeating
        // on the same day.
        PrefsUtil.putLong(this.context, "check_update_time", System.currentTimeMillis());
        if(resp.getRst() != null){
            // Status "0" means no update is offered, so nothing is cached or shown.
            if("0".equals(resp.getRst().data.getUpdateStatus())){
                // The toast appears only for checks that are not silent (the manual one).
                if (!this.silent) {
                    ToastUtil.show(this.context, "当前已经是最新版本");
                }
            } else {
                // Status "2" marks a forced update, and any other non-zero status a normal one.
                // This must be stored before showUpdateDialog reads it.
                if ("2".equals(resp.getRst().data.getUpdateStatus())) {
                    PrefsUtil.putBoolean(this.context, "force_update", true);
                } else {
                    PrefsUtil.putBoolean(this.context, "force_update", false);
                }
                // These cached values let checkUpdate show the offer again later without asking
                // the server.
                PrefsUtil.putString(this.context, "new_version_name", resp.getRst().data.newest_vid);
                PrefsUtil.putString(this.context, "new_version_url", resp.getRst().data.appUrl);
                PrefsUtil.putString(this.context, "new_version_content", resp.getRst().data.content);
                UpdateManager.showUpdateDialog(this.context, resp.getRst().data.appUrl, resp.getRst().data.content);
            }
        }
    }
}
