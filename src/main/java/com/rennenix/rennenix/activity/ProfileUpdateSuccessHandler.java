/*
 * When a BaseResp arrives, hides loading, saves the name in nameEdit to the local profile
 * database, toasts a confirmation and closes UpdateProfileActivity.
 */
package com.rennenix.rennenix.activity;

import android.view.View;

import com.android.volley.Response;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.util.ToastUtil;

class ProfileUpdateSuccessHandler implements Response.Listener<BaseResp> {

	final UpdateProfileActivity	activity;
	final View view;
	
	ProfileUpdateSuccessHandler(UpdateProfileActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResponse(BaseResp result) {
		activity.hideLoading(view);
		//实现修改昵称
		ProfileDbUtil.updateName(activity.getDbHelper(),
				activity.nameEdit.getText().toString());
		ToastUtil.show(activity, "修改成功");
		activity.finish();
	}
}
