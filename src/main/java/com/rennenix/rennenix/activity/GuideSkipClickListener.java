/*
 * Click handler that leaves the guide at once by calling goToMain on GuideActivity.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideSkipClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goToMain();
	}
}
