/*
 * Alipay payment option. requestPayment turns the order's trade number and price into an
 * order-info string and passes it to startPay. startPay runs the blocking SDK call on a new thread
 * through AlipayTask, and the result comes back through resultHandler.
 */
package com.rennenix.rennenix.pay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennenix.rennenix.model.OrderPaymentModel;

import java.lang.ref.WeakReference;

public class AlipayPayType extends PayType 
{
	PayResultHandler resultHandler;
	public AlipayPayType(WeakReference<Context> contextRef, PayCallback callback,
			PayTypeManager manager, String type, ViewGroup container,
			ImageView icon) {
		super(contextRef, callback, manager, type, container, icon);
		
		resultHandler = new PayResultHandler(contextRef);
	}

	@Override
	public void requestPayment(OrderPaymentModel payment)
	{
		// For example, trade_no T1 and price 9.90 give out_trade_no="T1"&total_fee="9.90".
		startPay("out_trade_no=\"" + payment.trade_no + "\"&total_fee=\"" + payment.price + "\"");
	}
	
	@Override
	public void startPay(String info) 
	{
		Runnable payRunnable = new AlipayTask(this, info);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
