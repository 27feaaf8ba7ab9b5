/*
 * Handles taps on the coupon list. A coupon is picked only when its status is "nouse": it is
 * posted on the app bus inside an Intent with action ACTION_PICK_COUPON under the extra "coupon",
 * and the host activity is then finished. Taps on coupons with any other status do nothing.
 */
package com.rennenix.rennenix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.CouponModel;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponListFragment fragment;

    CouponItemClickListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponModel data = (CouponModel) parent.getAdapter().getItem(position);
        if ("nouse".equals(data.status)) {
            Intent intent = new Intent("com.rennenix.rennenix.ACTION_PICK_COUPON").putExtra("coupon", data);
            AppController.getBus().post(intent);
            fragment.getActivity().finish();
        }
    }
}
