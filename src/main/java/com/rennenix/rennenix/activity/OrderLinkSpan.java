/*
 * Turns a span of ShareActivity text into a link. A click opens OrderAndPackagesAct with CLEAR_TOP
 * and NEW_TASK.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rennenix.rennenix.R;

class OrderLinkSpan extends ClickableSpan {
	final ShareActivity	activity;
	
	OrderLinkSpan(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, OrderAndPackagesAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Overriding updateDrawState replaces ClickableSpan's default link colour and underline
		// with c_pd_price and no underline.
		ds.setColor(activity.getResources().getColor(R.color.c_pd_price));
		ds.setUnderlineText(false);
	}
	
}
