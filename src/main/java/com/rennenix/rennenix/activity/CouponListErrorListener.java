/*
 * When called with an error, stops the refresh spinner (page 1) or the load-more footer (later
 * pages) of CouponAvailableAct, then shows a fixed failure toast.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.util.ToastUtil;

class CouponListErrorListener implements com.a.a.v {

	final CouponAvailableAct activity;

	CouponListErrorListener(CouponAvailableAct activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		if (activity.page == 1) {
			activity.swipeRefresh.setRefreshing(false);
		} else {
			activity.listView.finishLoadMore();
		}
		ToastUtil.show(activity.context, "请求失败");
	}
}
