/*
 * Logs in through LoginAct with the SMS code the test server records, and checks the code button's
 * countdown states, the form's toasts and re-login on an expired session. The static helpers type
 * into fields, read button labels, request a code and sign in end to end; signIn chains them and
 * waits for the screen to finish. Events, registered on the Otto bus, writes down the action and
 * tag extra of each posted Intent, so a test can see that the success event carried the caller's
 * tag. The session cookie lives in preferences, and the expiry test swaps it for one the server
 * does not know.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.LoginNavigator;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone code, and re-login when the session expires. */
public class LoginTest extends AppTestBase {

    /** Keeps the bus events the screens post. */
    public static class Events {
        /**
         * One line per event, written as action:tag.
         */
        final StringBuilder seen = new StringBuilder();

        @Subscribe
        public void on(Intent intent) {
            seen.append(intent.getAction()).append(':').append(intent.getStringExtra("tag")).append('\n');
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String label(Activity screen, int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    /** Asks for the SMS code on the login screen and waits until the server has sent it. */
    static String requestCode(final LoginAct login, final String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.btn_getcaptcha).performClick();
        // Waits for both the server's code record and a stored cookie; the empty-string default
        // lets the check run before any cookie exists.
        waitFor(() -> server.lastCode(phone) != null && !PrefsUtil.get(login, "cookie", "").isEmpty());
        return server.lastCode(phone);
    }

    /** Logs in through LoginAct with the code the server sent. */
    static LoginAct signIn(String phone) throws Exception {
        final LoginAct login = start(LoginAct.class, new Intent());
        type(login, R.id.et_captcha, requestCode(login, phone));
        login.findViewById(R.id.btn_signup_next).performClick();
        // LoginAct finishes itself once the login succeeds.
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void logsInWithSmsCode() throws Exception {
        Events events = new Events();
        AppController.getBus().register(events);
        // The caller's tag given here comes back in the success event checked below.
        LoginNavigator.startLogin(Robolectric.setupActivity(Activity.class), "ProductTagActivity");
        LoginAct login = (LoginAct) followStarted();
        assertTrue(texts(login).contains("我已阅读并同意《用户协议》"));
        login.findViewById(R.id.tv_cant_receive_captcha).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("收不到验证码"));
        assertTrue(dialogTexts(), dialogTexts().contains("4000-000-000"));

        String code = requestCode(login, "13940000001");
        // Right after sending, the button shows a countdown starting at 59.
        assertEquals("发送中(59)", label(login, R.id.btn_getcaptcha));
        type(login, R.id.et_captcha, code);
        login.findViewById(R.id.btn_signup_next).performClick();
        waitFor(login::isFinishing);
        AppController.getBus().unregister(events);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(events.seen.toString(), events.seen.toString().contains("action_login_success:ProductTagActivity"));
        assertEquals("13940000001", ProfileDbUtil.getProfile(login.getDbHelper()).phone);
    }

    @Test
    public void codeButtonAndFormRules() throws Exception {
        LoginAct login = start(LoginAct.class, new Intent());
        login.findViewById(R.id.btn_getcaptcha).performClick();
        waitForToast("请输入手机号");

        requestCode(login, "13940000002");
        // A corrected phone stops the countdown: the next tap sends an SMS to it at once.
        type(login, R.id.et_phone, "13940000003");
        assertEquals("发送验证码", label(login, R.id.btn_getcaptcha));
        // After one second the button is enabled again and offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.findViewById(R.id.btn_getcaptcha).isEnabled());
        assertEquals("重新发送", label(login, R.id.btn_getcaptcha));
        String code = requestCode(login, "13940000003");
        assertEquals("发送中(59)", label(login, R.id.btn_getcaptcha));
        // Once the 60-second countdown runs out, the button offers a voice prompt instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("语音提示", label(login, R.id.btn_getcaptcha));
        // Later taps ask for a voice call of the same code and count down again.
        login.findViewById(R.id.btn_getcaptcha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请等待(59)", label(login, R.id.btn_getcaptcha));

        login.findViewById(R.id.btn_signup_next).performClick();
        waitForToast("验证码不能为空");
        type(login, R.id.et_captcha, code);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(false);
        login.findViewById(R.id.btn_signup_next).performClick();
        waitForToast("您没有同意用户协议");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        // Picks a code that cannot match: 4321 if the real code is 1234, otherwise 1234.
        type(login, R.id.et_captcha, code.equals("1234") ? "4321" : "1234");
        login.findViewById(R.id.btn_signup_next).performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the screen open and saves no profile.
        assertFalse(login.isFinishing());
        assertFalse(ProfileDbUtil.hasProfile(login.getDbHelper()));
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        LoginAct login = signIn("13940000004");
        assertTrue(ProfileDbUtil.hasProfile(login.getDbHelper()));
        // The server no longer knows the session.
        PrefsUtil.put(main, "cookie", "expired0000000000000000000");

        ProfileActivity profile = start(ProfileActivity.class, null);
        profile.findViewById(R.id.tv_address_man).performClick();
        // The address list opens, but its request fails on the expired session.
        Activity addresses = followStarted();
        waitForToast("请先登录");
        // The failed request clears the stored profile, shows the please-login toast and starts
        // LoginAct with FLAG_ACTIVITY_CLEAR_TOP; the profile screen shows its login button again.
        assertFalse(ProfileDbUtil.hasProfile(main.getDbHelper()));
        Intent relogin = nextStarted();
        assertEquals(LoginAct.class.getName(), relogin.getComponent().getClassName());
        assertNotEquals(0, relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(profile.findViewById(R.id.btn_login).isShown());
        assertEquals(MyAddressListActivity.class, addresses.getClass());
    }
}
