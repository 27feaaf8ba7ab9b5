/*
 * Forwards a click on a payment option's container to its manager, selecting the type fixed at
 * construction.
 */
package com.rennenix.rennenix.pay;

import android.view.View;

class PayTypeClickListener implements View.OnClickListener
{
	final PayType payType;
	final String type;
	PayTypeClickListener(PayType payType,String type)
	{
		this.payType = payType;
		this.type = type;
	}
	@Override
	public void onClick(View v) 
	{
		payType.manager.selectPayType(type);
	}
	
}
