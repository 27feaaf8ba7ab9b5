/*
 * Callback with a reload hook and a setup hook that receives a progress layout and its progress
 * bar.
 */
package com.rennenix.rennenix.widget;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

public interface ProgressLayoutCallback
{
	void onReload();
	void setupView(LinearLayout progressLayout, ProgressBar progress);
}
