/*
 * Button handler for the out-of-area alert that ServiceAreaCheckListener shows; pressing the
 * button only closes the dialog.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final ServiceAreaCheckListener owner;

	DialogDismissListener(ServiceAreaCheckListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
