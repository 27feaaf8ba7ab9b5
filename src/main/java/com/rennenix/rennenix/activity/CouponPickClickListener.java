/*
 * Turns a tap on a coupon row into a pick. The tapped CouponModel, if its status equals the unused
 * value, travels on the app bus inside an Intent with action ACTION_PICK_COUPON and extra
 * "coupon", and the screen then closes; other rows do nothing.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.model.CouponModel;

class CouponPickClickListener implements AdapterView.OnItemClickListener {
	final CouponAvailableAct activity;

	CouponPickClickListener(CouponAvailableAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CouponModel item = (CouponModel) parent.getAdapter().getItem(position);

		// 只有可用状态的美丽券才会被选中并通过事件总线回传
		if (CouponStatus.Nouse.value.equals(item.status)){
			Intent intent = new Intent("com.rennenix.rennenix.ACTION_PICK_COUPON");
			intent.putExtra("coupon", item);

			AppController.getBus().post(intent);
			activity.finish();
		}
	}

}
