/*
 * Applies an order page response. It ends the refresh or load-more state, hands the orders and
 * current pageId to the adapter, and expands all groups. It then either enables load-more and
 * advances pageId, or shows an empty-state message or the no-more footer.
 */
package com.rennenix.rennenix.fragment;

import com.android.volley.Response;
import com.rennenix.rennenix.model.OrderListModel;

class OrderListSuccessListener implements Response.Listener<OrderListModel> {
      final OrderListFragment fragment;

      OrderListSuccessListener(OrderListFragment fragment) {
         this.fragment = fragment;
      }

    @Override
    public void onResponse(OrderListModel rsp) {
        if (fragment.pageId == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        // A null data list leaves the adapter, footer and pageId untouched, so the same page is
        // requested next time.
        if (rsp.rst.data != null) {
            fragment.adapter.setOrders(rsp.rst.data, fragment.pageId);
            fragment.expandAllGroups(rsp.rst.data);
            if (rsp.rst.pageInfo.hasNext) {
                fragment.listView.setLoadMoreEnable(true);
                fragment.pageId++;
            } else {
                // The empty-state message appears only when the adapter holds no groups after
                // setOrders; otherwise the no-more footer is shown.
                if (fragment.adapter.getGroupCount() == 0) {
                    fragment.listView.showFooterMessage("您还没有订单");
                } else {
                    fragment.listView.showNoMore();
                }
            }
        }
    }
}
