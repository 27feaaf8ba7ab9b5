/*
 * Handles the invite reply for InviteAct. The refresh spinner always stops, but only a reply with
 * a non-null rst replaces inviteModel and redraws the invite info.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.InviteResp;

class InviteSuccessListener implements com.android.volley.Response.Listener<InviteResp> {

	final InviteAct activity;

	InviteSuccessListener(InviteAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(InviteResp response) {
		activity.refreshLayout.setRefreshing(false);
		if (response != null && response.rst != null) {
			activity.inviteModel = response.rst;
			activity.showInviteInfo();
		}
	}
}
