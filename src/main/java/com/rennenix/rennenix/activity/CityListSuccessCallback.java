/*
 * Volley listener for the city list. When rst.data is present, it stores the list on
 * MainActivity.cityList, writes it to the object file store under citylist, then runs
 * checkServiceArea.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.CityListResp;
import com.rennenix.rennenix.util.ObjectFileStore;

import java.util.ArrayList;

class CityListSuccessCallback implements com.android.volley.Response.Listener<CityListResp> {
    final MainActivity activity;

    CityListSuccessCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CityListResp resp) {
        if (resp.rst != null && resp.rst.data != null) {
            activity.cityList = (ArrayList) resp.rst.data;
            ObjectFileStore.writeObject(resp.rst.data, "citylist");
            activity.checkServiceArea();
        }
    }
}
