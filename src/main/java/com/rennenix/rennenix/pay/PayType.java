/*
 * Base for a selectable payment option. Each instance binds its container's click to
 * PayTypeManager.selectPayType. As an Observer of that manager, it highlights its icon when the
 * broadcast type equals its own. Subclasses supply requestPayment and startPay.
 */
package com.rennenix.rennenix.pay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennenix.rennenix.model.OrderPaymentModel;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public abstract class PayType implements Observer
{
	WeakReference<Context> contextRef;
	PayCallback callback;
	PayTypeManager manager;
	public String type;
	ViewGroup container;
	ImageView icon;
	public PayType(WeakReference<Context> contextRef, PayCallback callback,
			PayTypeManager manager, String type,ViewGroup container,ImageView icon) {
		super();
		this.contextRef = contextRef;
		this.callback = callback;
		this.manager = manager;
		this.type = type;
		this.container = container;
		this.icon = icon;
		// container is dereferenced here, so it must be non-null; the view's listener keeps this
		// instance reachable.
		this.container.setOnClickListener(new PayTypeClickListener(this,type));
	}
	
	public abstract void requestPayment(OrderPaymentModel payment);
	
	public abstract void startPay(String info);
	
	@Override
	public void update(Observable observable, Object data) 
	{
		// data is the type string passed to notifyObservers; a null icon skips highlighting.
		String selectedType = (String)data;
		if (icon != null) {
			if (selectedType.equals(type)) {
				icon.setSelected(true);
			} else {
				icon.setSelected(false);
			}
		}
	}
}
