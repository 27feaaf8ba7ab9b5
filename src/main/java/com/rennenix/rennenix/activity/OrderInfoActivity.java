/*
 * Shows one order's details, fetched by the id in the "oid" extra, and offers pay, service-info
 * and comment actions that pass that id on. onCreate binds the views first, then starts the fetch.
 * Request callbacks get this activity and deliver a PayOrderModel to bindOrder through the static
 * showOrder hook. bindOrder fills the screen and stores payOrder, which the pay and comment clicks
 * read later, so those buttons depend on a completed load. Page analytics start in onResume and
 * end in onPause.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private String orderId;

    private TextView orderNoView;
    private TextView planTimeView;
    private TextView statusInfoView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView userAddressView;
    private TextView ctimeView;

    private TextView brandNameView;
    private WebImageView brandPhotoView;

    private LinearLayout productListLayout;

    private LinearLayout productNamesLayout;

    private TextView totalPriceView;
    private TextView discountView;
    private TextView payAmountView;

    private Button payButton;
    private Button serviceInfoButton;
    private Button commentButton;

    private PayOrderModel payOrder;
    MMLSwipeRefreshLayout swipeRefresh;

    /**
     * Static hook that lets other classes in this package pass a loaded order to the instance
     * method bindOrder.
     */
    static void showOrder(OrderInfoActivity activity, PayOrderModel model) {
        activity.bindOrder(model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_info);
        // Must run before loadOrderFromIntent, because the fetched data is written into these
        // fields.
        initViews();
        setTitle("订单详情");
        setRightIcon(R.drawable.ic_call_phone);
        loadOrderFromIntent();
    }

    private void initViews() {

        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        planTimeView = (TextView) findViewById(R.id.tv_plan_time);

        statusInfoView = (TextView) findViewById(R.id.tv_o_statusinfo);
        userNameView = (TextView) findViewById(R.id.tv_u_name);
        userPhoneView = (TextView) findViewById(R.id.tv_u_phone);

        userAddressView = (TextView) findViewById(R.id.tv_u_address);
        ctimeView = (TextView) findViewById(R.id.tv_o_ctime);

        brandNameView = (TextView) findViewById(R.id.tv_bname);
        brandPhotoView = (WebImageView) findViewById(R.id.iv_b_photo);

        productListLayout = (LinearLayout) findViewById(R.id.ll_p_list);
        productNamesLayout = (LinearLayout) findViewById(R.id.ll_p_names);
        discountView = (TextView) findViewById(R.id.tv_discount);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);

        payAmountView = (TextView) findViewById(R.id.tv_pay);

        payButton = (Button) findViewById(R.id.btn_pay);
        serviceInfoButton = (Button) findViewById(R.id.btn_service_info);
        commentButton = (Button) findViewById(R.id.btn_comment);

        payButton.setOnClickListener(this);
        serviceInfoButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    private void loadOrderFromIntent() {
        Intent intent = getIntent();
        // The same id is passed on as "orderId" to payment and service info, and as
        // "pay_order_id" to the comment screen.
        orderId = intent.getStringExtra("oid");

        // This is the same view as orderNoView; here it is made focusable and given focus.
        TextView orderNo = (TextView) findViewById(R.id.tv_order_no);
        orderNo.setFocusable(true);
        orderNo.setFocusableInTouchMode(true);
        orderNo.requestFocus();


        swipeRefresh = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setPulltoRefreshable(false);
        // Pull-to-refresh is disabled, so the layout only shows a spinner while the detail request
        // runs.
        swipeRefresh.setRefreshing(true);

        fetchOrderDetail();
    }

    private void fetchOrderDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_order_id", orderId);
        // GETs the order detail by pay_order_id and parses the reply as OrderInfo.
        ApiRequest<OrderInfo> request = new ApiRequest<OrderInfo>(Request.Method.GET, "/user/order/orderDetail", params, OrderInfo.class, new OrderInfoSuccessCallback(this), new OrderInfoErrorCallback(this));
        AppController.getInstance().addToRequestQueue(request);
    }


    void bindOrder(PayOrderModel order) {
        payOrder = order;

        // "0" hides the comment button and "1" shows it with its layout text. "2" relabels it
        // "查看评论", which makes OrderCommentAct load the existing comment read-only. Other values
        // leave the button as it was.
        if ("0".equals(order.is_comment)) {
            commentButton.setVisibility(View.GONE);
        } else if ("1".equals(order.is_comment)) {
            commentButton.setVisibility(View.VISIBLE);
        } else if ("2".equals(order.is_comment)) {
            commentButton.setVisibility(View.VISIBLE);
            commentButton.setText("查看评论");
        }

        orderNoView.setText(String.format("订单编号：%s", order.id));
        ctimeView.setText(order.ctime);
        // Each service item adds one line to the names list and one name/price row. Only the first
        // price lacks a plus sign, so prices 100 and 30 show "￥100" then "+￥30". Rows are appended
        // without clearing the layouts first.
        for (int i = 0; i < order.serverItem.size(); i++) {
            PayOrderModel.ServerItem proItem = order.serverItem.get(i);

            TextView p_name = (TextView) LayoutInflater.from(OrderInfoActivity.this).inflate(R.layout.layout_order_p_name, null);


            View view = LayoutInflater.from(OrderInfoActivity.this).inflate(R.layout.item_pro_price, null);
            TextView p_nameView = (TextView) view.findViewById(R.id.tv_p_name);
            TextView p_priceView = (TextView) view.findViewById(R.id.tv_p_price);

            p_nameView.setText(proItem.pd_name);
            p_name.setText(proItem.pd_name);


            if (i > 0) {
                p_priceView.setText("+￥" + proItem.pd_price);
            } else {
                p_priceView.setText("￥" + proItem.pd_price);
            }
            productListLayout.addView(view);

            productNamesLayout.addView(p_name);
        }
        statusInfoView.setText(order.statusinfo);

        userNameView.setText(order.orderDetail.u_name);
        userPhoneView.setText(order.orderDetail.u_phone);
        userAddressView.setText(order.orderDetail.u_address);

        brandNameView.setText(order.orderDetail.b_name);
        brandPhotoView.setImageUrl(order.orderDetail.b_photo);

        totalPriceView.setText("￥" + order.totalPrice);
        planTimeView.setText(order.orderDetail.plan_time);
        /*
        优惠计算
        */
        try {
            /**
             * coupon_id 优惠券ID
             */
            BigDecimal s_discount = TextUtils.isEmpty(order.discount) ? BigDecimal.ZERO : new BigDecimal(order.discount);
            // Fractions are kept; a coupon without a price counts as 0.
            BigDecimal coupon_price = TextUtils.isEmpty(order.coupon_id) || TextUtils.isEmpty(order.coupon_price) ? BigDecimal.ZERO : new BigDecimal(order.coupon_price);
            // Adds the two amounts and strips trailing zeros: 5.50 plus 10 shows "-￥15.5".
            // toPlainString keeps a sum such as 100 from printing as 1E+2. A non-numeric value
            // throws and is caught, leaving the discount text unchanged.
            discountView.setText("-￥" + s_discount.add(coupon_price).stripTrailingZeros().toPlainString());
        } catch (Exception e) {
        }

        // The amount due is shown as received, not computed from the total minus the discount.
        payAmountView.setText("￥" + order.amount);


        /**
         * wait_pay  继续支付;
         * home  待上门
         */
        if ("home".equals(order.status) || ("wait_pay".equals(order.status))) {
            // Paying is offered only for status "home" or "wait_pay"; every other status hides the
            // button.
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_pay:

                // Reads payOrder, which is set only by bindOrder.
                Intent intent = new Intent(context, PayTypeActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("wait_pay_status", payOrder.wait_pay_status);


                intent.putExtra("pay_home_switch", payOrder.pay_home_switch);

                startActivity(intent);


                break;
            case R.id.btn_service_info:
                startActivity(new Intent(context, ServiceInfoAct.class).putExtra("orderId", orderId));
                break;
            // Sends the id as pay_order_id together with is_comment, so OrderCommentAct can choose
            // between the form and the read-only view.
            case R.id.btn_comment:

                /*
                评价模式
                 */
                startActivity(new Intent(context, OrderCommentAct.class).putExtra("pay_order_id", orderId).putExtra("is_comment", payOrder.is_comment));

                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the tracking span opened in onResume under the same page name.
        AnalyticsUtil.endPageTrack("orderInfoPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("orderInfoPage");
    }

    @Override
    public void on_right_click(View v) {
        // Tapping the call icon set in onCreate opens the shared service dialog.
        CommonUtil.showServiceDialog(this);
    }
}
