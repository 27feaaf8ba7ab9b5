/*
 * Splash screen without an action bar. After a 1500 ms delay, LaunchRedirectTask runs to move on.
 * shouldShowGuide reports whether the guide should come first, from the "guide" flag and the
 * stored "last_version". Page tracking starts in onResume and ends in onPause.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.os.Handler;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;

/**
 * APP启动会显示该界面，然后跳转到相应的界面。
 *
 */
public class LauncherActivity extends BaseActivity {

    /**
     * True only when the guide flag is unset and the current version code is above the stored one.
     * For example, a fresh install has lastVersion −1, so version 5 gives true; once "guide" is
     * true, it gives false whatever the version.
     */
    final boolean shouldShowGuide() {
        int versionCode = UpdateManager.getVersionCode(this);
        int lastVersion = PrefsUtil.getInt(this, "last_version", -1);
        // 如果当前版本大于上次版本，该版本属于第一次启动，先显示预引导页
        boolean hasGuideShown = PrefsUtil.getBoolean(this, "guide", false);

        return !hasGuideShown && versionCode > lastVersion;
    }

    @Override
    protected boolean useActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // The delayed task is posted on a Handler created on the main thread.
        new Handler().postDelayed(new LaunchRedirectTask(this), 1500);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("LauncherActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.endPageTrack("LauncherActivity");
    }
}
