/*
 * On any dialog button, ends SettingActivity with RESULT_OK, so an activity that started it for a
 * result can act on the sign-out action.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.rennenix.rennenix.util.ProfileDbUtil;

class SignOutDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity	activity;

	SignOutDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the stored profile before returning. The intent carries the sign-out action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
				ProfileDbUtil.clearProfile(activity.getDbHelper());
				Intent intent = new Intent();
				intent.setAction("com.rennenix.rennenix.ACTION_SIGN_OUT");
				// setResult must run before finish for the caller to receive the intent.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
	}
}
