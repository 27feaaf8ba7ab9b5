/*
 * Click handler for the time-choice guide bar; any tap on it hides the guide through hideGuide.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class GuideBarClickListener implements View.OnClickListener {

    final BTimeChoiceActivity activity;

    GuideBarClickListener(BTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideGuide();
    }
}
