/*
 * A bottom-anchored, full-width dialog holding a wheel picker. The constructor inflates the layout
 * and fills in the title, the adapter and four visible rows. showPicker sets the starting item,
 * wires the confirm and cancel handlers to the given callback, and shows the dialog.
 * PickerConfirmListener and PickerCancelListener read the wheel and callback fields, which are
 * package-private for that reason.
 */
package com.rennenix.rennenix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.wheel.WheelAdapter;
import com.rennenix.rennenix.wheel.WheelView;

public class WheelPickerDialog extends Dialog
{
	/**
	 * Field initializers run after the Dialog constructor, so getLayoutInflater has the dialog's
	 * context. The view is inflated once and reused by every showPicker call.
	 */
	private View contentView = getLayoutInflater().inflate(R.layout.dialog_picker_view, null);
	 WheelView wheelView = (WheelView) contentView.findViewById(R.id.firstWheelView);
	 PickerCallback listener;
	private Button okButton,cancelButton;
	public WheelPickerDialog(Context context, String title, WheelAdapter adapter)
	{
		super(context, R.style.picker_dialog);
		// A null adapter is skipped, so no adapter is set on the wheel here.
		if (adapter != null)
		{
			wheelView.setViewAdapter(adapter);
		}
		TextView titleTV = (TextView) contentView.findViewById(R.id.title_tv);
		titleTV.setText(title);
		wheelView.setVisibleItems(4);
		okButton=(Button)contentView.findViewById(R.id.btnOk);
		cancelButton=(Button)contentView.findViewById(R.id.btnCancel);
	}
	
	private void setupWindow()
	{
		Window win = this.getWindow();
		win.setWindowAnimations(R.style.PickerDialogAnimation);
		WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = 0;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}
	
	/**
	 * 显示picker
	 */
	public void showPicker(PickerCallback listener, int selectedIndex)
	{
		// -1 means no selection and starts the wheel at item 0.
		if (selectedIndex == -1)
		{
			wheelView.setCurrentItem(0);
		}
		else
		{
			wheelView.setCurrentItem(selectedIndex);
		}
		
		// Each call replaces the callback, so only the latest caller is notified.
		this.listener = listener;
		okButton.setOnClickListener(new PickerConfirmListener(this));
		PickerCancelListener cancelListener = new PickerCancelListener(this);
		cancelButton.setOnClickListener(cancelListener);
		// One handler covers the cancel button and dialog cancellation through Back or an outside
		// touch.
		setOnCancelListener(cancelListener);
		
		setContentView(contentView);
		// Pins the window to the bottom edge at full width and applies the picker animation.
		setupWindow();
		setCanceledOnTouchOutside(true);
		show();
	}
}
