/*
 * Gson TypeToken subclass that captures ArrayList<CityModel> as a full generic type, so the
 * element type survives erasure during deserialization.
 */
package com.rennenix.rennenix.activity;

import com.google.gson.reflect.TypeToken;
import com.rennenix.rennenix.model.CityModel;

import java.util.ArrayList;

class CityListTypeToken extends TypeToken<ArrayList<CityModel>> {
    final MainActivity activity;

    CityListTypeToken(MainActivity activity) {
        this.activity = activity;
    }
}
