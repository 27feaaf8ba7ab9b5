/*
 * Link for one step index in ProductInfoActivity's process text. A click rebuilds the spans of the
 * clicked TextView for this index and scrolls processScroll to the matching child of
 * processContainer.
 */
package com.rennenix.rennenix.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.rennenix.rennenix.R;

class ProcessStepClickSpan extends ClickableSpan {
	final ProductInfoActivity	activity;
	private int	index;
	
	ProcessStepClickSpan(ProductInfoActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(View widget) {
		TextView textView = (TextView) widget;
		// The TextView's tag must hold the String that setProcessSpans rebuilds from. A tag of
		// another type throws ClassCastException.
		String text = (String) textView.getTag();
		activity.setProcessSpans(textView, text, index);
		
		// An index past the last child still updates the spans but skips scrolling.
		if (index < activity.processContainer.getChildCount()) {
			View view = activity.processContainer.getChildAt(index);
			activity.processScroll.scrollTo(view.getLeft(), 0);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(activity.getResources().getColor(R.color.c_pd_price));
		ds.setUnderlineText(false);
	}
}
