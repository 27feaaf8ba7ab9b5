/*
 * Applies one page of available coupons to CouponAvailableAct. It stops the active loading
 * indicator, passes the coupons and the current page number to the adapter, and then either moves
 * paging forward or shows an end or empty state.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.CouponListModel;

class CouponListResponseListener implements com.android.volley.Response.Listener<CouponListModel> {
	final CouponAvailableAct activity;

	CouponListResponseListener(CouponAvailableAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CouponListModel response) {
		if (activity.page == 1) {
			activity.swipeRefresh.setRefreshing(false);
		} else {
			activity.listView.finishLoadMore();
		}

		if (response.rst.coupons != null) {
			activity.couponList = response;
			activity.adapter.setItems(activity.couponList.rst.coupons,
					activity.page);

			if (activity.couponList.rst.pageInfo.hasNext) {
				// page is raised only after setItems has used the current value, so the next
				// load-more asks for the following page.
				activity.page++;
				activity.listView.setLoadMoreEnable(true);
			} else {
				// Reached on the last page; a count of 0 means no coupon was ever loaded, so the
				// empty message replaces the no-more footer.
				if (activity.adapter.getCount() == 0) {
					activity.showEmptyMessage("没有可用的美丽券");
				} else {
					activity.listView.showNoMore();
				}
			}
		}
	}
}
