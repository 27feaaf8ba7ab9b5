/*
 * Tests the user centre and signing out. GATED lists the entries that open the login screen while
 * logged out, and, index by index, the same entries open the screens named in screens once the
 * user is signed in. opened() clicks a view and returns the short class name of the next started
 * intent. signOutFromSettings follows the round trip by result: the settings screen's result is
 * fed back into the profile screen, which then shows the logged-out state again.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.ProfileDbUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, and signing out. */
public class ProfileTest extends AppTestBase {

    /**
     * The order matters, because the signed-in check pairs each id with the entry at the same
     * index in screens.
     */
    private static final int[] GATED = {R.id.ll_orderlist, R.id.tv_invite, R.id.tv_address_man,
            R.id.tv_add_coupon, R.id.ll_youhuiquan};

    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        // The short class name is relative to the app package, for example ".activity.LoginAct".
        return nextStarted().getComponent().getShortClassName();
    }

    @Test
    public void userCentreGatesEntriesByLogin() throws Exception {
        ProfileActivity profile = start(ProfileActivity.class, null);
        String screen = texts(profile);
        // Logged out, the screen text starts with the login button and the orders entry and ends
        // with the tab label.
        assertTrue(screen, screen.startsWith("登录\n我的订单") && screen.endsWith("我的\n"));
        for (int id : GATED) {
            assertEquals(".activity.LoginAct", opened(profile, id));
        }
        // The collection entry opens without a login, and its screen shows only its title.
        profile.findViewById(R.id.tv_collect).performClick();
        Activity collection = followStarted();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的收藏\n", texts(collection));
        profile.findViewById(R.id.btn_login).performClick();
        // The login button starts its screen for a result with request code 1000.
        assertEquals(1000, shadowOf(profile).getNextStartedActivityForResult().requestCode);

        // After signing in with a new number, a freshly started profile shows that number in place
        // of the login button.
        LoginTest.signIn("13940000011");
        profile = start(ProfileActivity.class, null);
        screen = texts(profile);
        assertTrue(screen, screen.startsWith("13940000011\n我的订单"));
        String[] screens = {".activity.OrderAndPackagesAct", ".activity.InviteAct",
                ".activity.MyAddressListActivity", ".activity.AddCouponActivity", ".activity.CouponsActivity"};
        for (int i = 0; i < GATED.length; i++) {
            assertEquals(screens[i], opened(profile, GATED[i]));
        }
    }

    @Test
    public void signOutFromSettings() throws Exception {
        LoginTest.signIn("13940000012");
        ProfileActivity profile = start(ProfileActivity.class, null);
        profile.findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        SettingActivity setting = start(SettingActivity.class, request.intent);
        assertTrue(texts(setting).contains("退出登录"));

        setting.findViewById(R.id.tv_sign_out).performClick();
        // In this dialog tv_cancel is the button that carries out the sign-out: after it the
        // settings screen finishes and the stored profile is gone.
        assertTrue(dialogTexts(), dialogTexts().startsWith("您确定要退出？\n"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(ProfileDbUtil.hasProfile(setting.getDbHelper()));

        // Hands the settings screen's result code and intent to the profile screen, which then
        // shows the logged-out header again.
        shadowOf(profile).receiveResult(request.intent, shadowOf(setting).getResultCode(),
                shadowOf(setting).getResultIntent());
        assertTrue(texts(profile).startsWith("登录\n我的订单"));
        // With nobody signed in, a new settings screen hides the sign-out row.
        assertFalse(start(SettingActivity.class, null).findViewById(R.id.tv_sign_out).isShown());
    }
}
