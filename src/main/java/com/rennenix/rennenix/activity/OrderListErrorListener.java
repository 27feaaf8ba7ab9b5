/*
 * Handles a failed order-list request by stopping whichever loading indicator it used and toasting
 * the error through ToastUtil.showError.
 */
package com.rennenix.rennenix.activity;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class OrderListErrorListener implements v {
    final OrderListActivity activity;

    OrderListErrorListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ab error) {
        // Page 1 is the pull-to-refresh load; later pages come from load-more.
        if (activity.pageId == 1) {
            activity.swipeRefreshView.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        ToastUtil.showError(activity, error.getMessage(), error.a());
    }
}
