/*
 * Result callback for WheelPickerDialog: onSelected receives the wheel's current index on confirm,
 * and onCancel runs when the picker is cancelled.
 */
package com.rennenix.rennenix.widget;

public interface PickerCallback
{
	public void onSelected(int selectedIndex);
	
	public void onCancel();
}
