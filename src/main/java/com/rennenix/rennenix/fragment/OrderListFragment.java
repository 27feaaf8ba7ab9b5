/*
 * Shows the user's orders as an expandable list with every group kept open, loaded 10 per page
 * from /user/order/orderlist with order_type "0". onCreateView sends the first request, and pageId
 * marks the page to request next. OrderListSuccessListener and OrderListErrorListener update the
 * adapter, footer and pageId. Pull-to-refresh and a bus intent with action "action_pay_success"
 * restart from page 1, onReload loads the current page, and tapping a child row opens
 * OrderInfoActivity for that row's group.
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
import com.rennenix.rennenix.activity.OrderInfoActivity;
import com.rennenix.rennenix.adapter.OrderListAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.OrderListModel;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.widget.LoadMoreExpandListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutCallback;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ProgressLayoutCallback {

	MMLSwipeRefreshWithListView refreshLayout;
	LoadMoreExpandListView listView;
	OrderListAdapter adapter;

	/**
	 * Page to request next; the value 1 also makes the listeners stop the refresh spinner rather
	 * than end the load-more footer.
	 */
	int pageId = 1;

	/**
	 * Loops over the adapter's whole group count, so groups from earlier pages are expanded along
	 * with new ones.
	 */
	final void expandAllGroups(List<OrderListModel.Rst.OrderList> orders) {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	public static OrderListFragment newInstance() {
		return new OrderListFragment();
	}

	private void loadOrders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("count", "10");
		params.put("pageId", String.valueOf(pageId));
		params.put("order_type", "0");
		ApiRequest request = new ApiRequest<OrderListModel>(Request.Method.GET, "/user/order/orderlist", params,
				OrderListModel.class, new OrderListSuccessListener(this), new OrderListErrorListener(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	@Override
	public void setupView(LinearLayout layout, ProgressBar progressbar) {
	}

	/**
	 * Shared by the swipe gesture and the pay-success event; both reset to page 1.
	 */
	public void onRefresh() {
		pageId = 1;
		loadOrders();
	}

	@Override
	public void onReload() {
		loadOrders();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) parent.getExpandableListAdapter();
		// The group holds the order, so the tapped child only decides which group's order is
		// opened.
		OrderListModel.Rst.OrderList order = (OrderListModel.Rst.OrderList) adapter.getGroup(groupPosition);

		Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
		intent.putExtra("oid", order.payorder_id);
		// "again" is true only when the order's orderlist holds exactly one entry.
		intent.putExtra("again", order.orderlist.size() == 1);
		startActivity(intent);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppController.getBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_order_list, null);
		refreshLayout = (MMLSwipeRefreshWithListView) rootView.findViewById(R.id.swiperefresh);
		refreshLayout.setOnRefreshListener(this);
		listView = (LoadMoreExpandListView) rootView.findViewById(R.id.pullToRefreshListView);
		listView.setGroupIndicator(null);

		adapter = new OrderListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		listView.setOnLastItemVisibleListener(this);

		// The first request is sent here with the refresh spinner already showing, so the success
		// or error listener is what stops it.
		refreshLayout.setRefreshing(true);
		loadOrders();
		return rootView;
	}

	@Override
	public void onDestroy() {
		AppController.getBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes group clicks, so groups never collapse; the indicator is hidden
		// in onCreateView.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page tracking that onResume starts, so each visible period is tracked as one
		// pair of calls.
		AnalyticsUtil.endPageTrack("orderlistPage");
	}

	@Subscribe
	public void onReceiveIntent(Intent intent) {
		if ("action_pay_success".equalsIgnoreCase(intent.getAction())) {
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("orderlistPage");
	}

}
