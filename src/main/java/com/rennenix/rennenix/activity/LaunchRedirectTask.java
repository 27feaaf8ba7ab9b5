/*
 * Delayed launcher step that routes to GuideActivity or MainActivity and then finishes
 * LauncherActivity. On the guide path it also records guide as true and the current version code
 * in preferences.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;

import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.UpdateManager;

class LaunchRedirectTask implements Runnable {
    final LauncherActivity activity;

    LaunchRedirectTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Back during the delay has already finished the launcher.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.shouldShowGuide()) {
            activity.startActivity(new Intent(activity, GuideActivity.class));
            PrefsUtil.putBoolean(activity, "guide", true);
            PrefsUtil.put(activity, "last_version", UpdateManager.getVersionCode(activity));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // Finishing removes the launcher, so pressing back from the next screen does not return
        // here.
        activity.finish();
    }
}
