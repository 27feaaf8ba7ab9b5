/*
 * Loads the days and time slots for QuickReserveAct. It stores the days in quickTimes, shows the
 * first day's slots, builds dayAdapter from the date labels and shows the first label.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.adapter.StringWheelAdapter;
import com.rennenix.rennenix.model.Resp.QuickTimeListResp;

class QuickTimeListHandler implements Response.Listener<QuickTimeListResp> {

	final QuickReserveAct	activity;
	
	QuickTimeListHandler(QuickReserveAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(QuickTimeListResp response) {
		activity.swipeRefresh.setRefreshing(false);
		
		// With no data, the previous quickTimes and adapters are kept.
		if (response.rst != null && response.rst.data != null
				&& response.rst.data.size() > 0) {
			activity.quickTimes = response.rst.data;
			
			activity.timeAdapter.setItems(response.rst.data
					.get(0).getTimelots(), 1);
			
			// dayAdapter is replaced rather than updated, so DateSelectListener reads its labels
			// from this new adapter.
			activity.dayAdapter = new StringWheelAdapter(activity.context, response.rst.getShowDate());

			activity.selectedDateView.setText(response.rst.getShowDate()
					.get(0));
		}
	}
}
