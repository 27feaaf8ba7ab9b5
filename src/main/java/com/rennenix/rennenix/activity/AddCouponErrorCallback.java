/*
 * Reacts to an error for AddCouponActivity by ending the loading state on addButton and showing
 * the error's message in a result dialog.
 */
package com.rennenix.rennenix.activity;

class AddCouponErrorCallback implements com.a.a.v {
    final AddCouponActivity activity;

    AddCouponErrorCallback(AddCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ab error) {
        activity.hideLoading(activity.addButton);
        activity.showResultDialog(1, error.getMessage());
    }
}
