/*
 * Polls processScroll every 50 ms until its scroll position stops changing, then selects the
 * process step at that position.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.LogHelper;

class ScrollSettleRunnable implements Runnable {
	final ProductInfoActivity	activity;
	
	ScrollSettleRunnable(ProductInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Each pass compares the position with the one saved last time. A change saves the new
		// value and reposts this runnable.
		if (activity.scrollOffset != activity.processScroll.getScrollX()) {
			activity.scrollOffset = activity.processScroll.getScrollX();
			activity.handler.postDelayed(this, 50L);
		} else {
			LogHelper.logMessage("scrollview idel");
			// Example: scrollX 650 and scrollThreshold 300 give step 2, since integer division
			// drops the remainder.
			int index = activity.processScroll.getScrollX()
					/ activity.scrollThreshold;
			if (index >= 0 && index < activity.processContainer.getChildCount()) {
				activity.setProcessSpans(activity.processLinkView,
						(String) activity.processLinkView.getTag(), index);
			}
		}
	}
}
