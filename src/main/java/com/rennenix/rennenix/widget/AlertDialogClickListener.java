/*
 * Handles clicks on both dialog buttons. It matches the clicked view's id, calls the builder's
 * positive or negative listener with the matching DialogInterface button constant when that
 * listener is set, and then dismisses the dialog whether or not a listener ran.
 */
package com.rennenix.rennenix.widget;

import android.content.DialogInterface;
import android.view.View;

import com.rennenix.rennenix.R;

class AlertDialogClickListener implements View.OnClickListener 
{
	final MessageDialog dialog;
	final AlertDialogBuilder builder;
	AlertDialogClickListener(AlertDialogBuilder builder, MessageDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		final int id = v.getId();

		// The listener runs before dismiss, so it sees the dialog while it is still showing.
		if (id == R.id.tv_confirm)
		{
			if (builder.positiveListener != null) 
			{
				builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dialog.dismiss();
			} 
			else 
			{
				dialog.dismiss();
			}
		}
		if (id == R.id.tv_cancel) 
		{
			if (builder.negativeListener != null)
			{
				builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				dialog.dismiss();
			} 
			else 
			{
				dialog.dismiss();
			}
		}	
	}
}
