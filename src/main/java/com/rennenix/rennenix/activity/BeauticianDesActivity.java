/*
 * Shows a beautician's profile, tags and scores, and starts a booking from it. The beautician id
 * comes from the serialized model extra; when that extra is absent it comes from the launching
 * URI's bid parameter, and the booking area is hidden. onCreate shows the refresh spinner and
 * requests the detail. fillDetail and requestComments are package-visible and read the detail and
 * beauticianId fields, so the response callbacks, which receive this activity, can drive them.
 * Booking opens BTimeChoiceActivity for result 1000 and then forwards the chosen time inside the
 * model to OrderPaymentActivity. From onCreate to onDestroy the activity listens on the event bus
 * and closes once an order is reported added.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BTagModel;
import com.rennenix.rennenix.model.BeauticianDetailModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.Resp.BeauticianDetailResp;
import com.rennenix.rennenix.model.Resp.CommentListResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.DateUtils;
import com.rennenix.rennenix.widget.FlowLayout;
import com.rennenix.rennenix.widget.FlowLayoutParams;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.WebImageView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class BeauticianDesActivity extends BaseActivity implements View.OnClickListener {

	private ProductHeaderModel orderHeader;
	LinearLayout commentsLayout;

	/**
	 * Package-visible with no setter here; fillDetail dereferences it, so it must be assigned
	 * before that call.
	 */
	BeauticianDetailModel detail;

	private String beauticianId;
	private String payOrderId;
	private String productIds;

	/**
	 * Built from the timerange extra; booking passes the raw day count on instead of this array.
	 */
	private String[] timeRanges;

	/**
	 * Sends bid as a GET parameter; success and failure go to callbacks that hold this activity.
	 */
	private void requestDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bid", beauticianId);
		ApiRequest request = new ApiRequest<>(Request.Method.GET,
				"/user/beautician/beauticianinfo", map, BeauticianDetailResp.class,
				new BeauticianDetailCallback(this), new BeauticianDetailErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}
	
	final void requestComments() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bid", beauticianId);
		// Asks for the first page of two comments only; the full list opens from tv_comment_count.
		map.put("count", "2");
		map.put("pageId", "1");
		ApiRequest request = new ApiRequest<>(Request.Method.GET,
				"/user/comment/list", map, CommentListResp.class,
				new CommentListCallback(this), new CommentListErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}
    MMLSwipeRefreshLayout refreshLayout;
    
	final void fillDetail() {
		nameView.setText(detail.b_name);
		if (!TextUtils.isEmpty(detail.b_photo)) {
			avatarImage.setCycleImageUrl(detail.b_photo);		
		}
		commentView.setText(detail.b_info);
		// Each tag is appended without clearing tagLayout, so calling fillDetail twice repeats the
		// tags.
		if (detail.b_tag != null) {
			for (BTagModel t : detail.b_tag) {
				TextView tv = new TextView(this);
				// Tags use wrapped width and a fixed 26dp height, converted to pixels for the
				// current density.
				FlowLayoutParams ll = new FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPx(this, 26.0F));
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(ll);
				tv.setText(t.tag_name);
				tv.setTextSize(14);
				tv.setTextColor(this.getResources().getColor(R.color.c_pd_time));
				tv.setBackgroundResource(R.drawable.detail_tag_bg);
				tagLayout.addView(tv);
			}
		}
		skillView.setText(detail.b_tech_total);
		riteView.setText(detail.b_polite_total);
		knowledgeView.setText(detail.b_specialty_total);
		orderCountView.setText("10101");
	}
	
	private void initViews() {
		refreshLayout = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Places the spinner 50dp down, converted to pixels.
        refreshLayout.setProgressViewOffset(true, 0, CommonUtil.dpToPx(this, 50.0F));
		nameView = (TextView) findViewById(R.id.tv_name);
		skillView = (TextView) findViewById(R.id.tv_skill);
		orderCountView = (TextView) findViewById(R.id.tv_ordercount);
		riteView = (TextView) findViewById(R.id.tv_rite);
		rateView = (TextView) findViewById(R.id.tv_rate);
		knowledgeView = (TextView) findViewById(R.id.tv_knowledge);
		commentView = (TextView) findViewById(R.id.tv_comment);
		noCommentsView = (TextView) findViewById(R.id.tv_nocomments);
		serviceCountView = (TextView) findViewById(R.id.tv_service_count);
		goodRateView = (TextView) findViewById(R.id.tv_good_rate);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        avatarImage = (WebImageView) findViewById(R.id.iv_avatar);

		tagLayout = (FlowLayout)findViewById(R.id.fl_tags);
		commentsLayout = (LinearLayout) findViewById(R.id.ll_comments);
		bookButton = (Button) findViewById(R.id.btn_book);
		bookLayout = (RelativeLayout) findViewById(R.id.rl_book);

		commentCountView.setOnClickListener(this);
		bookButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 is the request code used when opening BTimeChoiceActivity; the chosen time is
		// written into orderHeader before it is passed on as hmodel.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			String btime = data.getStringExtra("f_btime");
			Intent i = new Intent(this, OrderPaymentActivity.class);
			orderHeader.setBtime(btime);
			i.putExtra("hmodel", orderHeader);
			startActivity(i);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautician_des);
		setActionBarBackground(0);
		initViews();
		Intent i = getIntent();
		payOrderId = i.getStringExtra("pay_order_id");
		orderHeader = (ProductHeaderModel) i.getSerializableExtra("model");
		// Without the model extra the id comes from the URI's bid parameter, and the booking area
		// is hidden because the booking click dereferences orderHeader.
		if (orderHeader == null) {
			beauticianId = getIntent().getData()
						.getQueryParameter("bid");
			bookLayout.setVisibility(View.GONE);
		} else {
			beauticianId = orderHeader.getBid();
		}
		timeRanges = DateUtils.getUpcomingDates(i.getIntExtra("timerange", 14));
		productIds = i.getStringExtra("pdids");
		setTitle("");
        // The spinner is shown and pull-to-refresh is disabled before the detail request is sent.
        refreshLayout.setRefreshing(true);
        refreshLayout.setPulltoRefreshable(false);
		requestDetail();
		// This registration is paired with the unregister in onDestroy.
		AppController.getBus().register(this);
	}
	
	@Subscribe
	public void onReceiveIntent(Intent i){
		String action = i.getAction();
		if("action_add_order_success".equals(action)){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppController.getBus().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_comment_count:
			startActivity(new Intent(this, CommentListActivity.class)
					.putExtra("bid", beauticianId));
			break;
		case R.id.btn_book:
			Intent i = new Intent(this, BTimeChoiceActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The model is stamped with this beautician before the time picker opens, and the same
			// model is later forwarded to payment.
			orderHeader.setBid(beauticianId);
			i.putExtra("pdids", productIds);
			i.putExtra("mbid", beauticianId);
			// BTimeChoiceActivity reads the range as an int day count
			i.putExtra("timerange", getIntent().getIntExtra("timerange", 14));
			i.putExtra("pay_order_id", payOrderId);
			// timelist is forwarded unchanged, so the picker can preselect a page.
			i.putExtra("timelist", getIntent().getSerializableExtra("timelist"));
			startActivityForResult(i, 1000);
			break;

		default:
			break;
		}
	}
	private FlowLayout tagLayout;
    private WebImageView avatarImage;

	private TextView nameView;
	private TextView skillView;
	private TextView orderCountView;
	private TextView riteView;
	private TextView rateView;
	private TextView knowledgeView;
	private TextView commentView;
	TextView noCommentsView;
	private TextView serviceCountView;
	private TextView goodRateView;
	TextView commentCountView;
	private Button bookButton;
	private RelativeLayout bookLayout;

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("beauticianinfoPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("beauticianinfoPage");
	}

}
