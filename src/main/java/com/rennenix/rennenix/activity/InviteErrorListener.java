/*
 * When called with an error, only stops the pull-to-refresh spinner of InviteAct; the user sees no
 * message.
 */
package com.rennenix.rennenix.activity;

class InviteErrorListener implements com.a.a.v {

	final InviteAct activity;

	InviteErrorListener(InviteAct activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		activity.refreshLayout.setRefreshing(false);
	}
}
