/*
 * Collects a title, a message, button texts with their listeners and a cancelable flag through
 * chained setters. create() then inflates the dialog layout into a themed MessageDialog and fills
 * or hides each view depending on which values are non-null. Both buttons share one
 * AlertDialogClickListener, which reads the listener fields from this builder at click time. A
 * listener set after create() therefore still runs, but new texts only appear in dialogs created
 * later.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenix.rennenix.R;

public class AlertDialogBuilder {

	/**
	 * A null title, message or button text makes create() hide the matching view.
	 */
	private CharSequence title, message, positiveText, negativeText;
	private Context context;
	private View customView;
	private boolean confirmVisible = true;
	/**
	 * Package-private so that AlertDialogClickListener can read them when a button is clicked.
	 */
	DialogInterface.OnClickListener positiveListener, negativeListener;
	private boolean cancelable = true;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new dialog and view tree from the current field values, so one builder
	 * can produce several dialogs.
	 */
	public MessageDialog create() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MessageDialog dialog = new MessageDialog(context,
				R.style.gAlertDialogTheme);
		View dialogView = layoutInflater.inflate(R.layout.layout_dialog, null);
		dialog.setContentView(dialogView);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
		TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
		// confirmVisible is cleared only by setButton with type 1. Once the confirm button is
		// hidden here, the positiveText branch below sets its text but never makes it visible
		// again.
		if (!confirmVisible)
		{
			tvConfirm.setVisibility(View.GONE);
		}
		TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		// Lets links inside the message text respond to taps.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		AlertDialogClickListener clickListener = new AlertDialogClickListener(
				this, dialog);
		if (title != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		if (positiveText != null) {
			tvConfirm.setText(positiveText);
			tvConfirm.setOnClickListener(clickListener);
		} else {
			// 隐藏确定按钮
			tvConfirm.setVisibility(View.GONE);
		}
		if (negativeText != null) {
			tvCancel.setText(negativeText);
			tvCancel.setOnClickListener(clickListener);
		} else {
			// 隐藏取消按钮
			tvCancel.setVisibility(View.GONE);
			// With no cancel button, the confirm button takes the full width of the row.
			tvConfirm.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (message != null) {
			tvContent.setText(message);
		} else {
			tvContent.setVisibility(View.GONE);
		}
		if (customView != null) {

		}
		dialog.setContentView(dialogView);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * Fills the negative-button slot exactly as setNegativeButton does. Type 1 also hides the
	 * confirm button, leaving only this one; any other type leaves the confirm button alone.
	 */
	public AlertDialogBuilder setButton(int type, CharSequence text,
			DialogInterface.OnClickListener listener) {
		// 隐藏源“确定”按钮
		if (type == 1) 
		{
			confirmVisible=false;
		}
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean flag) {
		this.cancelable = flag;
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title)
	{
		this.title = title;
		return this;
	}
}
