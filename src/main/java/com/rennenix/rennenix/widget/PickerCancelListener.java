package com.rennenix.rennenix.widget;

import android.content.DialogInterface;
import android.view.View;

class PickerCancelListener implements View.OnClickListener, DialogInterface.OnCancelListener
{
	final WheelPickerDialog dialog;
	PickerCancelListener(WheelPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		// A null callback is skipped.
		dialog.dismiss();
		if (dialog.listener != null)
		{
			dialog.listener.onCancel();
		}
	}
	@Override
	public void onCancel(DialogInterface cancelled)
	{
		// Back or a touch outside cancels the dialog: the same as this button.
		onClick(null);
	}
}
