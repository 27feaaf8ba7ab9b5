package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.AppController;

class EmptyRunnable implements Runnable {
	final SettingActivity	activity;
	
	EmptyRunnable(SettingActivity activity) {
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
