package com.rennenix.rennenix.pay;

/**
 * Outcome hooks for a payment; WxPayType calls onPayCancel when WeChat is not installed.
 */
public interface PayCallback 
{
	public void onPaySuccess();

	public void onPayFailed();

	public void onPayCancel();
}
