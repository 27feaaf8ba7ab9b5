/*
 * Handles a tap on a time slot in QuickReserveAct. It marks the tapped BTimeModel selected,
 * unmarks the previous one, and stores the start time as four digits in selectedTime.
 */
package com.rennenix.rennenix.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rennenix.rennenix.model.BTimeModel;

class TimeSlotClickListener implements AdapterView.OnItemClickListener {
	final QuickReserveAct	activity;
	
	TimeSlotClickListener(QuickReserveAct activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BTimeModel model = (BTimeModel) parent.getAdapter().getItem(
				position);
		if (model != null) {
			// Slots whose text contains 满 cannot be picked, and the tap is ignored.
			if (model.b_time.contains("满")) {
				return;
			}
			// A selectedTimeIndex of -1, as set by DateSelectListener, means there is no earlier
			// choice to unmark.
			if (activity.selectedTimeIndex >= 0) {
				BTimeModel prevModel = (BTimeModel) parent
						.getAdapter().getItem(activity.selectedTimeIndex);
				prevModel.isselected = false;
			}
			model.isselected = true;
			activity.selectedTimeIndex = position;
			activity.timeAdapter.notifyDataSetChanged();

			// Example: 09:30-10:00 keeps 09:30, and removing the colon gives 0930.
			activity.selectedTime = model.b_time.substring(0, 5)
					.replace(":", "");
		}
	}
}
