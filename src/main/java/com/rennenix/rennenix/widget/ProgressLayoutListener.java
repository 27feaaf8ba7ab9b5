/*
 * Listener with a refresh hook and a setup hook that receives a progress layout and its progress
 * bar; it has the same shape as ProgressLayoutCallback.
 */
package com.rennenix.rennenix.widget;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

public interface ProgressLayoutListener
{
	
	public void onRefresh();

	public void setupView(LinearLayout mProgressLayout, ProgressBar mProgress);
}
