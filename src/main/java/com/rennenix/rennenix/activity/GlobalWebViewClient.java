/*
 * Keeps navigation inside the WebView of GlobalWebViewActivity. Every link the page follows is
 * loaded into the same view, and returning true tells the WebView that the load was already
 * handled here.
 */
package com.rennenix.rennenix.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GlobalWebViewClient extends WebViewClient {

	final GlobalWebViewActivity activity;

	GlobalWebViewClient(GlobalWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
    /**
     * 链接在当前WebView中打开
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
