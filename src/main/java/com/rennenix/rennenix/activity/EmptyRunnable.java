package com.rennenix.rennenix.activity;

class EmptyRunnable implements Runnable {
	final SettingActivity	activity;
	
	EmptyRunnable(SettingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Does no work; only the activity reference is kept.
	 */
	@Override
	public void run() {
	}
}
