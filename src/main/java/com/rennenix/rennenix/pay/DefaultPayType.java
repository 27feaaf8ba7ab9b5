/*
 * A PayType whose requestPayment and startPay have empty bodies. Constructing it still binds its
 * container's click to select its type in the manager, and it still highlights its icon through
 * update.
 */
package com.rennenix.rennenix.pay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennenix.rennenix.model.OrderPaymentModel;

import java.lang.ref.WeakReference;

public class DefaultPayType extends PayType
{
	public DefaultPayType(WeakReference<Context> contextRef, PayCallback callback,
			PayTypeManager manager, String type, ViewGroup container,
			ImageView icon) {
		super(contextRef, callback, manager, type, container, icon);
	}

	@Override
	public void requestPayment(OrderPaymentModel payment) 
	{
		
	}
	
	@Override
	public void startPay(String info) {
		
	}
}
