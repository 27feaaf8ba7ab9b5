/*
 * Order-complete screen that can offer a redenvelope for sharing. onCreate reads the "redenvelope"
 * preference: "1" requests the envelope for orderId, and any other value shows the no-share layout
 * at once. showShareState switches between the two layouts, and updateShareState is a static route
 * into it. The activity is registered on the app bus while it lives, so onReceiveIntent can react
 * to a share_success Intent by changing the circle button to open CouponsActivity and reporting
 * the share for this order.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.RedenvelopeModel;
import com.rennenix.rennenix.model.Resp.RedenvelopeResp;
import com.rennenix.rennenix.model.Resp.ShareResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.ShareUtil;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private TextView wxShareButton, circleShareButton, successText;
	private String shareTitle, shareUrl;
	/**
	 * Package-private so classes in this package can set it; showShareState("1") reads its url,
	 * title, summary and content.
	 */
	RedenvelopeModel redenvelope;
	private RelativeLayout  shareLayout,noShareLayout;
    private LinearLayout topLayout;
    private Button noShareOrderButton;
    private String orderId;
	/**
	 * Becomes true when a share_success Intent arrives; from then on the circle button opens
	 * CouponsActivity instead of sharing again.
	 */
	private boolean hasShared;
	TextView couponText,titleText;
	private TextView couponTopText;

	/**
	 * Static route into showShareState for other classes in this package; only "0" and "1" change
	 * the screen, and other strings do nothing.
	 */
	static void updateShareState(ShareActivity activity, String state) {
		activity.showShareState(state);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		setTitle("订单完成");
		orderId = getIntent().getStringExtra("orderId");
		
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		noShareLayout = (RelativeLayout) findViewById(R.id.rl_noshare);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		// The default is "0", so a missing preference behaves like no envelope: the no-share
		// layout shows and no request is sent.
		String redenvelope= PrefsUtil.getString(this,"redenvelope", "0");
		if(redenvelope.equals("1")){
			loadRedenvelope();
		}else{
			showShareState("0");
		}
		
		// 注册订阅，监听分享成功的消息
		AppController.getBus().register(this);

		initSuccessText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_wx:
		    // Shares with the envelope's title and passes false; the circle case below passes true
		    // and a fixed promotional title instead.
		    ShareUtil.shareWebpage(this, "悦颜坊，我的私人美容师。约约约~", R.drawable.ic_share, shareTitle, shareUrl, false);
			
			break;
		case R.id.btn_share_circle:

			// After a share, the same button leads to the coupons list, matching the label that
			// onReceiveIntent sets.
			if (hasShared) {
				Intent intent = new Intent(this, CouponsActivity.class);
                startActivity(intent);
			} else {
			    ShareUtil.shareWebpage(this, "悦颜坊，我的私人美容师。约约约~", R.drawable.ic_share, "抢吗?抢吗?抢吗?悦颜坊红包,让你轻松做美容!", shareUrl, true);
			}
			break;
		case R.id.btn_noshare_order:
			Intent orderIntent = new Intent(this, OrderAndPackagesAct.class);
			// CLEAR_TOP with NEW_TASK brings an existing order screen forward and closes the
			// activities above it, then this screen finishes.
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(orderIntent);
			ShareActivity.this.finish();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppController.getBus().unregister(this);
	}

	private void initSuccessText() {
		successText = (TextView) findViewById(R.id.tv_success);
		String desc = getResources().getString(R.string.order_complete_desc);
		// The string resource must contain the four characters 我的订单; start + 4 covers exactly that
		// phrase, and OrderLinkSpan is attached to it.
		int start = desc.indexOf("我的订单");
		SpannableString spannable = new SpannableString(desc);
		OrderLinkSpan span = new OrderLinkSpan(this);
		spannable.setSpan(span, start, start + 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		successText.setText(spannable);
		// The link movement method is what lets taps on a clickable span in this TextView reach
		// the span.
		successText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void loadRedenvelope() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("payorder_id", orderId);
		// Posts payorder_id to the redenvelope endpoint; both handlers receive this activity so
		// they can update the screen.
		ApiRequest request = new ApiRequest<RedenvelopeResp>(Request.Method.POST,
				"/user/coupon/redenvelope", params, RedenvelopeResp.class,
				new RedenvelopeSuccessHandler(this), new RedenvelopeErrorHandler(this));
        showLoading(null);
		AppController.getInstance().addToRequestQueue(request);
	}
	

	@Subscribe
	public void onReceiveIntent(Intent intent) {
		// Otto delivers every Intent posted on the bus to this method by its type, so the action
		// check filters out the others.
		if ("share_success".equals(intent.getAction())) {
			hasShared=true;
            // circleShareButton and couponTopText are bound only in state "1", so this path
            // expects that layout to have been shown.
            topLayout.setBackgroundResource(R.drawable.coupon_mine_top_bg);
			circleShareButton.setText("查看我的美丽券");
            couponTopText.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("payorder_id", orderId);
            // The screen changes before the server answers; what happens with the reply is left to
            // ShareResultHandler.
            ApiRequest request = new ApiRequest<>(Request.Method.POST, "/user/coupon/share", params,
                    ShareResp.class, new ShareResultHandler(this), new ShareNoopErrorHandler(this));
            AppController.getInstance().addToRequestQueue(request);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking under orderFinishedPage; onPause ends it with the same name.
		AnalyticsUtil.startPageTrack("orderFinishedPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("orderFinishedPage");
	}
	
	
    /**
     * Views are looked up lazily for each state, so the fields that belong to the state not shown
     * stay null.
     */
    void showShareState(String state){
		switch (state) {
		//没有获取到红包
		case "0":
			noShareLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			noShareOrderButton = (Button) findViewById(R.id.btn_noshare_order);
			noShareOrderButton.setOnClickListener(this);
			break;
		//获取到红包	
		case "1":
			shareLayout.setVisibility(View.VISIBLE);
			noShareLayout.setVisibility(View.GONE);
			couponText = (TextView) findViewById(R.id.tv_coupon);
			titleText = (TextView) findViewById(R.id.tv_title);
	        couponTopText = (TextView) findViewById(R.id.tv_coupon_top);
			wxShareButton = (TextView) findViewById(R.id.btn_share_wx);
			circleShareButton = (TextView) findViewById(R.id.btn_share_circle);
			wxShareButton.setOnClickListener(this);
			circleShareButton.setOnClickListener(this);
			
			// redenvelope must already be set before state "1" is requested, and its url becomes
			// the link both share buttons send; its title is the title of the share to a friend.
			shareUrl = redenvelope.url;
			shareTitle = redenvelope.title;
            // The title also appears in the top text, which onReceiveIntent hides after a share.
            couponTopText.setText(redenvelope.title);
			titleText.setText(redenvelope.summary);
			couponText.setText(redenvelope.content);
	        
			break;
		}
    }
}
