/*
 * Gives a ListView a footer that loads more rows when the user stops scrolling at the end.
 * initView inflates and tints the footer, hides its spinner and no-more row, then makes the view
 * its own scroll listener. onScroll stores whether the end is reached. onScrollStateChanged then,
 * if the list is idle and not already loading, either shows the spinner and calls onRefresh on the
 * ProgressLayoutListener, or, when noMore is set, only passes the footer views to setupView.
 * finishLoadMore ends a load; showNoMore, setLoadMoreEnable and hideFooter change noMore and the
 * footer.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennenix.rennenix.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Gets each scroll callback before the load-more checks run, since the view occupies its own
     * OnScrollListener slot.
     */
    public AbsListView.OnScrollListener customerScrollListener;
    private View footView;
    private FrameLayout footRoot;
    private ProgressBar progressBar;
    private LinearLayout noMoreLayout;
    private TextView moreText;
    /**
     * Blocks new onRefresh triggers until finishLoadMore clears it.
     */
    private boolean isLoading;
    private boolean isLastItemVisible;
    private ProgressLayoutListener onLastItemVisibleListener;
    private boolean noMore = false;// 加载更多时，是否没有更多内容。 true,显示没有更多内容,false内容处于正常加载中

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        footView = View.inflate(context, R.layout.item_footview, null);
        progressBar = (ProgressBar) footView.findViewById(R.id.progressbar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.detail_red), PorterDuff.Mode.SRC_IN);
        noMoreLayout = (LinearLayout) footView.findViewById(R.id.lay_nomore);
        footRoot = (FrameLayout) footView.findViewById(R.id.fl_root);
        moreText = (TextView) footView.findViewById(R.id.tv_more);
        progressBar.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
        this.addFooterView(footView);
        this.setOnScrollListener(this);
    }

    public void showNoMore() {
        noMore = true;
        noMoreLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (onLastItemVisibleListener != null) {
            onLastItemVisibleListener.setupView(noMoreLayout, progressBar);
        }
    }

    public void showFooterMessage(String msg) {
        progressBar.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.VISIBLE);
        moreText.setText(msg);
    }

    /**
     * Sets noMore so reaching the end no longer calls onRefresh, and hides the footer root. No
     * method here makes the root visible again, though a later finishLoadMore or
     * setLoadMoreEnable(true) clears noMore.
     */
    public void hideFooter() {
        noMore = true;
        footRoot.setVisibility(View.GONE);
    }
    
    /**
     * The spinner shown by setLoadMoreEnable(true) is hidden straight after, leaving an empty
     * footer; the callback still gets setupView.
     */
    public void finishLoadMore() {
        noMore = false;
        this.setLoadMoreEnable(true);
        progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (customerScrollListener != null) {
            customerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (onLastItemVisibleListener != null) {
            // For example, 30 items with first visible 22 and 7 visible give 29 >= 29, so the end
            // counts as reached; zero items never do.
            isLastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (customerScrollListener != null) {
            customerScrollListener.onScrollStateChanged(view, scrollState);
        }

        // All four conditions must hold. A scroll that stops short of the end, or any idle state
        // during a load, does nothing.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && onLastItemVisibleListener != null && isLastItemVisible && !isLoading) {
            if(noMore){
                onLastItemVisibleListener.setupView(noMoreLayout,progressBar);
            }else{
                progressBar.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                onLastItemVisibleListener.onRefresh();
                isLoading = true;
            }
            }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Clears noMore for the new data; isLoading and the footer views keep their state.
        noMore = false;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden to color the footer root only; the list background is left untouched.
        footRoot.setBackgroundColor(color);
    }

    public void setCustomerScrollListener(AbsListView.OnScrollListener l) {
        this.customerScrollListener = l;
    }

    /**
     * Both branches hand the footer views to setupView afterwards so the callback can restyle
     * them; true shows the spinner, false shows the no-more row.
     */
    public void setLoadMoreEnable(boolean showMore) {
        if (showMore) {
            noMore = false;
            noMoreLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if(onLastItemVisibleListener!=null){
                onLastItemVisibleListener.setupView(noMoreLayout, progressBar);
            }
        } else {
            noMore = true;
            noMoreLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if(onLastItemVisibleListener!=null){
                onLastItemVisibleListener.setupView(noMoreLayout, progressBar);
            }
        }
    }

    public final void setOnLastItemVisibleListener(ProgressLayoutListener listener) {
        onLastItemVisibleListener = listener;
    }

}
