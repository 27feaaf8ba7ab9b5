/*
 * Shows the user's coupons for one status filter as a paged list, fetched 20 at a time from
 * /user/coupon/list. The filter comes from the "type" argument, and pageId tracks the page to
 * request next. CouponListSuccessListener and CouponListErrorListener update the list, adapter and
 * pageId when each request completes. Pull-to-refresh resets to page 1, reaching the last item
 * loads the current pageId, and taps are handled by CouponItemClickListener.
 */
package com.rennenix.rennenix.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.CouponAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.CouponListModel;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;

import java.util.HashMap;
import java.util.Map;

public class CouponListFragment extends BaseFragment implements ProgressLayoutListener {

	private View rootView;
	MMLSwipeRefreshWithListView refreshLayout;
	LoadMoreListView listView;
	CouponListModel couponData;
	CouponAdapter adapter;
	private String status;

	/**
	 * Page to request next. The value 1 also tells the listeners to stop the refresh spinner
	 * instead of ending the load-more footer.
	 */
	int pageId = 1;

	public static CouponListFragment newInstance() {
		return new CouponListFragment();
	}

	private void loadCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageId", String.valueOf(pageId));
		params.put("count", "20");
		params.put("status", status);
		ApiRequest couponRequest = new ApiRequest<CouponListModel>(Request.Method.GET, "/user/coupon/list", params,
				CouponListModel.class, new CouponListSuccessListener(this), new CouponListErrorListener(this));
		AppController.getInstance().addToRequestQueue(couponRequest);
	}

	@Override
	public void setupView(LinearLayout layout, ProgressBar progressbar) {
		
	}

	public void onSwipeRefresh() {
		// Resetting to 1 makes the listeners treat the response as a fresh first page.
		pageId = 1;
		loadCoupons();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCoupons();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.status = getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view inflated the first time is kept and reused. When reused, it is detached from
		// its old parent first, because a view can have only one parent.
		if (this.rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Widgets and listeners are wired only on first inflation, so a reused rootView keeps
			// its existing adapter and items.
			rootView = inflater.inflate(R.layout.frag_couponlist, null);

			// 设置下拉刷新
			refreshLayout = (MMLSwipeRefreshWithListView) rootView.findViewById(R.id.swiperefresh);
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					onSwipeRefresh();
				}
			});

			// 设置加载更多
			listView = (LoadMoreListView) rootView.findViewById(R.id.pullToRefreshListView);
			// The fragment itself is the last-item listener, so reaching the end calls onRefresh,
			// which loads the current pageId.
			listView.setOnLastItemVisibleListener(this);
			adapter = new CouponAdapter(this.getActivity(), false, "");
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new CouponItemClickListener(this));
		}
		return rootView;
	}

	/**
	 * Load-more trigger: pageId already points at the next page, because the success listener
	 * advanced it.
	 */
	@Override
	public void onRefresh() {
		loadCoupons();
	}
}
