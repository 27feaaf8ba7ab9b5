/*
 * Reacts to an error on MyAddressListActivity by ending loading on the captured view and toasting
 * a fixed ask-to-retry message.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.rennenix.rennenix.util.ToastUtil;

class AddressOperationErrorCallback implements com.a.a.v {
    final MyAddressListActivity activity;
    final View view;

    AddressOperationErrorCallback(MyAddressListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(view);
        ToastUtil.show(activity.context, "操作失败，请重试");
    }
}
