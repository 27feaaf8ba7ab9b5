/*
 * Runs the order confirmation screen: it fetches a price check for the products in the "hmodel"
 * extra, shows the per-product prices, discount and payable amount, and submits the order. It
 * optionally sends insurance details as well. checkOrder holds the server's price check, and
 * bindCheckOrder renders it. couponId starts as the server's suggested coupon, changes when coupon
 * intents arrive on the AppController bus, and is sent with the order. Because onReceiveIntent
 * reads checkOrder's prices, coupon changes only show up correctly after checkOrder has been
 * filled.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CheckOrderModel;
import com.rennenix.rennenix.model.CouponModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.model.Resp.CheckOrderResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.IdCardValidator;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.ClearEditText;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.ProductHeaderView;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class OrderPaymentActivity extends BaseActivity implements OnClickListener {

    private ProductHeaderView headerView;
    /**
     * Read from the "hmodel" extra in initViews; it supplies the ids, booking time and city for
     * both the check and submit requests.
     */
    private ProductHeaderModel headerModel;
    private TextView couponNameView;
    private TextView dateOutView;
    private TextView amountView;
    private TextView clauseView;
    private TextView discountView;
    private TextView payView;
    private EditText commentEdit;
    private CheckBox insuranceCheck;
    
    /**
     * Its visibility, not the checkbox, decides whether submit runs insurance validation.
     */
    LinearLayout insuranceLayout;
    Button subscribeButton;
    MMLSwipeRefreshLayout swipeRefresh;
    private LinearLayout priceListLayout;
    private RelativeLayout couponLayout;
    private LinearLayout typeLayout;
    private ClearEditText nameEdit;
    private ClearEditText numberEdit;
    /**
     * Package-visible and read by bindCheckOrder and the coupon handlers; while it is null,
     * bindCheckOrder draws nothing.
     */
    CheckOrderModel checkOrder;
    /**
     * Set from the check response, replaced by a picked coupon and set to null when the coupon is
     * cleared; it is added to the order only when non-empty.
     */
    private String couponId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        setTitle("确认订单");
        initViews();
        requestCheckOrder();
        // Registered here and unregistered in onDestroy, so the bus delivers coupon intents only
        // while the activity exists.
        AppController.getBus().register(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getBus().unregister(this);
    }

    private void initViews() {
        headerModel = (ProductHeaderModel) getIntent().getSerializableExtra("hmodel");
        swipeRefresh = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Pull-to-refresh is disabled; the layout serves only as a loading indicator for the check
        // request.
        swipeRefresh.setPulltoRefreshable(false);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_sel_coupon);
        couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
        dateOutView = (TextView) findViewById(R.id.tv_date_out);
        clauseView = (TextView) findViewById(R.id.tv_clause);
        amountView = (TextView) findViewById(R.id.tv_amount);
        discountView = (TextView) findViewById(R.id.tv_discount);
        payView = (TextView) findViewById(R.id.tv_pay);
        clauseView = (TextView) findViewById(R.id.tv_clause);
        nameEdit = (ClearEditText) findViewById(R.id.et_name);
        subscribeButton = (Button) findViewById(R.id.btn_subscribe);
        insuranceCheck = (CheckBox) findViewById(R.id.cb_insurance);
        priceListLayout = (LinearLayout) findViewById(R.id.ll_p_list);
        insuranceLayout = (LinearLayout) findViewById(R.id.ll_insurance);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        nameEdit = (ClearEditText) findViewById(R.id.et_name);
        numberEdit = (ClearEditText) findViewById(R.id.et_number);
        subscribeButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        insuranceCheck.setOnCheckedChangeListener(new InsuranceCheckChangeListener(this));
        
        headerView = (ProductHeaderView) findViewById(R.id.phv_pd_name);
        headerView.setHeaderModel(headerModel);
        headerView.hidePriceLayout();
        
        String content = "下单默认同意《投保协议》和《保险条款》";
        int clauseIndex = content.indexOf("《投保协议》");
        SpannableString clauseSpan = new SpannableString(content);
        InsuranceLinkSpan protocolLinkSpan = new InsuranceLinkSpan(this);
        // The span runs from the first title mark to the end of the text, so both titles and the
        // word between them form one link handled by InsuranceLinkSpan.
        clauseSpan.setSpan(protocolLinkSpan, clauseIndex, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseView.setText(clauseSpan);
        clauseView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sel_coupon:
                // Opens the coupon picker with the current couponId and product ids;
                // onReceiveIntent applies coupon intents that are posted on the bus.
                startActivity(new Intent(this, CouponAvailableAct.class).putExtra("coupon_id", couponId).putExtra("pdids", headerModel.getPdids()));
                break;
            case R.id.btn_subscribe:
                // Short-circuits so the name and ID checks run only when the insurance section is
                // shown; if validation fails, nothing is sent.
                if (insuranceLayout.getVisibility() != View.VISIBLE || (validateInsurance())) {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("pdid", headerModel.getPdids());
                    paramsMap.put("bid", headerModel.getBid());
                    paramsMap.put("btime", headerModel.getBtime());
                    paramsMap.put("aid", headerModel.getAid());
                    paramsMap.put("u_note", commentEdit.getText().toString());
                    if (!TextUtils.isEmpty(couponId)) {
                        paramsMap.put("coupon_id", couponId);
                    }
                    // Type "1" is sent with the trimmed name and ID number, and type "2" without
                    // them.
                    if (insuranceCheck.isChecked()) {
                        paramsMap.put("type", "1");
                        paramsMap.put("u_name", nameEdit.getText().toString().trim());
                        paramsMap.put("u_card", numberEdit.getText().toString().trim());
                    } else {
                        paramsMap.put("type", "2");                        
                    }
                    paramsMap.put("city_code", headerModel.city_code);
                    ApiRequest<AddOrderResp> apiRequest = new ApiRequest<AddOrderResp>(Request.Method.POST, "/user/order/addorder", paramsMap,
                                                                                       AddOrderResp.class, new AddOrderSuccessCallback(this),
                                                                                       new AddOrderErrorCallback(this));
                    // The loading state starts before the request is queued; the AddOrder
                    // callbacks receive this activity.
                    showLoading(subscribeButton);
                    AppController.getInstance().addToRequestQueue(apiRequest);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns true only when errorInfo ends as the empty string; otherwise it shows the message as
     * a toast and returns false.
     */
    private boolean validateInsurance() {
        String errorInfo = "";
        
        // A trimmed name shorter than two characters, such as "A", gets the same name prompt as an
        // empty one.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || nameEdit.getText().toString().trim().length() < 2) {
            errorInfo = "请输入姓名";
        } else if (TextUtils.isEmpty(numberEdit.getText().toString().trim())) {
            errorInfo = "请输入身份证号码";
        } else {            
            // Preset so that if the validator throws ParseException, this "enter a correct ID
            // number" message stays.
            errorInfo = "请输入正确的身份证号码";            
            try {
                // an empty result means the ID number is valid
                errorInfo = IdCardValidator.validate(numberEdit.getText().toString().trim());
            } catch (ParseException e) {
            }
            
        }
            
        if ("".equals(errorInfo)) {
            return true;
        } else {
            ToastUtil.show(context, errorInfo);
            return false;
        }
    }
    
    private void requestCheckOrder() {
        // The spinner stays on until the check callbacks respond.
        swipeRefresh.setRefreshing(true);
        Map<String, String> paramsMap = new HashMap<String, String>();
        
        StringBuilder sb = new StringBuilder();
        for (ProductTagModel.Rst.Data.MPList.PList pdModel : headerModel.plists) {
            sb.append(pdModel.pdid);
            sb.append(",");
        }
        // Joins each plist pdid with commas and drops the trailing one, e.g. ids 5 and 7 become
        // "5,7," and then "5,7".
        paramsMap.put("pdid", sb.toString().substring(0, sb.length() - 1));
        paramsMap.put("bid", headerModel.getBid());
        paramsMap.put("btime", headerModel.getBtime());
        paramsMap.put("aid", headerModel.getAid());
        paramsMap.put("city_code", headerModel.city_code);
        ApiRequest<CheckOrderResp> apiRequest = new ApiRequest<CheckOrderResp>(Request.Method.GET, "/user/order/checkorder", paramsMap,
                                                                               CheckOrderResp.class,
                                                                               new OrderPaymentCheckSuccessCallback(this),
                                                                               new OrderPaymentCheckErrorCallback(this));
        
        AppController.getInstance().addToRequestQueue(apiRequest);
    }
    
    /**
     * Fills the price section from checkOrder; couponId takes the server's coupon_id here even
     * when that id is empty.
     */
    final void bindCheckOrder() {
        if (checkOrder != null) {
            couponId = checkOrder.coupon_id;
            // The coupon row stays visible only when coupon_switch is exactly "1"; nothing here
            // shows it again.
            if (!"1".equals(checkOrder.coupon_switch)) {
                couponLayout.setVisibility(View.GONE);
            }
            // Inflates one name/price row per pdlist item and appends it to priceListLayout.
            for (ProductTagModel.Rst.Data.MPList.PList plist : checkOrder.pdlist) {
                View priceView = LayoutInflater.from(this).inflate(R.layout.item_pro_price, null);
                TextView productNameView = (TextView) priceView.findViewById(R.id.tv_p_name);
                TextView priceValueVie = (TextView) priceView.findViewById(R.id.tv_p_price);
                productNameView.setText(plist.pd_name);
                priceValueVie.setText("￥" + plist.pd_price);
                priceListLayout.addView(priceView);
            }
            // An empty coupon_value leaves the layout's default coupon label.
            if (!TextUtils.isEmpty(checkOrder.coupon_value)) {
                couponNameView.setText(checkOrder.coupon_value + "元");
            }
            amountView.setText("￥" + checkOrder.pdprice);
            try {
                // The discount is list price minus payable amount, e.g. pdprice 300 and amount 280
                // show ￥20. A non-integer value such as "12.5" throws, is caught, and leaves the
                // discount text unchanged.
                int discount = Integer.parseInt(checkOrder.pdprice) - Integer.parseInt(checkOrder.amount);
                discountView.setText("￥" + String.valueOf(discount));
            } catch (Exception e) {

            }

            payView.setText("￥" + checkOrder.amount);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, under the same "orderconfirm" name.
        AnalyticsUtil.endPageTrack("orderconfirm");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("orderconfirm");
    }
    
    /**
     * Otto calls this for each Intent posted on the application bus while the activity is
     * registered.
     */
    @Subscribe
	public void onReceiveIntent(Intent intent) {
    	// The pick-coupon action sets the coupon and action_coupon_null clears it; other intents
    	// on this bus are ignored.
    	if ("com.rennenix.rennenix.ACTION_PICK_COUPON".equals(intent.getAction())) {
            CouponModel coupon = (CouponModel) intent.getSerializableExtra("coupon");
    		if (coupon != null) {
                couponId = coupon.coupon_id;
                couponNameView.setText(coupon.value + "元");            
                try {
                    // The total discount is the server discount plus the coupon value, e.g. 20 +
                    // 50 = 70; with pdprice 300 the payable amount is 230. Any parse failure skips
                    // both updates.
                    int discount = Integer.parseInt(checkOrder.discount) + Integer.parseInt(coupon.value);
                    discountView.setText("￥" + String.valueOf(discount));
    
                    int pay = Integer.parseInt(checkOrder.pdprice) - discount;
                    // When the discounts reach or pass the list price, e.g. 300 - 320, the payable
                    // amount shows 0.01 instead of zero or a negative.
                    if (pay <= 0) {
                        payView.setText("￥" + String.valueOf(0.01));
                    } else {
                        payView.setText("￥" + String.valueOf(pay));
                    }
                } catch (Exception e) {
    
                }
    		}
    	} else if ("action_coupon_null".equals(intent.getAction())) {
    		// no coupon: clears the selected coupon
    		couponId = null;
    		// Restores the "choose a coupon" label that is shown when no coupon is selected.
    		couponNameView.setText("选择美丽券");
    		try {    			
    			int discount = Integer.parseInt(checkOrder.discount);
    			discountView.setText("￥" + discount);
    			// The payable amount returns to list price minus server discount, e.g. 300 - 20 = 280.
    			payView.setText("￥" + String.valueOf(Integer.parseInt(checkOrder.pdprice) - Integer.parseInt(checkOrder.discount)));
			} catch (Exception e) {
				
			}
    	}
    }
}
