package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.AppController;

class ClearCacheRunnable implements Runnable {
	final SettingActivity	activity;
	
	ClearCacheRunnable(SettingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Clears the caches the app keeps: Volley's request cache and the stored city list.
	 */
	@Override
	public void run() {
		AppController.getInstance().getRequestQueue().getCache().clear();
		activity.deleteFile("citylist");
	}
}
