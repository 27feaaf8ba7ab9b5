/*
 * Click handler that sends GuideActivity on to the main screen by calling goToMain.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideEnterClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goToMain();
	}
}
