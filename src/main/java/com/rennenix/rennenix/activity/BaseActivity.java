/*
 * Base class for the app's screens. Its setContentView override can stack the subclass layout
 * under a hidden empty-state view and adds a custom action bar on top. Helpers fill that empty
 * view, set action bar text and icons, and show or hide a loading dialog. Subclasses opt in
 * through useEmptyLayout and useActionBar, and they react to taps through onRetry and
 * onLeftTextClick, which do nothing here. The DatabaseHelper is taken lazily and released in
 * onDestroy, and analytics follows onResume and onPause. The empty-view helpers look up
 * view_empty, which setContentView adds only when useEmptyLayout returns true.
 */
package com.rennenix.rennenix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.db.DatabaseHelper;
import com.rennenix.rennenix.net.ErrorType;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.LogHelper;
import com.rennenix.rennenix.widget.LoadingDialog;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Set to this in onCreate. The callback classes read it to build intents and toasts, so it is
     * null until onCreate has run.
     */
    protected Context context;

    /**
     * Holds only the most recent dialog created by showLoading, and hideLoading dismisses that
     * one.
     */
    private LoadingDialog progressDialog;

    /**
     * Stays null until getDbHelper is first called, and onDestroy releases it only in that case.
     */
    private DatabaseHelper dbHelper;

    /**
     * Looked up, shown and wired to LeftClickListener once, on the first setLeftText call.
     */
    private TextView leftTextView;

    /**
     * Found in setupActionBar. It stays null when useActionBar returns false, and then
     * setActionBarBackground does nothing.
     */
    private View customActionBar;

    /**
     * Also set in setupActionBar. While it is null, setTitle and setActionBarTitleColor drop their
     * calls.
     */
    private TextView titleView;

    public void on_left_click(View view) {
        onBackPressed();
    }

    public void on_right_click(View view) {
        Toast.makeText(this, "right click", Toast.LENGTH_SHORT).show();
    }

    /**
     * Defaults to true, so setContentView installs actionbar_custom. Return false to keep the
     * plain layout, but the title setters then become no-ops.
     */
    protected boolean useActionBar() {
        return true;
    }

    /**
     * Defaults to false. Return true to get the empty view stacked over the content, where a tap
     * calls onRetry.
     */
    protected boolean useEmptyLayout() {
        return false;
    }

    /**
     * Called by RetryClickListener when the empty view is tapped.
     */
    protected void onRetry() {

    }

    private void bindRetryClick(View view) {
        view.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * DEFAULT leaves the empty view untouched. TIME_OUT and DATA_NULL show it with their own image
     * and text. Any other type shows it with whatever image and text it held before.
     */
    protected void showEmptyState(ErrorType type) {
        if (type != ErrorType.DEFAULT) {
            findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
            ImageView ivEmpty = (ImageView) findViewById(R.id.iv_empty);
            TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
            if (type == ErrorType.TIME_OUT) {
                ivEmpty.setImageResource(R.drawable.img_time_out);
                tvEmpty.setText("网络有问题，请稍后再试");
            } else if (type == ErrorType.DATA_NULL) {
                ivEmpty.setImageResource(R.drawable.img_data_null);
                tvEmpty.setText("暂时没有数据，请尝试下拉刷新");
            }
        }
    }

    /**
     * Always uses the data-null image. An empty or null message keeps the text already in
     * tv_empty, so showEmptyMessage("") on a fresh view shows the layout's default text.
     */
    protected void showEmptyMessage(String message) {
        findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
        ImageView ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivEmpty.setImageResource(R.drawable.img_data_null);
        if (!TextUtils.isEmpty(message)) {
            tvEmpty.setText(message);
        }
    }

    protected void hideEmptyView() {
        findViewById(R.id.view_empty).setVisibility(View.GONE);
    }


    /**
     * Writes to the custom title view instead of the platform title. Before setupActionBar has
     * run, or without an action bar, the call is dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    public void setActionBarTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * The first call hides the left icon, shows the text view and routes its clicks to
     * onLeftTextClick. Later calls only change the text. A non-null drawable goes on the right
     * side and needs its bounds set for setCompoundDrawables to draw it; a null one keeps any
     * earlier drawable.
     */
    protected void setLeftText(String title, Drawable drawable) {
        if (leftTextView == null) {
            leftTextView = (TextView) findViewById(R.id.action_bar_tv_left);
            leftTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.action_bar_ivitem_left).setVisibility(View.GONE);
            leftTextView.setOnClickListener(new LeftClickListener(this));
        }
        leftTextView.setText(title);
        if (drawable != null) {
            leftTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    protected void setRightIcon(int resId) {
        ImageView imageView = (ImageView) findViewById(R.id.action_bar_ivitem_right);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
    }

    public void onLeftTextClick() {

    }

    /**
     * color is a color resource id resolved through getResources().getColor. 0 maps to
     * android.R.color.transparent.
     */
    protected void setActionBarBackground(int color) {
        if (customActionBar != null) {
            if (color == 0) {
                color = android.R.color.transparent;
            }
            customActionBar.setBackgroundColor(getResources().getColor(color));
        }
    }

    protected void setRightText(String text) {
        TextView textView = (TextView) findViewById(R.id.action_bar_tvitem_right);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The content and the empty view share a FrameLayout. The empty view is added last, so
        // when visible it draws over the content. It starts GONE.
        if (useEmptyLayout()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(inflater.inflate(layoutResID, null));
            View view = inflater.inflate(R.layout.layout_empty, null);
            view.setBackgroundColor(getResources().getColor(R.color.window_bg));
            view.setVisibility(View.GONE);
            // Given the id view_empty so the empty-view helpers can find it.
            view.setId(R.id.view_empty);
            bindRetryClick(view);
            frameLayout.addView(view);
            super.setContentView(frameLayout);
        } else {
            super.setContentView(layoutResID);
        }
        // The custom bar is installed after the content is set, whichever branch useEmptyLayout
        // chose.
        if (useActionBar()) {
            setupActionBar(R.layout.actionbar_custom);
        }
    }

    /**
     * Hides the default home and title items and shows only the inflated layout at full width. A
     * NullPointerException follows if getSupportActionBar returns null.
     */
    protected void setupActionBar(int layoutResId) {
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Put the inflated custom layout into the action bar
        View actionBarLayout = this.getLayoutInflater().inflate(layoutResId, null);
        actionBar.setCustomView(actionBarLayout,
                new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER_HORIZONTAL));

        // The custom view's parent is cast to Toolbar, and its content insets are zeroed so the
        // layout reaches both edges.
        Toolbar parent = (Toolbar) actionBarLayout.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        // Cached for setTitle, setActionBarTitleColor and setActionBarBackground.
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        customActionBar = findViewById(R.id.action_bar_custom);
    }


    /**
     * Disables the given view while loading. Cancelling the dialog re-enables it through
     * ProgressCancelListener, and hideLoading(view) re-enables it on completion.
     */
    protected void showLoading(View view) {
        if (view != null)
            view.setEnabled(false);

        // Each call creates a new dialog and overwrites the field, so one still showing is
        // dismissed first.
        hideLoading(null);
        // The back key cancels the dialog, but a tap outside it does not.
        progressDialog = new LoadingDialog(this).cancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this, view));
        progressDialog.show();
    }


    /**
     * With a null view this only dismisses the dialog. Callers pass the same view they gave
     * showLoading so it is enabled again.
     */
    protected void hideLoading(View view) {
        if (view != null)
            view.setEnabled(true);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first call takes one reference from OpenHelperManager, and onDestroy gives it back once.
     */
    protected DatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return dbHelper;
    }

    protected void gotoLogin() {
        startActivity(new Intent(this, LoginAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
    }

    public void click(View view) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pauseAnalytics in onPause, so subclasses that override these methods must
        // call super.
        AnalyticsUtil.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.pauseAnalytics(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only when a helper was taken, which keeps OpenHelperManager's reference count
        // balanced.
        if (dbHelper != null) {
            LogHelper.logMessage("base releaseHelper");
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }
}
