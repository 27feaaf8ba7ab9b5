/*
 * Exercises the settings screen with Robolectric. Each entry is checked by the intent, dialog or
 * toast its click produces, and the clear-cache entry by its effect on the stored city list and
 * Volley's request cache. changeNickname signs in and goes from settings to the profile editor. It
 * submits an empty, a blank and a valid name, then reopens the profile screens to see the saved
 * one.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.android.volley.Cache;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.ObjectFileStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and app info, and changing the nickname. */
public class SettingTest extends AppTestBase {

    @Test
    public void settingsEntries() throws Exception {
        SettingActivity setting = start(SettingActivity.class, null);
        String screen = texts(setting);
        // Signed out, the visible texts come newline-separated from 账号管理 to 设置, with no 退出登录
        // entry.
        assertTrue(screen, screen.startsWith("账号管理\n关于我们") && screen.endsWith("设置\n") && !screen.contains("退出登录"));

        setting.findViewById(R.id.tv_update_profile).performClick();
        // Without a session, 账号管理 leads to login; after sign-in the same entry opens the profile
        // editor.
        assertEquals(".activity.LoginAct", nextStarted().getComponent().getShortClassName());
        setting.findViewById(R.id.tv_about_us).performClick();
        // followStarted yields the started Activity itself, whose texts can be read; nextStarted
        // yields only its Intent.
        assertTrue(texts(followStarted()).startsWith("悦颜到家\n悦颜 v 1.0.0\n关于我们"));
        setting.findViewById(R.id.tv_service_protocol).performClick();
        assertEquals("http://www.app.example/app/all/agreement.html",
                nextStarted().getStringExtra(GlobalWebViewActivity.urlExtraKey));
        // The server publishes the installed version, so the check finds nothing newer.
        setting.findViewById(R.id.tv_check_update).performClick();
        waitForToast("当前已经是最新版本");

        // Robolectric's package manager resolves no market app by default. A fake store is
        // registered for exactly this intent, and the rating click must fire an intent with the
        // same data.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rennenix.rennenix"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.market";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        setting.findViewById(R.id.tv_judge_us).performClick();
        assertEquals(market.getData(), nextStarted().getData());

        // Calls the action bar's right-button handler directly; it opens the customer-service
        // phone dialog.
        setting.on_right_click(setting.findViewById(R.id.action_bar_ivitem_right));
        assertTrue(dialogTexts(), dialogTexts().startsWith("客服电话\n4000-000-000\n"));

        // Clear cache empties Volley's request cache and drops the stored city list.
        ArrayList<String> cities = new ArrayList<>();
        cities.add("北京");
        // Seeds both stores that clearing should empty: a city list file, and a Volley entry keyed
        // by the city list URL.
        ObjectFileStore.writeObject(cities, "citylist");
        final Cache cache = AppController.getInstance().getRequestQueue().getCache();
        cache.initialize();
        Cache.Entry entry = new Cache.Entry();
        entry.data = "{}".getBytes();
        cache.put("http://api.shop.example/user/city/cityList", entry);
        setting.findViewById(R.id.tv_clean_cache).performClick();
        // The file may be removed only after the click returns, so the test polls before checking
        // the cache.
        waitFor(() -> ObjectFileStore.readObject("citylist") == null);
        assertNull(cache.get("http://api.shop.example/user/city/cityList"));
    }

    @Test
    public void changeNickname() throws Exception {
        LoginTest.signIn("13940000021");
        SettingActivity setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.tv_update_profile).performClick();
        UpdateProfileActivity update = (UpdateProfileActivity) followStarted();
        EditText name = (EditText) update.findViewById(R.id.et_name);
        // The new user has no nickname yet, so the field starts empty.
        assertEquals("", name.getText().toString());

        update.findViewById(R.id.btn_submit).performClick();
        waitForToast("没有输入昵称");
        // Blanks pass the screen's check; the server refuses them.
        ShadowToast.reset();
        name.setText("  ");
        update.findViewById(R.id.btn_submit).performClick();
        waitForToast("没有输入昵称");
        // A refused name leaves the editor open; only success finishes it.
        assertTrue(!update.isFinishing());

        name.setText("小美");
        update.findViewById(R.id.btn_submit).performClick();
        waitForToast("修改成功");
        assertTrue(update.isFinishing());
        // The profile screen and a fresh editor both read the new name back, so it was stored and
        // not just shown.
        assertTrue(texts(start(ProfileActivity.class, null)).startsWith("小美\n"));
        assertEquals("小美", ((EditText) start(UpdateProfileActivity.class, null).findViewById(R.id.et_name)).getText().toString());
    }
}
