/*
 * Keeps the registered payment options keyed by type. On selection it posts action_paytype_change
 * with the type on the bus, then notifies every registered option so each updates its icon.
 */
package com.rennenix.rennenix.pay;

import android.content.Intent;

import com.rennenix.rennenix.AppController;

import java.util.HashMap;
import java.util.Observable;

public class PayTypeManager extends Observable
{
	private PayType currentPayType;
	
	private HashMap<String,PayType> payTypes = new HashMap<String, PayType>();
	
	public PayType getCurrentPayType()
	{
		return currentPayType;
	}
	
	public void registerPayType(PayType payType)
	{
		// A second option with the same type replaces the first in the map, but both remain
		// observers.
		payTypes.put(payType.type, payType);
		addObserver(payType);
	}
	
	public void selectPayType(String payType)
	{
		// The type must already be registered, since currentPayType.type is read below.
		currentPayType = payTypes.get(payType);
		
		Intent intent = new Intent("action_paytype_change");
		intent.putExtra("paytype", currentPayType.type);
		AppController.getBus().post(intent);
		
		// Without setChanged, Observable.notifyObservers sends nothing.
		setChanged();
		notifyObservers(payType);
	}
	
}
