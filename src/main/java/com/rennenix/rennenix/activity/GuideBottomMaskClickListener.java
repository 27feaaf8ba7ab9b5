/*
 * Click handler for the guide's bottom mask on the time-choice screen; a tap hides the guide
 * through hideGuide.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class GuideBottomMaskClickListener implements View.OnClickListener {

    final BTimeChoiceActivity activity;

    GuideBottomMaskClickListener(BTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideGuide();
    }
}
