/*
 * Error callback for the package list request: it stops the indicator that matches the page asked
 * for, then shows the error's message and code through ToastUtil.showError.
 */
package com.rennenix.rennenix.fragment;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class PackageListErrorListener implements v
{
    final PackageListFragment fragment;
    PackageListErrorListener(PackageListFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void a(ab error) {
        // page is left as it was, so a later load asks for the same page again.
        if (fragment.page == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        ToastUtil.showError(fragment.getActivity(), error.getMessage(), error.a());
    }
}
