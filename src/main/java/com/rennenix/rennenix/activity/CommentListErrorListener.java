/*
 * When called with an error, stops whichever indicator is running: the pull-to-refresh spinner for
 * page 1, or the load-more footer for later pages.
 */
package com.rennenix.rennenix.activity;

class CommentListErrorListener implements com.a.a.v {

	final CommentListActivity activity;

	CommentListErrorListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		if (activity.page == 1) {
			activity.swipeRefresh.setRefreshing(false);
		} else {
			activity.listView.finishLoadMore();
		}
	}
}
