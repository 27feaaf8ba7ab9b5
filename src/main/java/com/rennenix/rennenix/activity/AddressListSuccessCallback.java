/*
 * Volley listener for one page of addresses. It stops the matching indicator, passes rst.data and
 * pageId to the adapter, toggles the empty view, picks a default selection and advances paging.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.MyAddressModel;

class AddressListSuccessCallback implements com.android.volley.Response.Listener<MyAddressModel> {
    final MyAddressListActivity activity;

    AddressListSuccessCallback(MyAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyAddressModel resp) {
        // Page 1 ends the refresh spinner; any later page calls finishLoadMore() on the list instead.
        if (activity.pageId == 1) {
            activity.refreshLayout.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        // A null data list leaves the adapter, the empty view and paging untouched.
        if (resp.rst.data != null) {
            activity.addressAdapter.setItems(resp.rst.data, activity.pageId);
            if (activity.addressAdapter.getCount() == 0) {
                activity.showEmptyMessage("暂无数据");
            } else {
                activity.hideEmptyView();
                activity.selectedAddress = (MyAddressModel.Rst.Address) activity.addressAdapter.getItem(0);
            }
            // pageId advances only when hasNext is true, so after page 1 the next load asks for
            // page 2; otherwise showNoMore ends paging.
            if (resp.rst.pageInfo.hasNext) {
                activity.listView.setLoadMoreEnable(true);
                activity.pageId++;
            } else {
                activity.listView.showNoMore();
            }
        }
    }
}
