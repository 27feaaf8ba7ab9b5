/*
 * Shows the user's package orders as a paged list whose groups stay expanded, with pull-to-refresh
 * and load-more. loadOrders sends a GET to /user/order/orderlist for the current page.
 * PackageListSuccessListener and PackageListErrorListener stop the matching indicator; on success
 * the listener hands the data to the adapter, expands the groups and advances page while more
 * pages exist. A refresh, or a pay-success intent posted on the app bus, starts again from page 1.
 * Tapping a child opens PackagesInfoAct for that order.
 */
package com.rennenix.rennenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.OrderListAdapter;
import com.rennenix.rennenix.activity.PackagesInfoAct;
import com.rennenix.rennenix.model.OrderListModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.widget.LoadMoreExpandListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutCallback;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,ProgressLayoutCallback {

    MMLSwipeRefreshWithListView refreshLayout;
    LoadMoreExpandListView listView;
    OrderListAdapter adapter;


    /**
     * Page to request next, starting at 1. The success listener increments it only when
     * pageInfo.hasNext is true, and both listeners compare it with 1 to choose which indicator to
     * stop.
     */
    int page = 1;

    public static PackageListFragment newInstance() {
        PackageListFragment fragment = new PackageListFragment();
        return fragment;
    }

    /**
     * Pull-to-refresh restarts at page 1, so the success listener passes page 1 to the adapter
     * along with the fresh data.
     */
    public void onRefresh() {
        page = 1;
        loadOrders();
    }
    /**
     * Reload keeps page unchanged, so after a failure the same page is requested again.
     */
    @Override
    public void onReload() {
        loadOrders();
    }

    private void loadOrders()
    {
        Map<String,String> params = new HashMap<>();

        // Asks for 10 orders per page; pageId carries the current page and order_type is fixed at
        // 1 for this list.
        params.put("count", "10");
        params.put("pageId",String.valueOf(page));
        params.put("order_type", "1");
        ApiRequest request  = new ApiRequest<OrderListModel>(Request.Method.GET, "/user/order/orderlist",params,
                OrderListModel.class,  new PackageListSuccessListener(this), new PackageListErrorListener(this));
        AppController.getInstance().addToRequestQueue(request);

    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // Each group is one order; its payorder_id goes to the detail screen as the oid extra.
        OrderListModel.Rst.OrderList group = (OrderListModel.Rst.OrderList) ((BaseExpandableListAdapter)parent.getExpandableListAdapter()).getGroup(groupPosition);
        Intent intent = new Intent(getActivity(),PackagesInfoAct.class);
        intent.putExtra("oid", group.payorder_id);
        // again is true only when the order's orderlist holds exactly one item.
        intent.putExtra("again", group.orderlist.size() == 1);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // Returning true consumes group clicks, so a tap cannot collapse a group.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the bus here and unregistered in onDestroy, so onReceiveIntent gets events
        // for the fragment's whole life.
        AppController.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_list, null);
        refreshLayout = (MMLSwipeRefreshWithListView)view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);


        listView = (LoadMoreExpandListView)view.findViewById(R.id.pullToRefreshListView);
        listView.setGroupIndicator(null);
        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        listView.setOnLastItemVisibleListener(this);



        // Shows the spinner before the first request; page is 1, so whichever listener answers
        // turns it off.
        refreshLayout.setRefreshing(true);
        loadOrders();
        return view;
    }

    @Override
    public void onDestroy() {
        AppController.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setupView(LinearLayout contentLayout, ProgressBar progressBar) {

    }

    @Subscribe
    public void onReceiveIntent(Intent intent) {
        // Calling equalsIgnoreCase on the constant handles a null action; a pay success reloads
        // from page 1.
        if ("action_pay_success".equalsIgnoreCase(intent.getAction())) {
            onRefresh();
        }
    }

    /**
     * Expands each group the adapter holds, counted by getGroupCount.
     */
    final void expandAllGroups(List<OrderListModel.Rst.OrderList> data)
    {
        for (int i = 0;i<adapter.getGroupCount();i++) {
            listView.expandGroup(i);
        }
    }




}
