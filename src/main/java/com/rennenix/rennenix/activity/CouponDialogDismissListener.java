/*
 * Dismisses the dialog whichever button was pressed, leaving the activity as it is.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;

class CouponDialogDismissListener implements DialogInterface.OnClickListener {
	final AddCouponActivity	activity;
	
	CouponDialogDismissListener(AddCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
