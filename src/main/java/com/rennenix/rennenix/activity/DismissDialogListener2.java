package com.rennenix.rennenix.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final AddCouponActivity	activity;
	
	DismissDialogListener2(AddCouponActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only dismisses the dialog; which button was pressed is ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
