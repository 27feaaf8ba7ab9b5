/*
 * Runs LauncherActivity, advancing the main looper by 1.5 seconds before reading what it started.
 * On a fresh install it opens GuideActivity, which stores the guide flag and version in
 * preferences; once the flag is set, launches go straight to MainActivity. The guide is left
 * through the confirm button on its last page, the skip text, or a drag past the last page
 * reported to GuidePageChangeListener. NoTelephonyApp runs the application with the phone-state
 * permission granted to check that the device token is still built.
 */
package com.rennenix.rennenix.activity;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.widget.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows the guide on the first launch, the home screen later. */
public class LaunchTest extends AppTestBase {

    private void launch() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void firstLaunchShowsGuideThenHome() throws Exception {
        // AppController.onCreate: city defaults and a device token from the phone's ids.
        assertEquals("北京", AppController.lastCity);
        // AppController.onCreate defaults to this city and code and makes a 32-character device
        // token.
        assertEquals("110", AppController.lastCityCode);
        assertEquals(32, AppController.deviceToken.length());

        launch();
        GuideActivity guide = (GuideActivity) followStarted();
        // Opening the guide records the guide flag and last_version 1.
        assertTrue(PrefsUtil.getBoolean(guide, "guide", false));
        assertEquals(1, PrefsUtil.getInt(guide, "last_version", -1));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The guide has four pages; the confirm button stays hidden until the last one, index 3,
        // is shown.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        assertFalse(guide.confirmView.isShown());

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.confirmView.isShown());
        guide.confirmView.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Confirming starts MainActivity and finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideSkipAndDragPastLastPageOpenHome() throws Exception {
        launch();
        GuideActivity guide = (GuideActivity) followStarted();
        guide.findViewById(R.id.tv_break).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The guide flag is stored by now, so this second launch skips the guide.
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        guide = (GuideActivity) Robolectric.buildActivity(GuideActivity.class).setup().get();
        GuidePageChangeListener drag = new GuidePageChangeListener(guide);
        drag.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // A drag reported at the last page, position 3 with zero offset, counts as pulling past it
        // and opens home.
        drag.onPageScrolled(3, 0f, 0);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Further scroll callbacks of the same drag open nothing more.
        drag.onPageScrolled(3, 0f, 0);
        assertNull(nextStarted());
    }

    /** A phone without telephony: it has no device id. */
    public static class NoTelephonyApp extends AppController {
        @Override
        public void onCreate() {
            // The permission is granted before the application's onCreate reads the phone ids, so
            // the token is still built without a device id.
            shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            super.onCreate();
        }
    }

    @Test
    @Config(application = NoTelephonyApp.class)
    public void appStartsWithoutADeviceId() {
        assertEquals(32, AppController.deviceToken.length());
    }

    @Test
    public void laterLaunchGoesStraightHome() throws Exception {
        // Presetting the guide flag makes this run count as a later launch.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "guide", true);
        launch();
        // The started screen contains vp_container, from the home layout, not the guide.
        assertNotNull(followStarted().findViewById(R.id.vp_container));
    }
}
