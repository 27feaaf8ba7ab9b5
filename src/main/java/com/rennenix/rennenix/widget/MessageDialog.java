/*
 * A Dialog whose show() resizes the window to 80% of the display width once it is showing. It also
 * has a setter that fills the standard message view if the content contains one.
 */
package com.rennenix.rennenix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

public class MessageDialog extends Dialog {

	public MessageDialog(Context context) {
		super(context);
	}

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setMessage(CharSequence message)
	{
		TextView messageText=(TextView) findViewById(android.R.id.message);
		// Does nothing when the content has no view with android.R.id.message.
		if (messageText!=null) {
			messageText.setText(message);
		}
	}

	@Override
	public void show() {
		super.show();
		Display displayMetrics = getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A display 1080 px wide gives a window 864 px wide.
		lp.width = (int) (displayMetrics.getWidth() * .8);
		getWindow().setAttributes(lp);
	}

}
