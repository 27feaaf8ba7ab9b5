/*
 * Shows a web page in a JavaScript-enabled WebView titled from the "title" extra. When a session
 * id is stored in preferences, it first clears WebView cookies and sets a city cookie and a
 * PHPSESSID cookie on the app's domain. It appends the app name and version to the user agent and
 * installs its own WebView and Chrome clients. Further work on the WebView is left to
 * WebViewIdleHandler, which runs once the main queue is idle.
 */
package com.rennenix.rennenix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.UpdateManager;

import java.io.UnsupportedEncodingException;

public class GlobalWebViewActivity extends BaseActivity {
    /**
     * Intent extra keys; initWebView reads the title under titleExtraKey.
     */
    public static String urlExtraKey = "url";
    public static String titleExtraKey = "title";

    /**
     * Encodes to UTF-8 bytes and decodes them back; on UnsupportedEncodingException it returns "".
     */
    private String normalizeUtf8(String source) {
        String str = "";
        try {
            str = new String(source.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    /**
     * createInstance must run before sync. The cookie is accepted, set for the domain, then synced
     * to storage.
     */
    private void setCookie(String cookieString) {
        CookieSyncManager cookieSyncManager=CookieSyncManager.createInstance(this);
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".rennenix.com", cookieString);
        cookieSyncManager.sync();
    }

    void setPageTitle(String title) {
        setTitle(title);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        Intent intent = getIntent();
        setPageTitle(intent.getStringExtra(titleExtraKey));

        // Preferences key "cookie" with default "", so cookies are touched only after a session id
        // has been saved.
        String sessionId = PrefsUtil.getString(AppController.getInstance(), "cookie", "");
        if (!TextUtils.isEmpty(sessionId)) {
            CookieManager manager = CookieManager.getInstance();
            // Existing cookies are removed before the two below are set. The city cookie joins
            // code and name with an underscore; for example, code 110 and name X give
            // "city=110_X".
            manager.removeAllCookie();
            setCookie(normalizeUtf8("city=" + AppController.lastCityCode + "_" + AppController.lastCity));
            setCookie("PHPSESSID=" + sessionId);
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        StringBuilder sb = new StringBuilder(webSettings.getUserAgentString());
        // The suffix is the app name, a slash, the version name and " (android)", added after the
        // WebView's default agent.
        sb.append(" ").append("Rennenix/").append(UpdateManager.getVersionName(context)).append(" (android)");
        webSettings.setUserAgentString(sb.toString());
        webView.setWebViewClient(new GlobalWebViewClient(this));
        webView.setWebChromeClient(new GlobalWebChromeClient(this));

        // The idle handler gets the activity and WebView and runs when the main looper has no
        // pending messages.
        Looper.myQueue().addIdleHandler(new WebViewIdleHandler(this, webView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
    }
}
