/*
 * Applies a coupon page response. It ends the refresh or load-more state and passes the coupons
 * and the current pageId to the adapter. When the server reports another page it advances pageId
 * and enables load-more; otherwise it shows an empty-state message or hides the footer.
 */
package com.rennenix.rennenix.fragment;

import com.android.volley.Response;
import com.rennenix.rennenix.model.CouponListModel;

class CouponListSuccessListener implements Response.Listener<CouponListModel> {
    final CouponListFragment fragment;

    CouponListSuccessListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CouponListModel rsp) {
        if (fragment.pageId == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        // A null coupon list leaves pageId and the adapter unchanged, so the same page is
        // requested next time.
        if (rsp.rst.coupons != null) {
            fragment.couponData = rsp;
            fragment.adapter.setItems(fragment.couponData.rst.coupons, fragment.pageId);
            // pageId is incremented only after setItems has used it. For example, page 1 is shown
            // and pageId then becomes 2 for the next load-more.
            if (fragment.couponData.rst.pageInfo.hasNext) {
                fragment.pageId++;
                fragment.listView.setLoadMoreEnable(true);
            } else {
                if (fragment.adapter.getCount() == 0) {
                    fragment.listView.showFooterMessage("您还没有美丽券哦");
                } else {
                    fragment.listView.hideFooter();
                }
            }
        }
    }
}
