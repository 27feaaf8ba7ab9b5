/*
 * Holds the WxPayType it serves; the overridden a(ab) has an empty body.
 */
package com.rennenix.rennenix.pay;

import com.a.a.ab;
import com.a.a.v;

class WxPayErrorListener implements v
{

	final WxPayType payType;
	WxPayErrorListener(WxPayType payType)
	{
		this.payType = payType;
	}
	@Override
	public void a(ab error) 
	{
		
	}

}
