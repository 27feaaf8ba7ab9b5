/*
 * Click handler for the pay button of a wait_pay order whose pay status allows paying. It passes
 * the captured order to OrderListAdapter.gotoPayType, like the home listener.
 */
package com.rennenix.rennenix.adapter;

import android.view.View;

import com.rennenix.rennenix.model.OrderListModel;

class OrderPayClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final OrderListModel.Rst.OrderList order;

    OrderPayClickListener(OrderListAdapter adapter, OrderListModel.Rst.OrderList order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        adapter.gotoPayType(order);
    }
}
