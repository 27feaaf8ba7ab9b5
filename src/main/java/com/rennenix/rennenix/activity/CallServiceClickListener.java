/*
 * Click handler for a BeauticianListActivity dialog. It ignores which button was pressed and opens
 * the service dialog through CommonUtil.showServiceDialog.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;

import com.rennenix.rennenix.util.CommonUtil;

class CallServiceClickListener implements DialogInterface.OnClickListener {

    final BeauticianListActivity activity;

    CallServiceClickListener(BeauticianListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CommonUtil.showServiceDialog(activity);
    }
}
