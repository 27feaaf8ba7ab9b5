/*
 * Failure callback for the order list request: it stops the refresh spinner on page 1 and ends the
 * load-more footer otherwise, then passes the error message and error.a() to ToastUtil.showError.
 */
package com.rennenix.rennenix.fragment;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class OrderListErrorListener implements v {
     final OrderListFragment fragment;

     OrderListErrorListener(OrderListFragment fragment) {
        this.fragment = fragment;
     }

    @Override
    public void a(ab error) {
        if (fragment.pageId == 1) {
			fragment.refreshLayout.setRefreshing(false);
		} else {
			fragment.listView.finishLoadMore();
		}
        ToastUtil.showError(fragment.getActivity(), error.getMessage(), error.a());
    }
}
