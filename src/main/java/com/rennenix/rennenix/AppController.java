/*
 * Application subclass whose onCreate runs in every process of the app but initializes only in the
 * main process. There it restores the last city from preferences, publishes itself as instance,
 * starts the state, location and analytics helpers, derives device ids and registers for push. The
 * static fields are shared app-wide. The WeChat api, the download manager and the Volley queue are
 * each created on first request, and every queued request carries one common tag.
 */
package com.rennenix.rennenix;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rennenix.rennenix.location.LocationManager;
import com.rennenix.rennenix.state.AppStateManager;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.HashUtil;
import com.rennenix.rennenix.util.PrefsUtil;
import com.squareup.otto.Bus;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.UUID;

/**
 * {@link android.app.Application} 子类
 * 实现全局共享变量以及初始化操作
 *
 */
public class AppController extends Application {

    /**
     * 当前城市
     */
    public static String lastCity;
    public static String lastCityCode;


    /**
     * 设备token 唯一标识
     */
    public static String deviceToken;

    /**
     * 友盟安装渠道
     */
    public static String umengChannel;

    /**
     * Assigned only in the main process during onCreate, so getInstance returns null in other
     * processes and before that point.
     */
    private static AppController instance;

    //otto
    private static Bus bus;

    //deviceid
    private static String imei;
    private static String uuid;
    private static String androidId;

    /**
     * request TAG
     */
    private static final Object TAG = AppController.class.getSimpleName();

    /**
     * request queue
     */
    private RequestQueue requestQueue;

    /**
     * 微信 api
     */
    private IWXAPI wxApi;

    /**
     * 下载管理器
     */
    private DownloadManager downloadManager;

    /**
     * 获取实例
     *
     * @return instance
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * The Bus is created on the first call, and the same object is returned to every later caller.
     */
    public static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }


    private void initDeviceIds() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // If the package lookup fails, the exception is swallowed and umengChannel keeps its
            // previous value.
            umengChannel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // String.valueOf turns a null id into "null", so hashCode does not throw. The most
        // significant half is the androidId hash sign-extended to a long. The least significant
        // half is the imei hash shifted into the top 32 bits, leaving the low 32 bits zero.
        uuid = new UUID(String.valueOf(androidId).hashCode(), ((long) String.valueOf(imei).hashCode() << 32)).toString();

        // String concatenation also writes a null id as "null", so the token is built even when an
        // id is missing.
        deviceToken = HashUtil.hash(imei + androidId + uuid);
    }

    /**
     * Finds the running-process entry with this process id and compares its name to the package
     * name. It returns false when no entry matches.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs once in every process the app starts, so this guard keeps all
        // of the setup below to the main process.
        if (isMainProcess()) {

            // Beijing and "110" are used only when no value has been stored yet.
            lastCity = PrefsUtil.getString(this, "last_city", "北京");
            lastCityCode = PrefsUtil.getString(this, "last_city_code", "110");

            // instance is assigned before the managers below start, so getInstance already returns
            // this object while they run.
            instance = this;

            AppStateManager.getInstance().init();

            LocationManager.getInstance();

            AnalyticsUtil.enableActivityDurationTrack(false);
            initDeviceIds();
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

    }


    /**
     * 获取微信 api
     *
     * @return {@link IWXAPI}
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {

            // Created and registered once; later calls reuse the same api object.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * 获取下载管理器
     *
     * @return manager
     */
    public DownloadManager getDownloadManager() {

        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }


    /**
     * 添加到网络请求队列
     *
     * @param req    请求构造 {@link com.android.volley.Request}
     */
    public <T> void addToRequestQueue(Request<T> req) {

        // Every request gets the same tag, so Volley's cancelAll(tag) on the queue can drop all of
        // them together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * 获取网络请求队列
     *
     * @return request queue
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built with the application context on first use, so the queue is not tied to any
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }
}
