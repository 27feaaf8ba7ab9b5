/*
 * Shows the about screen with the app's version name from UpdateManager in tv_ver_show, and wraps
 * each visible period in analytics page tracking that starts in onResume and ends in onPause.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.UpdateManager;

public class AboutUSActivity extends BaseActivity {
	private void showVersion() {
		final TextView tv = (TextView) findViewById(R.id.tv_ver_show);
		// The label is a fixed prefix, then "v", then the version name.
		tv.setText(String.format("悦颜 v %s", UpdateManager.getVersionName(this)));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们");
		showVersion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("aboutPage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("aboutPage");
	}
}
