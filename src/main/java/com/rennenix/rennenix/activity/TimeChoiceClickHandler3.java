package com.rennenix.rennenix.activity;

import android.view.View;

/**
 * Any click closes the guide; the clicked view is ignored.
 */
class TimeChoiceClickHandler3 implements View.OnClickListener {

    final BTimeChoiceActivity activity;

    TimeChoiceClickHandler3(BTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideGuide();
    }
}
