/*
 * Applies one page of the beautician list to BeauticianListActivity. It uses activity.page both to
 * pick which loading indicator to stop and as the page number handed to the adapter.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.BeauticianListModel;

class BeauticianListCallback implements com.android.volley.Response.Listener<BeauticianListModel> {

    final BeauticianListActivity activity;

    BeauticianListCallback(BeauticianListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BeauticianListModel beauticianListModel) {
        // Page 1 ends the swipe refresh, and any later page ends load-more.
        if (activity.page == 1) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        if (beauticianListModel.rst.data != null) {
            activity.adapter.setItems(beauticianListModel.rst.data, activity.page);
            if (activity.adapter.getCount() == 0) {
                activity.showEmptyMessage("");
            } else {
                activity.hideEmptyView();
            }
            // page advances only while more pages remain. For example, page 2 with hasNext true
            // becomes 3 for the next load-more. On the last page it stays unchanged.
            if (beauticianListModel.rst.pageInfo.hasNext) {
                activity.listView.setLoadMoreEnable(true);
                activity.page++;
            } else {
                activity.listView.showNoMore();
            }
        }
    }
}
