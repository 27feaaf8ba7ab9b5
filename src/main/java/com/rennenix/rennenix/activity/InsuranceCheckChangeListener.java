/*
 * Checkbox listener that shows insuranceLayout when checked and sets it to GONE when unchecked, so
 * the section takes no layout space while hidden.
 */
package com.rennenix.rennenix.activity;

import android.view.View;
import android.widget.CompoundButton;

class InsuranceCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OrderPaymentActivity activity;

    InsuranceCheckChangeListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.insuranceLayout.setVisibility(View.VISIBLE);
        } else {
            activity.insuranceLayout.setVisibility(View.GONE);
        }
    }
}
