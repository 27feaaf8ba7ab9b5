/*
 * WeChat payment option. requestPayment first checks that WeChat is installed; if not, it shows a
 * toast and calls onPayCancel. If WeChat is installed, it POSTs the order's payment_id to the
 * wxPay endpoint through ApiRequest. WxPayResponseListener then uses the returned prepay data to
 * open WeChat through wxApi. startPay has an empty body.
 */
package com.rennenix.rennenix.pay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.OrderPaymentModel;
import com.rennenix.rennenix.model.Resp.WxPayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WxPayType extends PayType
{
	IWXAPI wxApi;
	public WxPayType(WeakReference<Context> contextRef, PayCallback callback,
			PayTypeManager manager, String type, ViewGroup container,
			ImageView icon,IWXAPI wxapi) {
		super(contextRef, callback, manager, type, container, icon);
		this.wxApi = wxapi;
	}
	
	@Override
	public void requestPayment(OrderPaymentModel payment)
	{
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(contextRef.get(), "请先安装微信,才能使用微信支付", Toast.LENGTH_SHORT).show();
			callback.onPayCancel();
		} else {
			Map<String,String> params = new HashMap<String, String>();
			params.put("payment_id", payment.payment_id);
			// Because this is a POST, params travel in the body, and ApiRequest.getParams adds
			// city_code to this map first.
			ApiRequest request = new ApiRequest<WxPayResp>(Request.Method.POST, "/user/order/wxPay", params, WxPayResp.class, 
					new WxPayResponseListener(this), new WxPayErrorListener(this));
			AppController.getInstance().addToRequestQueue(request);
		}
	}

	@Override
	public void startPay(String info) {
		
	}
}
