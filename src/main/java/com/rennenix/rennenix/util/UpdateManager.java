/*
 * Runs the in-app update flow. checkUpdate asks the server, or shows an offer cached from earlier.
 * UpdateResponseListener stores the offer and calls showUpdateDialog, whose buttons either start
 * downloadUpdate or cancel. downloadUpdate reuses or enqueues a DownloadManager job, and
 * installApk opens the installer only for an apk whose package name and signatures match the
 * running app. State is shared through prefs: check_update_time, force_update, the new_version
 * entries and downloadId.
 */
package com.rennenix.rennenix.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.UpdateResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.widget.AlertDialogBuilder;
import com.rennenix.rennenix.widget.MessageDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UpdateManager {

    /**
     * Reuses the download id saved in prefs. Pending or running returns it unchanged. Successful
     * installs and returns it while its apk can be installed. Otherwise, and when failed or paused,
     * it is removed, and then a fresh download is enqueued.
     */
    public static long downloadUpdate(Context context,String url) {
        // The download folder is created if missing; otherwise every file in it ending in "apk" is
        // deleted before the saved download is examined.
        File file = getApkFile().getParentFile();
        if (!file.exists()||!file.isDirectory()) {
            file.mkdirs();
        }else {
            if(file.isDirectory()){
                deleteOldApks(file);
            }
        }
        DownloadManager downloadManager = AppController.getInstance().getDownloadManager();
        // With no saved id, -1 matches no download, so the cursor is empty and a new request is
        // enqueued.
        long lastDownloadId = PrefsUtil.getLong(context, "downloadId", -1);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(lastDownloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // Query failures are caught below and also lead to a fresh enqueue.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                    return lastDownloadId;
                } else if (DownloadManager.STATUS_FAILED == status || DownloadManager.STATUS_PAUSED == status) {
                    downloadManager.remove(lastDownloadId);
                } else if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    if (installApk(context)) {
                        return lastDownloadId;
                    }
                    // A finished download whose apk fails the install checks is removed, so a new
                    // one replaces it.
                    downloadManager.remove(lastDownloadId);
                }
            }
        } catch (Exception e) {
            // fall through and start a new download
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The destination must match getApkFile, because installApk looks for the apk at that
        // path.
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        // Android 10 and later take only a standard public directory here, so the folder is in Download.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "sampleapp/sampleapp.apk");
        req.setTitle("示例应用");
        req.setDescription("");
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setVisibleInDownloadsUi(false);
        req.setMimeType("application/vnd.android.package-archive");
        long downloadId = downloadManager.enqueue(req);
        // The id is saved so the next call can find this download and reuse it.
        PrefsUtil.putLong(context, "downloadId", downloadId);
        return downloadId;
    }

    /**
     * Resolves to Download/sampleapp/sampleapp.apk on external storage, the same path
     * downloadUpdate writes to.
     */
    public static File getApkFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sampleapp/sampleapp.apk");
    }

    /**
     * The force_update pref, written by UpdateResponseListener before this call, decides whether
     * the dialog can be cancelled and how both buttons behave.
     */
    public static void showUpdateDialog(Context context, String url, String content) {
        boolean forceUpdate = PrefsUtil.getBoolean(context,"force_update",false);
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setCancelable(!forceUpdate);
        builder.setTitle("更新").setMessage(content);
        builder.setPositiveButton("升级", new UpgradeClickListener(context, url,forceUpdate));
        builder.setNegativeButton("取消", new CancelClickListener(forceUpdate, context));
        MessageDialog dialog = builder.create();
        dialog.show();

        // On a forced update, mark the dialog as not showing so later dismiss calls leave it on screen
        if (forceUpdate) {
            try {
                // mShowing is looked up on the superclass of MessageDialog. Any reflection failure
                // is ignored and the dialog stays as shown.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * When daily is false, the server is always asked. When daily is true, it is asked only on a new
     * calendar day; otherwise the cached offer is shown.
     */
    public static void checkUpdate(final Context context, final boolean daily) {

        // shouldCheckUpdate runs first on every call, so its clock check and its possible pref
        // write happen even when daily is false.
        if (shouldCheckUpdate(context) || !daily) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("os", "android");
            params.put("client_type", "user");
            // May be null if the package lookup fails.
            params.put("version_id", UpdateManager.getVersionName(context));

            ApiRequest<UpdateResp> request = new ApiRequest<UpdateResp>(Request.Method.GET, "/user/version/updateApp",
                    params, UpdateResp.class, new UpdateResponseListener(context, daily), new UpdateErrorListener());
            // The reply is handled later by UpdateResponseListener, which records the check time
            // and caches the offer. Errors are ignored, so the next daily check retries.
            AppController.getInstance().addToRequestQueue(request);
        } else {
            String newVersionName = PrefsUtil.getString(context, "new_version_name", "");
            // The cached offer is shown only if it is newer: for example, installed "1.2" against
            // offered "1.3" gives -1.
            if (!TextUtils.isEmpty(newVersionName) && compareVersions(UpdateManager.getVersionName(context), newVersionName) < 0) {
                String url = PrefsUtil.getString(context, "new_version_url", "");
                String content = PrefsUtil.getString(context, "new_version_content", "");
                showUpdateDialog(context, url, content);
            }
        }
    }

    /**
     * Compares version names part by part as numbers, so "1.9" comes before "1.10". Names with a
     * part that is not a number compare as strings.
     */
    static int compareVersions(String current, String offered) {
        // Missing trailing parts count as 0, so "1.2" and "1.2.0" compare as equal (0).
        String[] a = current.split("\\."), b = offered.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                // For "1.9" against "1.10", the second parts give 9 - 10 = -1, so the result is
                // negative.
                int diff = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
                if (diff != 0) {
                    return diff;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return current.compareTo(offered);
        }
    }

    /**
     * Only regular files whose names end in "apk" are deleted; subfolders are left alone.
     */
    public static void deleteOldApks(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            if (!child.isDirectory() && child.getName().endsWith("apk")) {
                child.delete();
            }
        }
    }

    /**
     * Returns true when the last recorded check fell on a different calendar day or year than now.
     * An unset time of -1 maps to a day before 1970, so the first check always proceeds.
     */
    public static boolean shouldCheckUpdate(Context context) {
    	
    	boolean shouldCheckUpdate = true;
    	
        long lastCheckUpdateTime = PrefsUtil.getLong(context, "check_update_time", -1);
        
    	long curTime = System.currentTimeMillis();
    	
    	// If the stored time is not earlier than now, the clock has moved back. The stored time is
    	// reset to now and a check is allowed.
    	if (curTime <= lastCheckUpdateTime) {
    		
    		PrefsUtil.putLong(context, "check_update_time", curTime);
    		
    		return shouldCheckUpdate;
    	}
    	
        Calendar cA = Calendar.getInstance();
        cA.setTimeInMillis(lastCheckUpdateTime);
        int lastDay = cA.get(Calendar.DAY_OF_YEAR);

        Calendar cB = Calendar.getInstance();
        int today = cB.get(Calendar.DAY_OF_YEAR);
        // Comparing the year as well keeps the same day number in different years from counting as
        // one day.
        shouldCheckUpdate = today != lastDay || cB.get(Calendar.YEAR) != cA.get(Calendar.YEAR);
        
        return shouldCheckUpdate;
    }

    /**
     * Passes daily as true, so the server is asked at most once per calendar day and the
     * up-to-date toast is suppressed.
     */
    public static void checkUpdateNow(final Context context) {
        checkUpdate(context, true);
    }

    /**
     * Returns true only after starting the installer. It returns false when the apk is absent,
     * empty or not a regular file, or fails the signature check.
     */
    public static boolean installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = getApkFile();
        if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
            return false;
        }
        if (!hasMatchingSignature(context, file)) {
            return false;
        }

        // A plain file URI to the apk is passed as package-archive data.
        intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");

        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Any missing package info, an empty archive signature set, or any exception yields false.
     */
    private static boolean hasMatchingSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            // The archive must declare this app's own package name.
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // The signature arrays must match element by element, in order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Returns -1 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

}
