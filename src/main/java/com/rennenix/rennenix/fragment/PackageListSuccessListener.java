/*
 * Success callback for the package list: it stops the indicator for the page just requested,
 * passes the data and page number to the adapter, expands every group and advances paging.
 */
package com.rennenix.rennenix.fragment;

import com.android.volley.Response;
import com.rennenix.rennenix.model.OrderListModel;

class PackageListSuccessListener  implements Response.Listener<OrderListModel>
{
    final PackageListFragment fragment;
    PackageListSuccessListener(PackageListFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(OrderListModel response) {
        if (fragment.page == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        // Null data leaves the list and page unchanged.
        if (response.rst.data != null) {
            fragment.adapter.setOrders(response.rst.data,fragment.page);

            fragment.expandAllGroups(response.rst.data);

            // page only increments while more exist; after page 2 with hasNext true, the next load
            // asks for page 3.
            if (response.rst.pageInfo.hasNext) {
                fragment.listView.setLoadMoreEnable(true);
                fragment.page++;
            } else {
                // On the last page, an adapter with no groups shows the no-packages footer;
                // otherwise the list shows that there is no more.
                if (fragment.adapter.getGroupCount() == 0) {
                    fragment.listView.showFooterMessage("您还没有套餐");
                } else {
                    fragment.listView.showNoMore();
                }

            }
        }
    }

}
