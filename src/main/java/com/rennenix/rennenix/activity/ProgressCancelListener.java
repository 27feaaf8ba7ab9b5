/*
 * When the loading dialog is cancelled, re-enables the view that showLoading disabled. With a null
 * view it does nothing, and it does not touch the dialog field.
 */
package com.rennenix.rennenix.activity;

import android.content.DialogInterface;
import android.view.View;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final BaseActivity activity;
    final View view;

    ProgressCancelListener(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (view != null)
            view.setEnabled(true);
    }
}
