/*
 * Handles a tap on a city list item. It posts an intent carrying the city's name and code on the
 * app bus, then closes SwitchCityAct.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.CityModel;

class CityPickClickListener implements AdapterView.OnItemClickListener {
	
	final SwitchCityAct	activity;
	
	CityPickClickListener(SwitchCityAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CityModel cityModel = (CityModel) parent
				.getAdapter().getItem(position);
		
		// A null item leaves the screen open and posts nothing.
		if (cityModel != null) {
			// The action is action_pick_city when cityType equals pick, and action_switch_city
			// otherwise. A null cityType also gives action_switch_city, because equals is called
			// on the literal.
			AppController.getBus().post(
					new Intent(
							"pick".equals(activity.cityType) ? "action_pick_city"
							: "action_switch_city")
					.putExtra("name", cityModel.city_name).putExtra("code",
							cityModel.city_code));

			activity.finish();
		}
	}
	
}
