/*
 * Applies a product page response to HomeFragment. It ends the refresh or load-more state, hands
 * the items and current pageId to the adapter, and reloads the banner after a first page. It then
 * either advances pageId for the next load or shows the no-more footer.
 */
package com.rennenix.rennenix.fragment;

import com.android.volley.Response;
import com.rennenix.rennenix.model.HomeModels;

class HomeSuccessListener implements Response.Listener<HomeModels> {
    final HomeFragment fragment;

    HomeSuccessListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HomeModels rsp) {
        if (fragment.pageId == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        fragment.adapter.setItems(rsp.rst.data, fragment.pageId);
        if (fragment.pageId == 1) {
            fragment.loadBanners();
        }
        // For example, after page 1 with hasNext true, pageId becomes 2; rst and pageInfo must be
        // non-null here.
        if (rsp.rst.pageInfo.hasNext) {
            fragment.pageId++;
            fragment.listView.setLoadMoreEnable(true);
        } else {
            fragment.listView.showNoMore();
        }
    }
}
