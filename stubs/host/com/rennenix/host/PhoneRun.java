/*
 * Host stand-in: taps the launcher icon in Robolectric, lets the looper run the launcher's
 * redirect, follows each screen the app starts (skipping the first-launch guide with its own
 * skip view) and prints what each screen shows once its network answers have arrived.
 */
package com.rennenix.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        print(activity);
        // Unlike a phone, the run follows at most three started screens and stops as soon as a
        // screen starts none.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            settle(activity);
            print(activity);
            View skip = activity.findViewById(R.id.tv_break);
            if (skip != null && skip.isShown()) {
                System.out.println("(tap " + ((TextView) skip).getText() + ")");
                skip.performClick();
            }
        }
    }

    /** Runs the main looper until the screen's texts stop changing (network answers arrive on it). */
    static void settle(Activity current) throws InterruptedException {
        String last = "";
        int quiet = 0;
        // A screen gets at most 200 rounds of 50 ms, about 10 s, or until its texts stay unchanged
        // for 10 rounds running; later answers are not printed.
        for (int i = 0; i < 200 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            String now = texts(current.getWindow().getDecorView(), new StringBuilder()).toString();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }

    static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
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
