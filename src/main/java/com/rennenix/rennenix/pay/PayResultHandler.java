/*
 * Turns Alipay results into toasts and bus intents on the handler's thread. Message 1 carries the
 * raw result string from AlipayTask, and its resultStatus decides which toast and intent are used.
 * Message 2 shows a check-result toast with msg.obj appended. The context is held weakly, so
 * message-1 toasts are skipped once it is gone, but the bus intent is posted regardless.
 */
package com.rennenix.rennenix.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennenix.rennenix.AppController;

import java.lang.ref.WeakReference;

class PayResultHandler extends Handler
{
	private WeakReference<Context> contextRef;
	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
	 * built on a thread that has one.
	 */
	public PayResultHandler(WeakReference<Context> contextRef)
	{
		this.contextRef = contextRef;
	}
	
	    @Override
	    public void handleMessage(Message msg) {

	     
	        switch (msg.what) {
	        case 1: {
	        	
	            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
	            String resultStatus = new PayResult((String) msg.obj).resultStatus;

	            // Status "9000" shows the success toast and posts action_pay_success. Status
	            // "8000" shows a confirming toast but posts the same success intent, so listeners
	            // treat both alike.
	            if (TextUtils.equals(resultStatus, "9000")) {
	                if (contextRef.get() != null)
	                Toast.makeText(contextRef.get(), "支付成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent("action_pay_success");

					AppController.getBus().post(intent);

	            } else if (TextUtils.equals(resultStatus, "8000")) {
	            	if (contextRef.get() != null)
	                Toast.makeText(contextRef.get(), "支付结果确认中", Toast.LENGTH_SHORT).show();


					Intent intent = new Intent("action_pay_success");

					AppController.getBus().post(intent);

	            } else if (TextUtils.equals(resultStatus, "6001")) {//用户取消支付


					// Status "6001" posts action_pay_cancel with no toast. Any other status,
					// including null, falls through to the failure toast and action_pay_failed.
					Intent intent = new Intent("action_pay_cancel");

					AppController.getBus().post(intent);

				} else {
	            	if (contextRef.get() != null)
	                Toast.makeText(contextRef.get(), "支付失败", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent("action_pay_failed");

					AppController.getBus().post(intent);
	            }
	            break;
	        }
	        case 2: {
	            Toast.makeText(contextRef.get(), "检查结果为：" + msg.obj,
	                    Toast.LENGTH_SHORT).show();
	            break;
	        }
	        default:
	            break;
	        }
	    }
}
