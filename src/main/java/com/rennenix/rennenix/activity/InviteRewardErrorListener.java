/*
 * When called with an error, stops the active indicator of InviteRewardAct: the refresh spinner
 * when pageId is 1, otherwise the load-more footer.
 */
package com.rennenix.rennenix.activity;

class InviteRewardErrorListener implements com.a.a.v {

	final InviteRewardAct activity;

	InviteRewardErrorListener(InviteRewardAct activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		if (activity.pageId == 1) {
			activity.refreshLayout.setRefreshing(false);
		} else {
			activity.listView.finishLoadMore();
		}
	}
}
