/*
 * Click handler for the guide mask on the time-choice screen; any tap on it hides the guide
 * through hideGuide.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class GuideMaskClickListener implements View.OnClickListener {

    final BTimeChoiceActivity activity;

    GuideMaskClickListener(BTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideGuide();
    }
}
