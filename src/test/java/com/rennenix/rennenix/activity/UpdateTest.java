/*
 * Tests the update check and the download it starts. The test server publishes a latest version
 * and a minimum version, and Robolectric's DownloadManager shadow records the requests.
 * waitForDialog polls until the latest dialog carries the 升级 button, and downloads returns the
 * shadow. The tests cover three cases: an optional update offered by the home screen through to
 * the install step, the manual check from settings with its stored offer, and a forced update
 * whose dialog stays up and whose cancel exits.
 */
package com.rennenix.rennenix.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The update check (daily from the home screen, on demand from settings) and the download. */
public class UpdateTest extends AppTestBase {

    @After
    public void republishCurrent() {
        // Restores the published version to the installed 1.0.0 with minimum 0.9.0, so later tests
        // see no update.
        server.publishVersion("1.0.0", "0.9.0");
    }

    /** The update dialog shown last, once it shows; its title and message. */
    private static Dialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getLatestDialog can return an unrelated dialog, so only one with a 升级 confirm
                // button counts.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.tv_confirm) != null
                        && "升级".equals(text(d, R.id.tv_confirm));
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void dailyCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        // 1.1.0 is newer than the installed 1.0.0, while the minimum 0.9.0 is below it, so the
        // offer is optional and cancelable.
        server.publishVersion("1.1.0", "0.9.0");
        MainActivity main = start(MainActivity.class, null);
        Dialog dialog = waitForDialog();
        assertEquals("更新", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_content).contains("新增快速预约"));
        assertEquals("取消", text(dialog, R.id.tv_cancel));
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // One request is enqueued, and its id is stored under downloadId in prefs; the request is
        // looked up here by that id.
        assertEquals(1, downloads().getRequestCount());
        long id = PrefsUtil.getLong(main, "downloadId", -1);
        DownloadManager.Request request = downloads().getRequest(id);
        assertEquals("http://dl.shop.example/app/rennenix-1.0.0.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("sampleapp/sampleapp.apk"));

        // The finished download reaches the install path, which takes no archive that is not a
        // build of this app with its signature.
        File apk = UpdateManager.getApkFile();
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write("not an apk".getBytes("UTF-8"));
        out.close();
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling lets the completion receiver run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The invalid file starts no install intent.
        assertNull(nextStarted());
    }

    @Test
    public void manualCheckSaysCurrentOrOffersTheUpdate() throws Exception {
        SettingActivity setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.tv_check_update).performClick();
        waitForToast("当前已经是最新版本");

        // With 1.2.0 published, the check shows the dialog, and cancel closes it without any
        // download.
        server.publishVersion("1.2.0", "0.9.0");
        setting.findViewById(R.id.tv_check_update).performClick();
        Dialog dialog = waitForDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, downloads().getRequestCount());

        // On the same day the home screen shows the stored offer without asking the server.
        server.publishVersion("1.0.0", "0.9.0");
        start(MainActivity.class, null);
        Dialog stored = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, stored);
        assertTrue(stored.isShowing());
        assertTrue(text(stored, R.id.tv_content).contains("新增快速预约"));

        // Version parts compare as numbers: an installed 1.10.0 is newer than the stored 1.2.0.
        shadowOf(stored.getContext().getPackageManager()).getInternalMutablePackageInfo(
                stored.getContext().getPackageName()).versionName = "1.10.0";
        start(MainActivity.class, null);
        assertSame(stored, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // The minimum 1.5.0 is above the installed 1.0.0, so the update is forced.
        server.publishVersion("2.0.0", "1.5.0");
        MainActivity main = start(MainActivity.class, null);
        Dialog dialog = waitForDialog();
        assertFalse(shadowOf(dialog).isCancelable());

        // 升级 starts one download and leaves the dialog up; a tap while it runs reuses it, a tap
        // after it failed starts it again.
        dialog.findViewById(R.id.tv_confirm).performClick();
        long id = PrefsUtil.getLong(main, "downloadId", -1);
        // While the stored download is running, a second tap finds it by its id and enqueues
        // nothing.
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertEquals(id, PrefsUtil.getLong(main, "downloadId", -1));
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The count stays 1 while the id changes: the failed request is replaced, not joined by a
        // second.
        assertEquals(1, downloads().getRequestCount());
        assertNotEquals(id, PrefsUtil.getLong(main, "downloadId", -1));
        // A tap after it finished, its apk gone, starts it again too.
        id = PrefsUtil.getLong(main, "downloadId", -1);
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertNotEquals(id, PrefsUtil.getLong(main, "downloadId", -1));
        // None of these taps dismisses the forced dialog.
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());

        // 取消 ends the app.
        SecurityManager before = System.getSecurityManager();
        // This manager lets every check pass except exit, which it turns into a SecurityException
        // carrying the status. The test can then survive System.exit and read the status 0.
        System.setSecurityManager(new SecurityManager() {
            // The empty body lets every permission check pass, including the one the finally block
            // needs to put the old manager back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.tv_cancel).performClick();
            // Reached only if cancel did not call exit.
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager so the exit trap does not reach other tests.
            System.setSecurityManager(before);
        }
        // Cancel also finishes the home screen.
        assertTrue(main.isFinishing());
    }
}
