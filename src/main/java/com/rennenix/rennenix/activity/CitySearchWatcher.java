/*
 * Runs a Baidu POI keyword search in the activity's city each time the search text changes to a
 * non-empty value. The search goes through activity.poiSearch.
 */
package com.rennenix.rennenix.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class CitySearchWatcher implements TextWatcher {

    final BDLocationResultActivity activity;

    CitySearchWatcher(BDLocationResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing the text starts no search. With no city set, 北京 is used, and each search asks
        // for up to 50 results per page.
        if (!TextUtils.isEmpty(editable)) {
            PoiCitySearchOption option = new PoiCitySearchOption();
            option.city(TextUtils.isEmpty(activity.city) ? "北京" : activity.city);
            option.keyword(editable.toString());
            option.pageCapacity(50);
            activity.poiSearch.searchInCity(option);
        }
    }
}
