/*
 * Failure callback for the coupon list request: it stops the pull-to-refresh spinner when page 1
 * was requested and ends the load-more state otherwise, then shows a fixed failure toast.
 */
package com.rennenix.rennenix.fragment;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class CouponListErrorListener implements v {
    final CouponListFragment fragment;

    CouponListErrorListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ab error) {
        if (fragment.pageId == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        ToastUtil.show(fragment.getActivity(), "请求失败");
    }
}
