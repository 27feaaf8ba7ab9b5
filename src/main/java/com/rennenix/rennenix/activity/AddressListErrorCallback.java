/*
 * Reacts to an error while loading the address list by stopping the indicator that pageId implies:
 * pull-to-refresh on page 1, load-more otherwise. It then reports the error through
 * ToastUtil.showError.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class AddressListErrorCallback implements com.a.a.v {
    final MyAddressListActivity activity;

    AddressListErrorCallback(MyAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        if (activity.pageId == 1) {
            activity.refreshLayout.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        ToastUtil.showError(activity, error.getMessage(), error.a());
    }
}
