/*
 * Subclasses Gson's TypeToken to capture the generic type ArrayList<CityModel>, which Gson needs
 * to parse a JSON array into that list.
 */
package com.rennenix.rennenix.activity;

import com.google.gson.reflect.TypeToken;
import com.rennenix.rennenix.model.CityModel;

import java.util.ArrayList;

class SwitchCityListTypeToken extends TypeToken<ArrayList<CityModel>> {
	final SwitchCityAct activity;
	
	SwitchCityListTypeToken(SwitchCityAct activity) {
		this.activity = activity;
	}
}
