package com.rennenix.rennenix.widget;

import android.view.View;

class PickerCancelListener implements View.OnClickListener
{
	final WheelPickerDialog dialog;
	PickerCancelListener(WheelPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		// Only this button calls onCancel in these classes. A null callback is skipped.
		dialog.dismiss();
		if (dialog.listener != null)
		{
			dialog.listener.onCancel();
		}
	}
}
