/*
 * Handles the cancel button of the update dialog. On a forced update it dismisses the dialog,
 * finishes the activity and ends the process; otherwise it only dismisses the dialog.
 */
package com.rennenix.rennenix.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final boolean forceUpdate;

    /**
     * When forceUpdate is true, context must be an Activity, because onClick casts it to one.
     */
    CancelClickListener(boolean forceUpdate, Context context) {
        this.forceUpdate = forceUpdate;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.forceUpdate) {
        	dialog.dismiss();
            ((Activity) this.context).finish();
            System.exit(0);
        } else {
            dialog.dismiss();
        }

    }
}
