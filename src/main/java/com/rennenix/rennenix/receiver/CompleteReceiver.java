package com.rennenix.rennenix.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.UpdateManager;

/**
 * Registered by MainActivity for DownloadManager.ACTION_DOWNLOAD_COMPLETE. When the finished
 * download is the update saved under "downloadId", the APK is installed; installApk rejects a
 * missing file or a foreign signature.
 */
public class CompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long updateId = PrefsUtil.getLong(context, "downloadId", -1);
        if (completedId != -1 && completedId == updateId) {
            UpdateManager.installApk(context);
        }
    }
}
