/*
 * Forwards taps on the action bar's left text to the activity's onLeftTextClick, which
 * BaseActivity leaves empty.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class LeftClickListener implements View.OnClickListener {

    final BaseActivity activity;

    LeftClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLeftTextClick();
    }
}
