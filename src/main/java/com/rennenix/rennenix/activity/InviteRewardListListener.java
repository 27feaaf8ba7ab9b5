package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.InviteListResp;

class InviteRewardListListener implements com.android.volley.Response.Listener<InviteListResp> {

	final InviteRewardAct activity;

	InviteRewardListListener(InviteRewardAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(InviteListResp response) {
		// pageId 1 means pull-to-refresh and later pages mean load-more, so this stops the
		// matching spinner.
		if (activity.pageId == 1) {
			activity.refreshLayout.setRefreshing(false);
		} else {
			activity.listView.finishLoadMore();
		}
		if (response.rst.data != null) {
			activity.adapter.setItems(response.rst.data, activity.pageId);
			// pageId advances only when the server reports another page.
			if (response.rst.pageInfo.hasNext) {
				activity.pageId++;
				activity.listView.setLoadMoreEnable(true);
			} else {
				// The empty text appears only when there are no more pages and nothing is loaded
				// (the adapter then holds only its trailing reward row).
				if (activity.adapter.getCount() == 1) {
					activity.listView.showFooterMessage("暂时没有邀请奖励");
				} else {
					activity.listView.showNoMore();
				}
			}
		}
	}
}
