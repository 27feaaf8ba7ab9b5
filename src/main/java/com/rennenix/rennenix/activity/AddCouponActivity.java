/*
 * Lets the user enter a gift card number and posts it to /user/coupon/add; the number is prefilled
 * from a launching URI's coupon_id query parameter. The response and error listeners receive this
 * activity, and showResultDialog is package-visible so they can report the outcome in a dialog
 * that can lead to the coupon list.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.Resp.SimpleMsgResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.widget.AlertDialogBuilder;
import com.rennenix.rennenix.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class AddCouponActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText numberInput;
	Button addButton;
	private String couponId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coupon);
		setTitle("添加礼品卡");
		// Only a URI launch carries data; otherwise couponId stays null and the field starts
		// empty.
		if(getIntent().getData() != null){
			couponId = getIntent().getData()
					.getQueryParameter("coupon_id");
		}
		numberInput = (ClearEditText) findViewById(R.id.et_number);
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		if (!TextUtils.isEmpty(couponId)) {
			numberInput.setText(couponId);
		}
	}

	void showResultDialog(int code, String msg) {
		createResultDialog(code, msg);
	}
	private void createResultDialog(int code, String msg) {
		// Code 1 gets the confirm label and any other code gets the cancel label; the positive
		// button opens the user's coupons.
		new AlertDialogBuilder(this).setMessage(msg)
				.setButton(code, (code == 1) ? "确定" : "取消", new CouponDialogDismissListener(this))
				.setPositiveButton("查看我的美丽券", new CouponsNavigateListener(this))
				.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Whitespace-only input counts as empty, so nothing is sent.
			if (TextUtils.isEmpty(numberInput.getText().toString().trim())) {
				Toast.makeText(this, "礼品卡编号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> map = new HashMap<>();
			map.put("coupon_id", numberInput.getText().toString().trim());
			ApiRequest request = new ApiRequest<>(Request.Method.POST,
					"/user/coupon/add", map, SimpleMsgResp.class,
					new AddCouponResponseListener(this), new AddCouponErrorCallback(this));
			// The button shows its loading state before the request is queued, so it appears
			// before any response.
			showLoading(addButton);
			AppController.getInstance().addToRequestQueue(request);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("couponaddPage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("couponaddPage");
	}
}
