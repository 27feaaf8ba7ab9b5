/*
 * Click handler for the action button of an order in "home" status. It passes the order captured
 * at bind time to OrderListAdapter.gotoPayType, which opens the pay-type screen.
 */
package com.rennenix.rennenix.adapter;

import android.view.View;

import com.rennenix.rennenix.model.OrderListModel;

class OrderHomeClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    /**
     * Fixed when the row is bound, so a recycled row must get a new listener to act on its new
     * order.
     */
    final OrderListModel.Rst.OrderList order;

    OrderHomeClickListener(OrderListAdapter adapter, OrderListModel.Rst.OrderList order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        adapter.gotoPayType(order);
    }
}
