/*
 * Chrome client for the web view of GlobalWebViewActivity. Each page title the WebView reports is
 * passed to setPageTitle, so the screen header follows the loaded page, while progress keeps its
 * default handling.
 */
package com.rennenix.rennenix.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GlobalWebChromeClient extends WebChromeClient {

	final GlobalWebViewActivity activity;
	
	GlobalWebChromeClient(GlobalWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onProgressChanged(WebView view, int newProgress)
	{
        super.onProgressChanged(view, newProgress);
    }
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.setPageTitle(title);
	}
}
