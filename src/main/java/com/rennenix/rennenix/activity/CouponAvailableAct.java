/*
 * Lets the user choose a coupon that applies to the product ids given in the intent, or choose
 * none. Coupons are loaded 20 per page, and CouponListResponseListener and CouponListErrorListener
 * handle the reply; taps on list rows go to CouponPickClickListener. Tapping the empty view posts
 * an action_coupon_null intent on the app bus and closes the screen, so any subscriber learns that
 * no coupon is used.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.CouponAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.CouponListModel;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;

import java.util.HashMap;
import java.util.Map;

public class CouponAvailableAct extends BaseActivity implements View.OnClickListener,
		ProgressLayoutListener {
	
	MMLSwipeRefreshWithListView swipeRefresh;
	CouponAdapter adapter;
	LoadMoreListView listView;
	CouponListModel couponList;
	private TextView emptyView;
	private String pdids;
	private String couponId;// 上次选择的优惠券id
	/**
	 * 1-based page; onSwipeRefresh resets it and onRefresh sends it unchanged.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coupon_available);

		setTitle("选择美丽券");
		couponId = getIntent().getStringExtra("coupon_id");
		pdids = getIntent().getStringExtra("pdids");
		swipeRefresh = (MMLSwipeRefreshWithListView) findViewById(R.id.swiperefresh);
		swipeRefresh.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSwipeRefresh();
			}
		});

		listView = (LoadMoreListView) findViewById(R.id.pullToRefreshListView);
		listView.setOnLastItemVisibleListener(this);

		emptyView = (TextView) findViewById(R.id.tv_null);
		emptyView.setOnClickListener(this);

		adapter = new CouponAdapter(context, true, couponId);
		listView.setAdapter(adapter);
		// Row clicks are handled by a separate listener class, so onClick here deals only with the
		// empty view.
		listView.setOnItemClickListener(new CouponPickClickListener(this));

		loadCoupons();
	}

	@Override
	protected boolean useEmptyLayout() {
		return true;
	}

	public void onSwipeRefresh() {
		page = 1;
		loadCoupons();
	}

	@Override
	public void onRefresh() {
		loadCoupons();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_null:
			// 不使用优惠券
			AppController.getBus().post(new Intent("action_coupon_null"));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setupView(LinearLayout ll_content, ProgressBar pb_progress) {

	}

	private void loadCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageId", String.valueOf(page));
		// Coupons are requested 20 at a time, twice the page size used by the beautician and
		// comment lists.
		params.put("count", "20");
		params.put("pdids", pdids);

		ApiRequest<CouponListModel> request = new ApiRequest<CouponListModel>(Request.Method.GET, "/user/coupon/available",
				params, CouponListModel.class, new CouponListResponseListener(this), new CouponListErrorListener(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("availablecouponlistPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("availablecouponlistPage");
	}

}
