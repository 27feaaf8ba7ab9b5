/*
 * On a wxPay response, copies the server's prepay fields into a WeChat PayReq and sends it through
 * the pay type's IWXAPI, which hands off to the WeChat app. A response with a null rst sends
 * nothing.
 */
package com.rennenix.rennenix.pay;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.WxPayResp;
import com.rennenix.rennenix.model.WxPayModel;
import com.tencent.mm.sdk.modelpay.PayReq;

class WxPayResponseListener implements Response.Listener<WxPayResp>
{

	final WxPayType payType;
	WxPayResponseListener(WxPayType payType)
	{
		this.payType = payType;
	}
	@Override
	public void onResponse(WxPayResp response) 
	{
		if (response.rst != null) {
			PayReq request = new PayReq();
			WxPayModel payModel = response.rst;
			
			request.appId = "YOUR_WECHAT_APP_ID";
			
			request.partnerId = payModel.mch_id;
			request.nonceStr = payModel.nonce_str;
			request.packageValue = payModel.package_s;
			request.prepayId = payModel.prepay_id;
			// The timestamp comes from the response itself, not from rst.
			request.timeStamp = String.valueOf(response.timestamp);
			request.sign = payModel.sign;
			
			payType.wxApi.sendReq(request);
		}
	}

}
