/*
 * Checks a service-area reply against the city of the entered address. If a key in rst.data equals
 * activity.cityCode, it goes on to checkAndSaveAddress with the stored view and needRefresh.
 * Otherwise it shows an alert that names AppController.lastCity and asks the user to change the
 * address.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.SimpleMapResp;
import com.rennenix.rennenix.widget.AlertDialogBuilder;

import java.util.Iterator;
import java.util.Map;

class ServiceAreaCheckListener implements com.android.volley.Response.Listener<SimpleMapResp> {

	final FillingServiceInfoActivity activity;
	final View view;
	final boolean needRefresh;

	ServiceAreaCheckListener(FillingServiceInfoActivity activity, View view,
			boolean needRefresh) {
		this.activity = activity;
		this.view = view;
		this.needRefresh = needRefresh;
	}

	@Override
	public void onResponse(SimpleMapResp response) {
		// A reply with no rst or no data does nothing, so there is neither a save nor an alert.
		if (response.rst != null && response.rst.data != null) {
			Iterator<Map.Entry<String, String>> entrys = response.rst.data
					.entrySet().iterator();
			while (entrys.hasNext()) {
				Map.Entry<String, String> entry = entrys.next();
				// Only keys are compared and values are ignored; the first match saves and
				// returns, which skips the alert below.
				if (entry.getKey().equals(activity.cityCode)) {
					activity.checkAndSaveAddress(view, needRefresh);
					return;
				}
			}
		
			new AlertDialogBuilder(activity.context).setTitle("提示")
				.setMessage("该项目仅适用于" + AppController.lastCity + ",请修改地址")
				.setButton(1, "确定", new DialogDismissListener(this))
				.create().show();
		}
	}
}
