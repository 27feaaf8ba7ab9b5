/*
 * Shows the details of one package order, identified by the "oid" extra, and routes the user to
 * payment, rebooking or comments. onCreate wires the views, then loadOrder sends the orderDetail
 * request. Its callbacks receive this activity, and bindPayOrder fills every view from the
 * returned model and stores it in payOrder. The pay and comment buttons read payOrder, so they
 * depend on bindPayOrder having run first. The right title icon opens the service dialog.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.OrderInfo;
import com.rennenix.rennenix.model.PayOrderModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.WebImageView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PackagesInfoAct extends BaseActivity implements OnClickListener {

	/**
	 * Read from the "oid" extra; it is sent as pay_order_id and forwarded to the payment and
	 * product screens.
	 */
	private String payOrderId;
	private LinearLayout timesLayout;
	private LinearLayout productListLayout;
	private LinearLayout productNameLayout;
	private TextView orderNoView;
	private TextView planTimeView;
	private TextView statusView;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView createTimeView;
	private TextView brandNameView;
	private TextView timesView;
	private WebImageView photoView;
	private TextView discountView;
	private TextView totalPriceView;
	private TextView payView;
	private Button payButton;
	private Button commentButton;
	private Button serviceButton;
	MMLSwipeRefreshLayout swipeRefresh;
	/**
	 * Null until bindPayOrder runs; onClick reads its status, items and ids.
	 */
	private PayOrderModel payOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_info);
		initViews();
		setTitle("订单详情");
		setRightIcon(R.drawable.ic_call_phone);
		loadOrder();
	}
	
	private void initViews() {
		orderNoView = (TextView) findViewById(R.id.tv_order_no);
		planTimeView = (TextView) findViewById(R.id.tv_plan_time);
		statusView = (TextView) findViewById(R.id.tv_o_statusinfo);
		nameView = (TextView) findViewById(R.id.tv_u_name);
		phoneView = (TextView) findViewById(R.id.tv_u_phone);
		addressView = (TextView) findViewById(R.id.tv_u_address);
		createTimeView = (TextView) findViewById(R.id.tv_o_ctime);
		brandNameView = (TextView) findViewById(R.id.tv_bname);
		timesView = (TextView) findViewById(R.id.tv_o_times);
		photoView = (WebImageView) findViewById(R.id.iv_b_photo);
		productListLayout = (LinearLayout) findViewById(R.id.ll_p_list);
		productNameLayout = (LinearLayout) findViewById(R.id.ll_p_names);
		timesLayout = (LinearLayout) findViewById(R.id.ll_times);
		// The times row is forced visible because bindPayOrder always fills timesView with the
		// visit count.
		timesLayout.setVisibility(View.VISIBLE);
		discountView = (TextView) findViewById(R.id.tv_discount);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		payView = (TextView) findViewById(R.id.tv_pay);
		payButton = (Button) findViewById(R.id.btn_pay);
		serviceButton = (Button) findViewById(R.id.btn_service_info);
		commentButton = (Button) findViewById(R.id.btn_comment);
		payButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}
	
	private void loadOrder() {
		payOrderId = getIntent().getStringExtra("oid");
		TextView titleView = (TextView) findViewById(R.id.tv_order_no);
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();
		// swipeRefresh is looked up here, not in initViews, so loadOrder must run before anything
		// uses it.
		swipeRefresh = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
		swipeRefresh.setPulltoRefreshable(false);
		// Pull is disabled, so the refresh indicator only shows that the detail request is in
		// flight.
		swipeRefresh.setRefreshing(true);
		requestOrderDetail();
	}
	
	private void requestOrderDetail() {
		Map<String,String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pay_order_id", payOrderId);
        ApiRequest<OrderInfo> apiRequest = new ApiRequest<OrderInfo>(Request.Method.GET, "/user/order/orderDetail", paramsMap, OrderInfo.class, new PackageInfoSuccessCallback(this), new PackageInfoErrorCallback(this));
        AppController.getInstance().addToRequestQueue(apiRequest);
	}
	
	void bindPayOrder(PayOrderModel info) {
		payOrder = info;
		// An is_comment of "0" hides the comment button and "1" shows it. "2" shows it relabelled
		// as "view comment". Any other value leaves its current state.
		if ("0".equals(info.is_comment)) {
			commentButton.setVisibility(View.GONE);
		} else if ("1".equals(info.is_comment)) {
			commentButton.setVisibility(View.VISIBLE);
		} else if ("2".equals(info.is_comment)) {
			commentButton.setVisibility(View.VISIBLE);
			commentButton.setText("查看评论");
		}
		// The displayed order number is the package_id, not the pay order id from the intent.
		orderNoView.setText(String.format("订单编号：%s", info.package_id));
		createTimeView.setText(info.ctime);
		for (int i = 0; i < info.serverItem.size(); i++) {
			PayOrderModel.ServerItem item = info.serverItem.get(i);
			TextView textView  = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_order_p_name, null);
			View priceView = LayoutInflater.from(this).inflate(R.layout.item_pro_price, null);
            TextView productNameView = (TextView) priceView.findViewById(R.id.tv_p_name);
            TextView priceValueVie = (TextView) priceView.findViewById(R.id.tv_p_price);
            productNameView.setText(item.pd_name);
            textView.setText(item.pd_name);
            // The first item's price is shown plain and later ones with a leading "+", so the list
            // reads as a sum.
            if (i > 0) {
            	priceValueVie.setText("+￥" + item.pd_price);
            } else {
            	priceValueVie.setText("￥" + item.pd_price);
            }
            productListLayout.addView(priceView);
            productNameLayout.addView(textView);
		}
        
        statusView.setText(info.statusinfo);
        nameView.setText(info.orderDetail.u_name);
        phoneView.setText(info.orderDetail.u_phone);
        addressView.setText(info.orderDetail.u_address);
        brandNameView.setText(info.orderDetail.b_name);
        photoView.setImageUrl(info.orderDetail.b_photo);
        totalPriceView.setText("￥" + info.totalPrice);
        planTimeView.setText(info.orderDetail.plan_time);
        
        // Builds text such as "第2次  (共5次)"; the colour span covers up to and including the first
        // "次", so only "第2次" is recoloured.
        String packageTimesInfo = "第" + info.subscribeNum + "次" + "  (共" + info.package_num + "次)";
        SpannableString timesSpan = new SpannableString(packageTimesInfo);
        timesSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_333)), 0, packageTimesInfo.indexOf("次") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timesView.setText(timesSpan);
        try {            
			// The coupon price counts only when coupon_id is set and it has a price. Fractions are
			// kept: "12.8" plus a coupon of 20 shows "-￥32.8". A parse failure leaves the view's
			// previous text.
			BigDecimal discountCommon = TextUtils.isEmpty(info.discount)?BigDecimal.ZERO:new BigDecimal(info.discount);
			// The coupon price counts only when both coupon_id and coupon_price are non-empty.
			BigDecimal discountCoupon = TextUtils.isEmpty(info.coupon_id)||TextUtils.isEmpty(info.coupon_price)?BigDecimal.ZERO:new BigDecimal(info.coupon_price);
			BigDecimal discount = discountCommon.add(discountCoupon);
			discountView.setText("-￥"+discount.stripTrailingZeros().toPlainString());
		} catch (Exception e) {
		}
        payView.setText("￥" + info.amount);
        
        // "home" and "wait_pay" show the pay button with its layout label. "success" may offer a
        // rebooking. Every other status hides the button.
        switch (info.status) {
		case "home":
		case "wait_pay":
			payButton.setVisibility(View.VISIBLE);
			break;
		case "success":
			// A rebooking is offered while subscribeNum compares below package_num, e.g. visit 2
			// of 5; once they are equal the button is hidden.
			if (info.subscribeNum.compareTo(info.package_num) < 0) {
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("再次预约");
			} else {
				payButton.setVisibility(View.GONE);
			}
			break;
		default:
			payButton.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void on_right_click(View view) {
		CommonUtil.showServiceDialog(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    AnalyticsUtil.endPageTrack("orderInfoPage");
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    AnalyticsUtil.startPageTrack("orderInfoPage");
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_pay:
			// After a successful order the button books again: it opens the product page for the
			// first service item, with this pay order id.
			if ("success".equals(payOrder.status)) {
				Intent intent = new Intent(context, ProductInfoActivity.class);
				intent.putExtra("pdid", payOrder.serverItem.get(0).pd_id);
				intent.putExtra("pay_order_id", payOrderId);
				startActivity(intent);
			} else {
				// Otherwise the order is sent to the payment screen, which also gets the order's
				// wait_pay_status and pay_home_switch flags.
				Intent payIntent = new Intent(context, PayTypeActivity.class);
				payIntent.putExtra("orderId", payOrderId);
				payIntent.putExtra("wait_pay_status", payOrder.wait_pay_status);
				payIntent.putExtra("pay_home_switch", payOrder.pay_home_switch);
				startActivity(payIntent);
			}
			break;
		case R.id.btn_comment:
			// The comment screen receives package_id under the "pay_order_id" key, together with
			// is_comment, so it can tell writing a comment from viewing one.
			startActivity(new Intent(context, OrderCommentAct.class)
			.putExtra("pay_order_id", payOrder.package_id)
			.putExtra("is_comment", payOrder.is_comment));
			break;
		default:
			break;
		}
    }

    @Override
    public void click(View v) {
    	v.getId();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
