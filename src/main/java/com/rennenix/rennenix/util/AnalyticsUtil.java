/*
 * Static wrappers that pass session resume and pause, page start and end, and the
 * activity-duration tracking switch straight to MobclickAgent, adding no logic or state of their
 * own.
 */
package com.rennenix.rennenix.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtil {
    public static void resumeAnalytics(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void startPageTrack(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void enableActivityDurationTrack(boolean enabled) {
        MobclickAgent.openActivityDurationTrack(enabled);
    }

    public static void pauseAnalytics(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void endPageTrack(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
