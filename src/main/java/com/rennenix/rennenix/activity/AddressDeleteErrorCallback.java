/*
 * Reacts to an error on MyAddressListActivity by toasting a fixed delete-failed message and ending
 * loading with no view passed.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class AddressDeleteErrorCallback implements com.a.a.v {
    final MyAddressListActivity activity;

    AddressDeleteErrorCallback(MyAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        ToastUtil.show(activity, "删除失败");
        activity.hideLoading(null);
    }
}
