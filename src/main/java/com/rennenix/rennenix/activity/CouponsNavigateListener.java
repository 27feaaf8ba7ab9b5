/*
 * Dialog button listener on AddCouponActivity that opens CouponsActivity and then dismisses the
 * dialog; the add screen is not finished here.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CouponsNavigateListener implements DialogInterface.OnClickListener {
    final AddCouponActivity activity;

    CouponsNavigateListener(AddCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, CouponsActivity.class));
        dialog.dismiss();
    }
}
