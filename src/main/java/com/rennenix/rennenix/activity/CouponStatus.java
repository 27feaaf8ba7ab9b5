/*
 * Pairs each coupon state with its string value, which is compared against coupon status fields.
 */
package com.rennenix.rennenix.activity;

public enum CouponStatus {
	Nouse("nouse"),
	Used("used"),
	Expire("expire");

	public final String value;
	
	private CouponStatus(String value){
		this.value = value;
	}
}
