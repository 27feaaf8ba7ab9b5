/*
 * Lets the user change their nickname. onCreate fills the edit box from the locally stored profile
 * and places the cursor at the end. The submit button rejects empty input with a toast, and
 * otherwise sends the text as "name" in a POST to /user/user/update, whose handlers receive this
 * activity and the tapped view.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProfileModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileActivity extends BaseActivity {

	EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_profile);
		setTitle("账号管理");

		loadProfile();
	}

	private void loadProfile() {

		nameEdit = (EditText) findViewById(R.id.et_name);
		// The profile is read through the activity's database helper; profile.name is used right
		// away, so a profile is expected to exist.
		ProfileModel profile = ProfileDbUtil.getProfile(getDbHelper());
		nameEdit.setText(profile.name);
		// Puts the cursor after the loaded text; for example, a 5-character name puts it at index
		// 5.
		nameEdit.setSelection(nameEdit.getText().length());

	}

	/**
	 * Overrides the click hook of BaseActivity; any id other than btn_submit is ignored.
	 */
	@Override
	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			submitName(view);
			break;
		}
	}

	private void submitName(View view) {
		if (checkNameInput()) {
			// Loading is shown on the tapped view only after validation passes, and the same view
			// is passed to both handlers.
			showLoading(view);
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", nameEdit.getText().toString());

			ApiRequest request = new ApiRequest<BaseResp>(
					Request.Method.POST, "/user/user/update", params, BaseResp.class,
					new ProfileUpdateSuccessHandler(this, view),
					new ProfileUpdateErrorHandler(this, view));

			AppController.getInstance().addToRequestQueue(request);
		}
	}

	private boolean checkNameInput() {
		// TextUtils.isEmpty rejects only zero-length text, so a name made of spaces is still sent.
		if (TextUtils.isEmpty(nameEdit.getText())) {
			ToastUtil.show(this, "没有输入昵称");
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the accountManagePage tracking that onResume starts.
		AnalyticsUtil.endPageTrack("accountManagePage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("accountManagePage");
	}

}
