/*
 * On any dialog button, opens OrderAndPackagesAct and finishes PayTypeActivity, so going back does
 * not return to PayTypeActivity.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OrderPageRedirectListener implements DialogInterface.OnClickListener {
	final PayTypeActivity	activity;
	
	OrderPageRedirectListener(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, OrderAndPackagesAct.class);
		// CLEAR_TOP drops activities above an existing OrderAndPackagesAct in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
