/*
 * Invite-reward screen. It shows the total from the "sum" extra with the amount coloured, and a
 * list filled page by page from /user/recommend/list. Requests carry the package-visible pageId,
 * and results go to InviteRewardListListener or InviteRewardErrorListener. The first load starts
 * in onCreate behind the spinner, and later loads fire when the last list item becomes visible.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.InviteAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.Resp.InviteListResp;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友奖励
 */
public class InviteRewardAct extends BaseActivity {

    MMLSwipeRefreshWithListView refreshLayout;
    private TextView sumView;
    LoadMoreListView listView;
    private String sumText;

    InviteAdapter adapter;
    /**
     * Starts at 1 and is sent as "pageId"; loadRewardList itself does not change it.
     */
    int pageId = 1;

    @Override
    protected boolean useEmptyLayout() {
        return true;
    }

    private void loadRewardList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageId", String.valueOf(pageId));
        ApiRequest<InviteListResp> request = new ApiRequest<>(Request.Method.GET,
                "/user/recommend/list", params, InviteListResp.class,
                new InviteRewardListListener(this), new InviteRewardErrorListener(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_reward);
        setTitle("邀请奖励");

        refreshLayout = (MMLSwipeRefreshWithListView) findViewById(R.id.swiperefresh);
        refreshLayout.setPulltoRefreshable(false);

        sumView = (TextView) findViewById(R.id.tv_sum);
        listView = (LoadMoreListView) findViewById(R.id.lv_invite_reward);

        sumText = getIntent().getStringExtra("sum");
        String text = "您共获得" + sumText + "元邀请奖励";
        SpannableString string = new SpannableString(text);
        // The span runs from index 4 to length − 4. For sum "30" the text is 11 characters long,
        // so indices 4–7 are coloured, which is "30元".
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_red)), 4, text.length() - 4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        sumView.setText(string);

        adapter = new InviteAdapter(context);
        listView.setAdapter(adapter);
        // The end of the list loads the next page, which InviteRewardListListener appends.
        listView.setOnLastItemVisibleListener(new ProgressLayoutListener() {
            // Each trigger requests whatever pageId currently holds.
            public void onRefresh() { loadRewardList(); }
            public void setupView(LinearLayout layout, ProgressBar progress) { }
        });

        // The spinner is shown before the first request; pull-to-refresh stays off.
        refreshLayout.setRefreshing(true);
        loadRewardList();
    }
}
