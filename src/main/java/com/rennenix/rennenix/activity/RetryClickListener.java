/*
 * Sends taps on the empty view to the activity's onRetry, which does nothing unless a subclass
 * overrides it.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BaseActivity activity;

    RetryClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onRetry();
    }
}
