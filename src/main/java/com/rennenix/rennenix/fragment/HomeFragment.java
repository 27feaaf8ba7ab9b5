/*
 * Home screen that lists products page by page from /user/product/productlist, 10 per page, with a
 * carousel banner as the list header. loadProducts sends the request, and HomeSuccessListener
 * fills the adapter, advances pageId and calls loadBanners after each first page; the banner
 * listeners then add, update or remove bannerView. Pull-to-refresh and a bus intent with action
 * "action_switch_city_refresh" both restart from page 1, reaching the list end loads the next
 * page, and tapping a product opens ProductInfoActivity. The banner loop starts in onResume and
 * stops in onStop, and the banner is released in onDestroy.
 */
package com.rennenix.rennenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.activity.ProductInfoActivity;
import com.rennenix.rennenix.adapter.HomeProductAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.BannerModel;
import com.rennenix.rennenix.model.HomeModels;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.LogHelper;
import com.rennenix.rennenix.widget.BannerView;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, ProgressLayoutListener {

	/**
	 * These fields are package-private so the listener classes can drive them; bannerView is null
	 * while no banner is shown.
	 */
	MMLSwipeRefreshWithListView refreshLayout;
	LoadMoreListView listView;
	HomeProductAdapter adapter;
	BannerView bannerView;
	/**
	 * The last product request, kept so onSwipeRefresh() can cancel it before restarting.
	 */
	private ApiRequest request;

	private void initViews(View root) {
		refreshLayout = (MMLSwipeRefreshWithListView) root.findViewById(R.id.swiperefresh);
		listView = (LoadMoreListView) root.findViewById(R.id.pullToRefreshListView);
		adapter = new HomeProductAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSwipeRefresh();
			}
		});
		// The fragment itself is the last-item listener; its onRefresh loads whatever pageId
		// currently holds.
		listView.setOnLastItemVisibleListener(this);
	}

	/**
	 * The page to request next. onSwipeRefresh() resets it to 1 and HomeSuccessListener advances it.
	 */
	int pageId = 1;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	private void loadProducts() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("count", "10");
		params.put("pageId", String.valueOf(pageId));
		// Only the most recent product request is kept, overwriting any earlier one.
		request = new ApiRequest<HomeModels>(Request.Method.GET, "/user/product/productlist", params, HomeModels.class, new HomeSuccessListener(this), new HomeErrorListener(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Called by HomeSuccessListener only when page 1 arrives, so the banner reloads with every
	 * full refresh.
	 */
	final void loadBanners() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", "android");
		ApiRequest bannerRequest = new ApiRequest<BannerModel>(Request.Method.GET, "/user/product/carousel", params,
				BannerModel.class, new BannerSuccessListener(this), new BannerErrorListener(this));
		AppController.getInstance().addToRequestQueue(bannerRequest);
	}

	@Override
	public void setupView(LinearLayout layout, ProgressBar progressbar) {
		
	}

	public void onSwipeRefresh() {
		// Cancelling first keeps a response for an older page from arriving after pageId has been
		// reset to 1.
		if (request != null) {
			request.cancel();
		}
		pageId = 1;
		refreshLayout.setRefreshing(true);
		loadProducts();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadProducts();
		refreshLayout.setRefreshing(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so bus events reach the fragment
		// for its whole lifetime.
		AppController.getBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Releases a banner that is still attached; BannerSuccessListener releases the banners it
		// removes.
		if (bannerView != null) {
			bannerView.release();
		}
		AppController.getBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parent.getAdapter() includes header rows, so a tap on the banner header yields null,
		// which the check below skips.
		HomeModels.Rst.HomeModel model = (HomeModels.Rst.HomeModel) parent.getAdapter().getItem(position);
		if (model != null) {
			Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("pdid", model.pdid);
			startActivity(intent);

		}
	}

	@Subscribe
	public void onReceiveIntent(Intent intent) {
		// Posted intents must carry an action, because a switch on a null String throws
		// NullPointerException.
		switch (intent.getAction()) {
			case "action_switch_city_refresh":
				onSwipeRefresh();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// bannerView stays null until the first carousel response adds it, so on the first resume
		// only a log line is written.
		if (bannerView != null) {
			bannerView.startLoop();
		} else {
			LogHelper.logMessage("init banner == null");
		}
		AnalyticsUtil.startPageTrack("homepage");
	}

	@Override
	public void onStop() {
		// The banner is looked up by its id within the list, and this local variable shadows the
		// field.
		BannerView bannerView = (BannerView) listView.findViewById(R.id.banner_view);
		if(bannerView != null) {
			bannerView.stopLoop();
		}
		AnalyticsUtil.endPageTrack("homepage");
		super.onStop();
	}

	/**
	 * Load-more trigger: unlike onSwipeRefresh, it neither resets pageId nor cancels the previous
	 * request.
	 */
	@Override
	public void onRefresh() {
		loadProducts();
	}
}
