/*
 * Lets the user choose how to pay for an already created payment order, then submits that choice.
 * onCreate reads the order id and two display switches from the Intent, builds three option rows
 * from one item layout, and registers each row with a PayTypeManager under "wx", "alipay" or
 * "offline". It then decides whether the offline row is shown and preselects a row from the stored
 * "last_pay_type" preference. The pay button sends a POST to a different endpoint for each
 * selected type; Otto bus intents handled in onReceiveIntent relabel the button or end in
 * onPaySuccess, onPayFailed or onPayCancel. Back and the left title button both open a
 * confirmation dialog instead of leaving.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.Resp.AliPayResp;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.model.Resp.ConfigResp;
import com.rennenix.rennenix.model.Resp.OrderPayResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.pay.AlipayPayType;
import com.rennenix.rennenix.pay.DefaultPayType;
import com.rennenix.rennenix.pay.PayCallback;
import com.rennenix.rennenix.pay.PayType;
import com.rennenix.rennenix.pay.PayTypeManager;
import com.rennenix.rennenix.pay.WxPayType;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.AlertDialogBuilder;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PayTypeActivity extends BaseActivity implements
		View.OnClickListener, PayCallback {
    /**
     * 提交订单按钮
     */
	TextView payButton;
    /**
     * 区分是否已经存在待支付订单，若存在，则不显示线下订单
     */
	private String waitPayStatus;
    /**
     * 是否有线下支付功能
     */
	private String payHomeSwitch;
    /**
     * 为true时始终显示后付款选项
     */
	private boolean payAll;
    /**
     * 微信支付区域
     */
	private ViewGroup weixinContainer;
    /**
     * 微信支付的选择状态
     */
	private ImageView weixinCheckBox;
    /**
     * 支付宝支付的选择状态
     */
	private ImageView alipayCheckBox;
    /**
     * 线下支付的选择状态
     */
	private ImageView offlineCheckBox;
    /**
     * 支付宝支付选择项
     */
	private View alipayItemView;
    /**
     * 微信支付选择项
     */
	private View weixinItemView;
    /**
     * 线下支付选择项
     */
	private View offlineItemView;
    /**
     * 选择支付方式内容区
     */
	private LinearLayout payContentLayout;
    /**
     * 支付宝支付区域
     */
	private ViewGroup alipayContainer;
    /**
     * 线下支付区域
     */
	private ViewGroup offlineContainer;
    /**
     * 订单ID，实际是支付订单ID
     */
	private String orderId;
	private PayTypeManager payTypeManager;
    /**
     * 订单ID显示 订单已生成，订单号：XX
     */
	private TextView orderIdText;
    /**
     * 支付宝支付标题
     */
	private TextView alipayTitle;
    /**
     * 微信支付标题
     */
	private TextView weixinTitle;
    /**
     * 线下支付标题
     */
	private TextView offlineTitle;
    /**
     * 支付宝描述
     */
	private TextView alipayDesc;
    /**
     * 微信描述
     */
	private TextView weixinDesc;
    /**
     * 线下支付描述
     */
	private TextView offlineDesc;
    /**
     * 支付宝图标
     */
	private ImageView alipayIcon;
    /**
     * 微信图标
     */
	private ImageView weixinIcon;
    /**
     * 线下支付图标
     */
	private ImageView offlineIcon;
	
	/**
	 * Inflates layout_pay_item three times with no parent, so each row has its own copies of the
	 * same view ids. Lookups therefore go through each item view, not the activity. Rows are only
	 * attached later by onCreate, and this must run before the pay types are registered, because
	 * they receive these containers and checkboxes.
	 */
	private void initViews() {
		orderIdText = (TextView) findViewById(R.id.tv_order_id);
		payButton = (TextView) findViewById(R.id.tv_topay);
		payContentLayout = (LinearLayout) findViewById(R.id.ll_pay_content);
		alipayItemView = LayoutInflater.from(this).inflate(
				R.layout.layout_pay_item, null);
		weixinItemView = LayoutInflater.from(this).inflate(
				R.layout.layout_pay_item, null);
		offlineItemView = LayoutInflater.from(this).inflate(
				R.layout.layout_pay_item, null);
		// 支付宝
		alipayContainer = (ViewGroup) alipayItemView.findViewById(R.id.rl_pay);
		alipayTitle = ((TextView) alipayItemView
				.findViewById(R.id.tv_pay_title));
		alipayTitle.setText(getString(R.string.pay_zfb_title));
		alipayDesc = ((TextView) alipayItemView.findViewById(R.id.tv_pay_desc));
		alipayDesc.setText(getString(R.string.pay_zfb_desc));
		alipayIcon = (ImageView) alipayItemView.findViewById(R.id.iv_pay_icon);
		alipayIcon.setBackgroundResource(R.drawable.ic_pay_zfb);
		alipayCheckBox = (ImageView) alipayItemView.findViewById(R.id.iv_pay_cb);
		// 微信
		weixinContainer = (ViewGroup) weixinItemView.findViewById(R.id.rl_pay);
		weixinTitle = ((TextView) weixinItemView
				.findViewById(R.id.tv_pay_title));
		weixinTitle.setText(getString(R.string.pay_weixin_title));
		weixinDesc = ((TextView) weixinItemView.findViewById(R.id.tv_pay_desc));
		weixinDesc.setText(getString(R.string.pay_weixin_desc));
		weixinIcon = (ImageView) weixinItemView.findViewById(R.id.iv_pay_icon);
		weixinIcon.setBackgroundResource(R.drawable.ic_pay_weixin);
		weixinCheckBox = (ImageView) weixinItemView.findViewById(R.id.iv_pay_cb);
		// 线下
		offlineContainer = (ViewGroup) offlineItemView
				.findViewById(R.id.rl_pay);
		offlineTitle = ((TextView) offlineItemView
				.findViewById(R.id.tv_pay_title));
		offlineTitle.setText("服务后付款");
		offlineDesc = ((TextView) offlineItemView
				.findViewById(R.id.tv_pay_desc));
		offlineDesc.setText("先体验，后付款");
		offlineIcon = (ImageView) offlineItemView
				.findViewById(R.id.iv_pay_icon);
		offlineIcon.setBackgroundResource(R.drawable.ic_pay_offline);
		offlineCheckBox = (ImageView) offlineItemView
				.findViewById(R.id.iv_pay_cb);
		payButton.setOnClickListener(PayTypeActivity.this);
	}
	
	private void onBackAction(){
		showCancelDialog();
	}
	
	private void showCancelDialog() {
		// The negative button is handled by OrderPageRedirectListener; the positive button has a
		// null listener, so it only closes the dialog and the user stays on this page.
		new AlertDialogBuilder(this).setMessage("放弃支付10分钟后，订单将自动取消。").setNegativeButton("放弃", new OrderPageRedirectListener(this)).setPositiveButton("继续支付", null).create().show();
	}
	
	/**
	 * Does not call super, so the back key never finishes the activity directly; leaving goes
	 * through the dialog.
	 */
	@Override
	public void onBackPressed() {
		onBackAction();
	}
	/**
	 * 获取支付配置文件
	 */
	private void loadPayConfig() {
		// Sent once at the end of onCreate; failures go to a no-op handler, so the page works the
		// same without the config.
		Map<String, String> params = new HashMap<>();
		params.put("source", "android");
		ApiRequest<ConfigResp> req = new ApiRequest<>(Request.Method.GET,
				"/user/product/config", params, ConfigResp.class,
				new ConfigSuccessHandler(PayTypeActivity.this), new NoopErrorHandler(PayTypeActivity.this));
		AppController.getInstance().addToRequestQueue(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_topay:
			PayType payType = payTypeManager.getCurrentPayType();
			// The loading state stays on the button until onPaySuccess, onPayFailed or onPayCancel
			// calls hideLoading.
			showLoading(payButton);
			if ("offline".equals(payType.type)) {
				// 记录最后一次的支付方式
				PrefsUtil.putInt(this, "last_pay_type", 2);
				// 线下支付
				Map<String, String> params = new HashMap<>();
				// The offline endpoint receives the id under "payorder_id", while the two online
				// endpoints below use "pay_order_id".
				params.put("payorder_id", orderId);
				ApiRequest<BaseResp> req = new ApiRequest<>(
						Request.Method.POST, "/user/order/payHome2", params,
						BaseResp.class, new PayTypeSuccessCallback(
								PayTypeActivity.this), new PayTypeErrorCallback(
								PayTypeActivity.this));
				AppController.getInstance().addToRequestQueue(req);
			} else {
				Map<String, String> params = new HashMap<>();
				params.put("pay_order_id", orderId);
				// The selected PayType object is passed to the success handler together with the
				// activity.
				if ("alipay".equals(payType.type)) {
					// 支付宝支付
					ApiRequest<AliPayResp> req = new ApiRequest<>(
							Request.Method.POST, "/user/order/alipay", params,
							AliPayResp.class, new AliPaySuccessHandler(
									PayTypeActivity.this, payType), new PayTypeErrorHandler(
									PayTypeActivity.this));
					AppController.getInstance().addToRequestQueue(req);
				} else if ("wx".equals(payType.type)) {
					 // 微信支付
					ApiRequest<OrderPayResp> req = new ApiRequest<>(
							Request.Method.POST, "/user/order/prepay", params,
							OrderPayResp.class, new OrderPaySuccessHandler(
									PayTypeActivity.this, payType), new PayTypeErrorToastHandler(PayTypeActivity.this));
					AppController.getInstance().addToRequestQueue(req);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_type);
		setTitle("选择支付方式");
		initViews();
		orderId = getIntent().getStringExtra("orderId");
		waitPayStatus = getIntent().getStringExtra("wait_pay_status");
		payHomeSwitch = getIntent().getStringExtra("pay_home_switch");
		payAll = getIntent().getBooleanExtra("all", false);
		orderIdText.setText("订单已生成，订单号：" + orderId);
		payTypeManager = new PayTypeManager();
		// Each pay type gets a weak reference to the activity, the activity as its PayCallback,
		// the shared manager, its key and its own row views. The keys must match the strings
		// compared in onClick and passed to selectPayType.
		payTypeManager.registerPayType(new WxPayType(new WeakReference<>(this), this, payTypeManager, "wx",
				weixinContainer, weixinCheckBox, AppController.getInstance().getWxApi()));
		payTypeManager.registerPayType(new AlipayPayType(new WeakReference<>(this),this, payTypeManager, "alipay",
				alipayContainer, alipayCheckBox));
		payTypeManager.registerPayType(new DefaultPayType(new WeakReference<>(this),this, payTypeManager, "offline",
				offlineContainer, offlineCheckBox));
		// 界面显示逻辑声明
		payContentLayout.addView(weixinItemView);// 微信支付默认添加
		payContentLayout.addView(alipayItemView);// 支付宝支付默认添加
		if (payAll) {
			payContentLayout.addView(offlineItemView);
		} else {
			// The offline row is shown when the switch is "1" and no order is waiting: switch "1"
			// with status "0" shows it, switch "1" with status "1" hides it. A missing extra is
			// null, fails equals, and hides the row.
			if (("1".equals(payHomeSwitch) && !"1".equals(waitPayStatus))) {
				payContentLayout.addView(offlineItemView);
			} else {
				// 说明上次使用过后付款的支付方式，并且此时后付款按钮不可见，取消默认的选中
				if (PrefsUtil.getInt(this, "last_pay_type", -1) == 2) {
					PrefsUtil.putInt(context, "last_pay_type", 1);
				}
			}
		}
		// -1 means no stored choice; it and any other unknown value fall back to WeChat.
		switch(PrefsUtil.getInt(this, "last_pay_type", -1)){
		case 0:
			payTypeManager.selectPayType("alipay");
			break;
		case 1:
			payTypeManager.selectPayType("wx");
			break;
		case 2:
			payTypeManager.selectPayType("offline");
			break;
		default:
			payTypeManager.selectPayType("wx");
			break;
		}
		loadPayConfig();
		// Registered only after all views and pay types exist, so bus events never arrive before
		// the fields they use are set.
		AppController.getBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the registered pay types from the manager before the activity goes away.
		payTypeManager.deleteObservers();
		AppController.getBus().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("payTypePage");
	}
	
	@Subscribe
	public void onReceiveIntent(Intent intent){
		switch (intent.getAction()) {
		// Only the offline choice changes the label to an order wording; every other type gets the
		// pay wording.
		case "action_paytype_change":
			String type = intent.getStringExtra("paytype");
			if ("offline".equals(type)) {
				payButton.setText("立即下单");
			} else {
				payButton.setText("立即支付");
			}
			break;
		case "action_pay_success":
			onPaySuccess();
			break;
		case "action_pay_cancel":
			onPayCancel();
			break;
		case "action_pay_failed":
			onPayFailed();
			break;
		case "action_order_dealed":
			ToastUtil.show(PayTypeActivity.this, "订单已处理");
			Intent ordersIntent = new Intent(PayTypeActivity.this, OrderAndPackagesAct.class);
			// NEW_TASK with CLEAR_TOP brings the orders screen forward and clears the activities
			// above it; this page then finishes.
			ordersIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ordersIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("payTypePage");
	}

	@Override
	public void on_left_click(View view) {
		onBackAction();
	}

	@Override
	public void onPaySuccess() {
		// 支付成功，显示分享页面
		hideLoading(payButton);
		// Finishing after starting the share page means back from there does not return to payment
		// selection.
		startActivity(new Intent(context, ShareActivity.class).putExtra("orderId", orderId));
		finish();
	}

	@Override
	public void onPayFailed() {
		hideLoading(payButton);
		ToastUtil.show(PayTypeActivity.this, "支付失败");
	}

	@Override
	public void onPayCancel() {
		// A cancel only restores the button; unlike a failure, no toast is shown.
		hideLoading(payButton);
	}
}
