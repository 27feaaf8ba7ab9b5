/*
 * Shows the user's orders as an expandable list in which each group is an order and each child is
 * one of that order's items, loaded ten per page from /user/order/orderlist. initViews wires the
 * views and starts the first load, and showOrderList takes loaded rows along with the current
 * pageId. A swipe refresh or a pay-success Intent posted on the app bus restarts from page 1,
 * while onReload repeats the current page. Tapping an item opens its detail screen, and group taps
 * are swallowed so every order stays expanded.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.OrderListAdapter;
import com.rennenix.rennenix.activity.old.OrderInfoActivity;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.OrderListModel;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.widget.LoadMoreExpandListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutCallback;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ProgressLayoutCallback {
    MMLSwipeRefreshWithListView swipeRefreshView;
    LoadMoreExpandListView listView;
    /**
     * 1-based page number sent as "pageId" with every load. onRefresh resets it to 1 and
     * OrderListSuccessListener advances it while more pages follow.
     */
    int pageId = 1;
    private OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitle("我的订单");
        AppController.getBus().register(this);
        initViews();
    }

    /**
     * Hands pageId to the adapter together with the rows, then expands every group, because
     * onGroupClick consumes taps and users cannot open a group themselves.
     */
    void showOrderList(List<OrderListModel.Rst.OrderList> list) {
        adapter.setOrders(list, pageId);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    private void initViews() {
        swipeRefreshView = (MMLSwipeRefreshWithListView) findViewById(R.id.swiperefresh);
        swipeRefreshView.setOnRefreshListener(this);
        listView = (LoadMoreExpandListView) findViewById(R.id.pullToRefreshListView);
        listView.setGroupIndicator(null);
        adapter = new OrderListAdapter(this);
        TextView header = new TextView(this);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.setText("我的全部订单：");
        // value is 4dp in pixels, so the header gets 8dp left, 12dp top and 4dp right padding and
        // none at the bottom.
        int value = CommonUtil.dpToPx(this, 4);
        header.setPadding(value * 2, value * 3, value, 0);
        // A list header needs AbsListView.LayoutParams rather than the plain ViewGroup type.
        header.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added before setAdapter, which older platform versions require for header views; false
        // keeps the header from being selectable.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        // Shows the spinner before the first request is queued.
        swipeRefreshView.setRefreshing(true);
        loadOrders();
    }

    private void loadOrders() {
        Map<String, String> params = new HashMap<String, String>();
        // Page size is fixed at 10; pageId picks which page is returned.
        params.put("count", "10");
        params.put("pageId", String.valueOf(pageId));
        ApiRequest<OrderListModel> req = new ApiRequest<OrderListModel>(
                Request.Method.GET, "/user/order/orderlist", params,
                OrderListModel.class, new OrderListSuccessListener(this),
                new OrderListErrorListener(this));
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public void setupView(LinearLayout summary, ProgressBar progressBar) {

    }

    /**
     * Opens the payment screen for one order, passing its payorder_id as the orderId extra
     * together with its wait_pay_status.
     */
    public void startPay(OrderListModel.Rst.OrderList item) {
        Intent intent = new Intent(this, PayTypeActivity.class);
        intent.putExtra("orderId", item.payorder_id);
        intent.putExtra("wait_pay_status", item.wait_pay_status);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Must mirror the register call in onCreate; otherwise the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        AppController.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        pageId = 1;
        loadOrders();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the tap, so ExpandableListView never collapses a group that
        // showOrderList expanded.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) parent.getExpandableListAdapter();
        OrderListModel.Rst.OrderList item = (OrderListModel.Rst.OrderList) adapter.getGroup(groupPosition);
        OrderListModel.Rst.OrderItem orderItem = item.orderlist.get(childPosition);
        Intent intent = new Intent(this, OrderInfoActivity.class);
        intent.putExtra("oid", orderItem.oid);
        // again is true only for an order with exactly one item, and the detail screen shows its
        // reorder button only in that case.
        intent.putExtra("again", item.orderlist.size() == 1);
        startActivity(intent);
        return true;
    }

    @Override
    public void onReload() {
        // Retries the page held in pageId without resetting it, unlike onRefresh.
        loadOrders();
    }

    @Subscribe
    public void onPaySuccess(Intent intent) {
        // The bus delivers every posted Intent here; only the pay-success action reloads the list
        // from page 1.
        if ("action_pay_success".equalsIgnoreCase(intent.getAction())) {
            onRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endPageTrack in onPause under the same page name.
        AnalyticsUtil.startPageTrack("orderlistPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.endPageTrack("orderlistPage");
    }
}
