/*
 * Applies one page of comments to CommentListActivity's paged list. It first stops the refresh or
 * load-more indicator chosen by activity.page.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.model.Resp.CommentListResp;

class CommentListPageCallback implements com.android.volley.Response.Listener<CommentListResp> {

    final CommentListActivity activity;

    CommentListPageCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommentListResp commentListResp) {
        if (activity.page == 1) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.listView.finishLoadMore();
        }
        // A null data block or list leaves the adapter, page and load-more state untouched.
        if (commentListResp.rst.data != null && commentListResp.rst.data.commentList != null) {
            activity.adapter.setItems(commentListResp.rst.data.commentList, activity.page);
            // Without pageInfo, page is not advanced, and load-more is neither enabled nor marked
            // finished.
            if (commentListResp.rst.data.pageInfo != null) {
                //page info may be null
                if (!commentListResp.rst.data.pageInfo.hasNext) {
                    activity.listView.showNoMore();
                } else {
                    activity.page++;
                    activity.listView.setLoadMoreEnable(true);
                }
            }
        }
    }
}
