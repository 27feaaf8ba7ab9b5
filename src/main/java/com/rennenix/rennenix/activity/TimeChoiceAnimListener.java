/*
 * Runs when BTimeChoiceActivity's animation ends. It shows the guide once, picks a default page
 * when none is selected, and refreshes the tab strip.
 */
package com.rennenix.rennenix.activity;

import android.view.animation.Animation;

import com.rennenix.rennenix.util.PrefsUtil;

class TimeChoiceAnimListener implements Animation.AnimationListener {

    final BTimeChoiceActivity activity;

    TimeChoiceAnimListener(BTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Show the guide only the first time
        if (PrefsUtil.getInt(activity, "g_btime", -1) != 1) {
            PrefsUtil.putInt(activity, "g_btime", 1);
            activity.showGuide();
        }
        // With a negative selectedIndex the pager opens at page 1, the second time range, instead
        // of page 0.
        if (activity.selectedIndex < 0) {
            activity.viewPager.setCurrentItem(1);
        }
        // Runs last, so the tabs reflect the page chosen just above.
        activity.tabStrip.updateTabs();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
