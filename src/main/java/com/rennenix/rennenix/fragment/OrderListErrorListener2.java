package com.rennenix.rennenix.fragment;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class OrderListErrorListener2 implements v
{
    final OrderListFragment2 fragment;
    OrderListErrorListener2(OrderListFragment2 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void a(ab error) {
        if (fragment.page == 1) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.listView.finishLoadMore();
        }
        ToastUtil.showError(fragment.getActivity(), error.getMessage(), error.a());
    }
}
