package com.rennenix.rennenix.activity;

import android.os.MessageQueue;
import android.webkit.WebView;

class WebViewIdleHandler implements MessageQueue.IdleHandler {
    final GlobalWebViewActivity activity;
    final WebView webView;

    WebViewIdleHandler(GlobalWebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Loads the page named by the url extra once the main queue is idle.
     */
    @Override
    public boolean queueIdle() {
        webView.loadUrl(activity.getIntent().getStringExtra(GlobalWebViewActivity.urlExtraKey));
        // Returning false unregisters the handler, so this runs only once.
        return false;
    }
}
