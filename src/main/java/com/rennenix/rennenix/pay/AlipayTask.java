/*
 * Runs Alipay's pay call off the main thread and posts its raw result string to the pay type's
 * handler as message 1. The context is cast to Activity, so it must hold one. If the context has
 * been collected, nothing is posted.
 */
package com.rennenix.rennenix.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable 
{
	final AlipayPayType payType;
	final String payInfo;
	AlipayTask(AlipayPayType payType,String payInfo)
	{
		this.payType = payType;
		this.payInfo = payInfo;
	}
	@Override
	public void run() 
	{
		if (payType.contextRef.get() != null) {
			PayTask alipay = new PayTask((Activity)payType.contextRef.get());
			String result = alipay.pay(payInfo);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			payType.resultHandler.sendMessage(msg);
		}
	}
}
