/*
 * Handles one page of orders. It stops the refresh or load-more indicator and passes the orders to
 * the activity. It then either enables load-more and advances pageId, or shows an end-of-list
 * footer.
 */
package com.rennenix.rennenix.activity;

import com.android.volley.Response;
import com.rennenix.rennenix.model.OrderListModel;

class OrderListSuccessListener implements Response.Listener<OrderListModel> {
    final OrderListActivity activity;

    OrderListSuccessListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OrderListModel rsp) {
        if (activity.pageId == 1) {
            activity.swipeRefreshView.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        // A null data list leaves pageId and the footer unchanged; only the indicator stops.
        if (rsp.rst.data != null) {
            activity.showOrderList(rsp.rst.data);
            // Example: page 1 comes back with hasNext true, so load-more is enabled and pageId
            // becomes 2.
            if (rsp.rst.pageInfo.hasNext) {
                activity.listView.setLoadMoreEnable(true);
                activity.pageId++;
            } else {
                // With no groups listed at all, the footer says there are no orders instead of no
                // more.
                if (activity.listView.getExpandableListAdapter().getGroupCount() == 0) {
                    activity.listView.showFooterMessage("您还没有订单");
                } else {
                    activity.listView.showNoMore();
                }
            }
        }
    }
}
