/*
 * Shows a paged list of beauticians for the products in the ProductHeaderModel passed in the
 * launching intent, and moves the booking flow on from there. Tapping a beautician opens
 * BeauticianDesActivity with the product ids and that beautician's time data. openTimeChoice
 * instead opens BTimeChoiceActivity, and the time chosen there comes back through onActivityResult
 * into applyBookingTime. The shared header object collects bid and btime along the way. With a
 * pay_order_id the booking is posted as a child order; without one the header goes to
 * OrderPaymentActivity.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.BeauticianListAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.BeauticianListModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.util.LogHelper;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.widget.AlertDialogBuilder;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class BeauticianListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ProgressLayoutListener {

	LoadMoreListView listView;
	BeauticianListAdapter adapter;
	MMLSwipeRefreshWithListView swipeRefresh;
	private String aid;
	/**
	 * Booking state shared with every screen launched from here; bid and btime are written into it
	 * before it is passed on.
	 */
	private ProductHeaderModel header;
	/**
	 * 1-based page sent as pageId; a swipe refresh resets it to 1, while loads fired by the last
	 * row becoming visible send it unchanged.
	 */
	int page = 1;
	/**
	 * Non-empty when an existing paid order is being extended; it switches applyBookingTime to the
	 * child-order request and is forwarded to the next screens.
	 */
	String payOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautician_list);

		setTitle("选择美容师");

		initViews();

		// Registration lets onReceiveIntent get bus intents; onDestroy balances it with
		// unregister.
		AppController.getBus().register(this);
	}

	@Override
	protected boolean useEmptyLayout() {
		return true;
	}

	private void initViews() {
		Intent intent = getIntent();
		payOrderId = intent.getStringExtra("pay_order_id");
		header = (ProductHeaderModel) intent.getSerializableExtra("hmodel");
		// hmodel is required, since getAid() is called on it at once.
		aid = header.getAid();

		swipeRefresh = (MMLSwipeRefreshWithListView) findViewById(R.id.swiperefresh);
		listView = (LoadMoreListView) findViewById(R.id.pullToRefreshListView);
		adapter = new BeauticianListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		swipeRefresh.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSwipeRefresh();
			}
		});

		loadBeauticians();
	}

	private void loadBeauticians() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pdid", buildPdidList());
		params.put("aid", aid);
		params.put("city_code", header.city_code);
		params.put("count", "10");
		params.put("pageId", String.valueOf(page));

		// pay_order_id is put in only when present, so new bookings omit the key entirely.
		if (!TextUtils.isEmpty(payOrderId)) {
			params.put("pay_order_id", payOrderId);
		}

		ApiRequest<BeauticianListModel> request = new ApiRequest<BeauticianListModel>(Request.Method.GET,
				"/user/beautician/beauticianlist", params, BeauticianListModel.class, new BeauticianListCallback(this),
				new BeauticianListErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Joins every product id into comma-separated text: a comma follows each id and the last comma
	 * is cut off, so ids 3 and 7 give "3,7". header.plists must hold at least one entry, because
	 * on an empty builder deleteCharAt(-1) throws StringIndexOutOfBoundsException.
	 */
	private String buildPdidList() {
		StringBuilder sb = new StringBuilder();
		for (ProductTagModel.Rst.Data.MPList.PList pl : header.plists) {
			sb.append(pl.pdid).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Posts the booking stored in header (products, beautician, time, address, city) as a child of
	 * payOrderId after showing the loading view; AddOrderCallback handles success and the error
	 * callback handles failure.
	 */
	private void submitSonOrder() {
		showLoading(null);

		Map<String, String> params = new HashMap<String, String>();
		params.put("pdid", header.getPdids());
		params.put("bid", header.getBid());
		params.put("btime", header.getBtime());
		params.put("aid", header.getAid());
		params.put("city_code", header.city_code);

		if (!TextUtils.isEmpty(payOrderId)) {
			params.put("pay_order_id", payOrderId);
		}

		ApiRequest<AddOrderResp> request = new ApiRequest<AddOrderResp>(Request.Method.POST, "/user/order/addSonOrder", params,
				AddOrderResp.class, new AddOrderCallback(this), new BeauticianAddOrderErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	public void showNotInServiceDialog() {
		new AlertDialogBuilder(this).setMessage("该美容师不在您的服务区，如果有问题请拨打客服：4000-000-000")
				.setNegativeButton("拨打电话", new CallServiceClickListener(this)).setPositiveButton("确定", null).create()
				.show();
	}

	/**
	 * Takes the beautician at list position pos, records its bid in header and opens time
	 * selection with request code 1000, which onActivityResult matches when that screen returns
	 * its chosen time.
	 */
	public void openTimeChoice(int pos) {
		BeauticianListModel.Rst.Model beautician = (BeauticianListModel.Rst.Model) adapter.getItem(pos);

		// 设置美容师
		header.setBid(beautician.bid);

		// 直接启动:预约时间选择界面
		Intent intent = new Intent(BeauticianListActivity.this, BTimeChoiceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		intent.putExtra("pdids", buildPdidList());
		intent.putExtra("mbid", beautician.bid);
		// Here and in onItemClick, timerange must be a decimal integer string, or a
		// NumberFormatException is thrown.
		intent.putExtra("timerange", Integer.valueOf(beautician.timerange));
		intent.putExtra("timelist", beautician.getTimelist());
		startActivityForResult(intent, 1000);
	}

	/**
	 * Stores the returned time in header, then either extends the existing order or starts payment
	 * for a new one, depending on payOrderId.
	 */
	private void applyBookingTime(String f_btime) {
		// 更新预约时间
		header.setBtime(f_btime);

		if (!TextUtils.isEmpty(payOrderId)) {
			// 子订单添加
			submitSonOrder();
		} else {
			// 新订单
			Intent intent = new Intent(BeauticianListActivity.this, OrderPaymentActivity.class);
			intent.putExtra("hmodel", header);
			startActivity(intent);
		}
	}

	@Override
	public void setupView(LinearLayout layout, ProgressBar indicator) {

	}

	/**
	 * Pull-to-refresh restarts from the first page; onRefresh, fired when the last row is visible,
	 * reloads with whatever page holds.
	 */
	public void onSwipeRefresh() {
		page = 1;
		loadBeauticians();
	}

	@Override
	public void onRefresh() {
		loadBeauticians();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks on rows past the adapter's own items are ignored, so only beautician rows reach
		// the cast below.
		if (position < adapter.getCount()) {
			BeauticianListModel.Rst.Model beautician = (BeauticianListModel.Rst.Model) parent.getAdapter().getItem(position);

			// local_area "0" marks a beautician outside the user's service area: the dialog is
			// shown and the header is left untouched.
			if ("0".equals(beautician.local_area)) {
				showNotInServiceDialog();
			} else {
				header.setBid(beautician.bid);

				Intent intent = new Intent(BeauticianListActivity.this, BeauticianDesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("pdids", buildPdidList());
				intent.putExtra("timerange", Integer.parseInt(beautician.timerange));
				intent.putExtra("timelist", beautician.getTimelist());
				intent.putExtra("pay_order_id", payOrderId);
				intent.putExtra("model", header);
				startActivity(intent);
			}
		}

	}

	@Override
	public void finish() {
		int action = getIntent().getIntExtra("action", -1);
		if (action == 1) {
			Intent intent = new Intent(this, MyAddressListActivity.class);
			intent.putExtra("pay_order_id", payOrderId);
			intent.putExtra("hmodel", header);
			intent.putExtra("action_addr", 1);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1000 is handled, and data is read without a null check, so
		// that result must carry an intent.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			String f_btime = data.getStringExtra("f_btime");
			LogHelper.logMessage("f_btime == " + f_btime);
			this.applyBookingTime(f_btime);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("selectBeauticianPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("selectBeauticianPage");
	}

	@Override
	protected void onDestroy() {
		AppController.getBus().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onReceiveIntent(Intent intent) {
		String action = intent.getAction();
		if ("action_add_order_success".equalsIgnoreCase(action)) {
			finish();
		}
	}
}
