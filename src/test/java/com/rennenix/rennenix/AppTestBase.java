package com.rennenix.rennenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the stub server (a fresh one for each test class),
 * which the JVM's proxy settings put behind the app's own backend URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The screen the app asked to start last, started the way Android would. */
    protected static Activity followStarted() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            fail("no screen was started");
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** All visible texts of the screen, one a line. */
    protected static String texts(Activity activity) {
        return activity == null ? "" : texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** Logs phone in on the login screen with the code the server "sent" (once its session is kept). */
    protected static void logIn(final com.rennenix.rennenix.activity.LoginAct login, final String phone) throws Exception {
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_getcaptcha).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(phone) != null && !com.rennenix.rennenix.util.PrefsUtil.get(login, "cookie", "").isEmpty();
            }
        });
        ((TextView) login.findViewById(R.id.et_captcha)).setText(server.lastCode(phone));
        login.findViewById(R.id.btn_signup_next).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Opens the login screen and logs phone in. */
    protected static void login(String phone) throws Exception {
        logIn(start(com.rennenix.rennenix.activity.LoginAct.class, null), phone);
    }

    /** The visible texts of the dialog shown last, or "" when none shows. */
    protected static String dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
