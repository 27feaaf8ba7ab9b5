/*
 * Reacts to a day chosen in a picker by clearing the chosen time slot and loading that day's slots
 * into timeAdapter.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.widget.PickerCallback;

class DateSelectListener implements PickerCallback {

	final QuickReserveAct	activity;

	DateSelectListener(QuickReserveAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int index) {
		// Picking the current day again is ignored, so the chosen time is kept.
		if (activity.pickerIndex != index) {
			// 清除之前的选中
			activity.selectedTimeIndex = -1;
			// A negative pickerIndex means no earlier day was chosen, so there is nothing to
			// reset.
			if (activity.pickerIndex >= 0) {
				activity.quickTimes.get(activity.pickerIndex)
						.initStatus();
			}
			activity.selectedTime = "";
			activity.pickerIndex = index;
			activity.selectedDateView.setText(activity.dayAdapter
					.getItemText(index));
			// Example: index 2 shows dayAdapter's third label and the slots of quickTimes.get(2).
			activity.timeAdapter.setItems(activity.quickTimes
					.get(index).getTimelots(), 1);
		}
	}

	@Override
	public void onCancel() {
	}
}
