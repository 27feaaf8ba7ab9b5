package com.rennenix.rennenix.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Handles the upgrade button: it shows a toast and starts or reuses the apk download.
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final String apkUrl;
    final boolean forceUpdate;
    final Context context;

    UpgradeClickListener(Context context, String apkUrl,boolean forceUpdate) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtil.show(this.context, "开始下载");
        // Repeated clicks do not queue duplicates while the saved download is pending or running,
        // because downloadUpdate then returns its existing id.
        UpdateManager.downloadUpdate(this.context, this.apkUrl);
        // On a forced update the dialog stays open, so the user cannot go on without updating.
        if(!this.forceUpdate){
            dialog.dismiss();
        }
    }
}
