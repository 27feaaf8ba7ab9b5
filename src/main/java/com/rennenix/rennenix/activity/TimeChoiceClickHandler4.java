package com.rennenix.rennenix.activity;

import android.view.View;

/**
 * Any click closes the guide; the clicked view is ignored.
 */
class TimeChoiceClickHandler4 implements View.OnClickListener {

    final BTimeChoiceActivity activity;

    TimeChoiceClickHandler4(BTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideGuide();
    }
}
