/*
 * Confirm-button handler for WheelPickerDialog. It dismisses the dialog first, then reports the
 * wheel's current item to the callback if one was set.
 */
package com.rennenix.rennenix.widget;

import android.view.View;

class PickerConfirmListener implements View.OnClickListener
{
	final WheelPickerDialog dialog;
	PickerConfirmListener(WheelPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		if (dialog.listener != null)
		{
			dialog.listener.onSelected(dialog.wheelView.getCurrentItem());
		}
	}
}
