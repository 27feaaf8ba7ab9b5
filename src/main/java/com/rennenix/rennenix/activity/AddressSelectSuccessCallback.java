/*
 * Volley listener that checks the chosen address against the city codes returned. It ends loading
 * on the view and scans the keys of rst.data for selectedAddress.citycode. On a match it calls
 * goToNextStep(selectAfter); otherwise it shows an alert naming AppController.lastCity whose only
 * button dismisses it.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.Resp.SimpleMapResp;
import com.rennenix.rennenix.widget.AlertDialogBuilder;

import java.util.Iterator;
import java.util.Map;

class AddressSelectSuccessCallback implements com.android.volley.Response.Listener<SimpleMapResp> {
    final MyAddressListActivity activity;
    final View view;
    final boolean selectAfter;

    AddressSelectSuccessCallback(MyAddressListActivity activity, View view, boolean selectAfter) {
        this.activity = activity;
        this.view = view;
        this.selectAfter = selectAfter;
    }

    @Override
    public void onResponse(SimpleMapResp resp) {
        activity.hideLoading(view);
        // A null rst or data does nothing beyond ending loading.
        if (resp.rst != null && resp.rst.data != null) {
            Iterator<Map.Entry<String, String>> iterator = resp.rst.data.entrySet().iterator();
            while (iterator.hasNext()) {
                // Matching is exact string equality on keys only. The first match returns at once,
                // so the alert is skipped.
                if (iterator.next().getKey().equals(activity.selectedAddress.citycode)) {
                    activity.goToNextStep(selectAfter);
                    return;
                }
            }
            // 服务区域错误
            new AlertDialogBuilder(activity.context).setTitle("提示").setMessage("该项目仅适用于" + AppController.lastCity + ",请修改地址").setButton(1, "确定", new DismissDialogListener(this)).create().show();
        }
    }
}
