/*
 * On a call to a, stops the indicator the success path would stop, chosen by activity.page. It
 * then passes the error's message and its a() value to ToastUtil.showError, and page is left
 * unchanged.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class BeauticianListErrorCallback implements com.a.a.v {

    final BeauticianListActivity activity;

    BeauticianListErrorCallback(BeauticianListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        if (activity.page == 1) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        ToastUtil.showError(activity, error.getMessage(), error.a());
    }
}
