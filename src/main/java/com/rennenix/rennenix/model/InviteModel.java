/*
 * Invite summary holding coupon, shareurl and sum_coupon as strings.
 */
package com.rennenix.rennenix.model;

public class InviteModel {
   public String coupon;
    public String shareurl;
    public String sum_coupon;

}
