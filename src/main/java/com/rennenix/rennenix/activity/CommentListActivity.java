/*
 * Shows paged comments for the beautician whose bid arrives in the launching intent. loadComments
 * sends bid, a page size of 10 and the current page to the comment list endpoint, and
 * CommentListPageCallback and CommentListErrorListener handle the reply. A swipe refresh starts
 * again from page 1, while reaching the last row reloads with the current page value.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.CommentAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.Resp.CommentListResp;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;

import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends BaseActivity implements ProgressLayoutListener {

	LoadMoreListView listView;
	CommentAdapter adapter;
	private String bid;
	MMLSwipeRefreshWithListView swipeRefresh;
	/**
	 * Package-visible page counter; this class only resets it and reads it.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);

		setTitle("评论列表");

		bid = getIntent().getStringExtra("bid");
		adapter = new CommentAdapter(this);
		swipeRefresh = (MMLSwipeRefreshWithListView) findViewById(R.id.swiperefresh);
		swipeRefresh.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onSwipeRefresh();
			}
		});
		listView = (LoadMoreListView) findViewById(R.id.pullToRefreshListView);
		listView.setAdapter(adapter);
		// Reaching the last row calls onRefresh, which loads without resetting page.
		listView.setOnLastItemVisibleListener(this);

		loadComments();
	}

	private void loadComments() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid", bid);
		params.put("count", "10");
		// pageId comes from page, which starts at 1 and returns to 1 in onSwipeRefresh().
		params.put("pageId", String.valueOf(page));

		ApiRequest<CommentListResp> request = new ApiRequest<CommentListResp>(Request.Method.GET, "/user/comment/list",
				params, CommentListResp.class, new CommentListPageCallback(this), new CommentListErrorListener(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Required by ProgressLayoutListener; nothing is customised here.
	 */
	@Override
	public void setupView(LinearLayout layout, ProgressBar indicator) {

	}

	/**
	 * Pull-to-refresh always asks for the first page again.
	 */
	public void onSwipeRefresh() {
		page = 1;
		loadComments();
	}

	@Override
	public void onRefresh() {
		loadComments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("commentListPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("commentListPage");
	}

}
