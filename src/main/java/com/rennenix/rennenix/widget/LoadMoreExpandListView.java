/*
 * Adds a load-more footer to an ExpandableListView. Construction inflates the footer, tints its
 * spinner, hides both the spinner and the no-more row, and registers the view as its own scroll
 * listener. onScroll records whether the end of the list is in view. When scrolling then goes idle
 * there, onScrollStateChanged either shows the spinner and calls onReload on the
 * ProgressLayoutCallback, or, when noMore is set, only hands the footer views to setupView.
 * isLoading blocks further triggers until finishLoadMore clears it; showNoMore and
 * setLoadMoreEnable switch noMore and the footer between its two states.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennenix.rennenix.R;

public class LoadMoreExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Receives every scroll callback before the load-more checks run, because the view fills its
     * own OnScrollListener slot in initView.
     */
    public AbsListView.OnScrollListener customerScrollListener;
    private View footView;
    private FrameLayout footRoot;
    private ProgressBar progressBar;
    private LinearLayout noMoreLayout;
    private TextView moreText;
    /**
     * Set when onReload is called and cleared only by finishLoadMore; while it is set, idle scroll
     * states trigger nothing.
     */
    private boolean isLoading;
    /**
     * Updated in onScroll only while a ProgressLayoutCallback is set.
     */
    private boolean isLastItemVisible;
    private ProgressLayoutCallback onLastItemVisibleListener;
    private boolean noMore = false;// 加载更多时，是否没有更多内容。true显示没有更多,false内容处于正常加载中

    public LoadMoreExpandListView(Context context) {
        super(context);
        this.initView(context);
    }

    public LoadMoreExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public LoadMoreExpandListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        footView = View.inflate(context, R.layout.item_footview, null);
        progressBar = (ProgressBar) footView.findViewById(R.id.progressbar);
        // The SRC_IN color filter recolors the spinner's indeterminate drawable to detail_red.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.detail_red), PorterDuff.Mode.SRC_IN);
        noMoreLayout = (LinearLayout) footView.findViewById(R.id.lay_nomore);
        footRoot = (FrameLayout) footView.findViewById(R.id.fl_root);
        moreText = (TextView) footView.findViewById(R.id.tv_more);
        progressBar.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.GONE);
        this.addFooterView(footView);
        // The list holds only one OnScrollListener, so outside code should use
        // setCustomerScrollListener; setting another listener directly would replace this one and
        // stop load-more.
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

    /**
     * Shows msg in the no-more row but leaves noMore unchanged, so an idle scroll at the end can
     * still start a load.
     */
    public void showFooterMessage(String msg) {
        progressBar.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.VISIBLE);
        moreText.setText(msg);
    }

    /**
     * setLoadMoreEnable(true) hides the no-more row and passes the views to setupView; the spinner
     * it shows is hidden again on the next line, so the footer ends empty and ready for the next
     * trigger.
     */
    public void finishLoadMore() {
        noMore = false;
        this.setLoadMoreEnable(true);
        progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (customerScrollListener != null) {
            customerScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        if (onLastItemVisibleListener != null) {
            // True when the visible range reaches the second-to-last position or beyond. For
            // example, first 12 plus 8 visible against 21 items gives 20 >= 20. An empty list
            // never counts.
            isLastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (customerScrollListener != null) {
            customerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Fires only once a fling or drag has stopped, so a load starts at most once per settled
        // scroll.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && onLastItemVisibleListener != null
                && isLastItemVisible && !isLoading) {
            if (noMore) {
                onLastItemVisibleListener.setupView(noMoreLayout, progressBar);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                onLastItemVisibleListener.onReload();
                isLoading = true;
            }

        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter clears noMore so its data can load more; isLoading is left as it is.
        noMore = false;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors only the footer's root, not the list itself.
        footRoot.setBackgroundColor(color);
    }

    public void setCustomerScrollListener(AbsListView.OnScrollListener l) {
        this.customerScrollListener = l;
    }

    public void setLoadMoreEnable(boolean showMore) {
        if (showMore) {
            noMore = false;
            noMoreLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (onLastItemVisibleListener != null) {
                onLastItemVisibleListener.setupView(noMoreLayout, progressBar);
            }
        } else {
            noMore = true;
            noMoreLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (onLastItemVisibleListener != null) {
                onLastItemVisibleListener.setupView(noMoreLayout, progressBar);
            }
        }
    }

    public final void setOnLastItemVisibleListener(ProgressLayoutCallback listener) {
        onLastItemVisibleListener = listener;
    }

}
