/*
 * Full-width share panel popup. The constructor inflates the panel, sizes and styles the window,
 * and wires every button to onClick. show records the ShareContent and anchor, fades the anchor in
 * and places the panel. onClick shares through ShareUtil, copies the link or just closes, and
 * every handled click ends in dismiss, whose listener fades the anchor out again. show must come
 * before any click or dismiss, because onClick reads shareModel and hideAnimation reads
 * anchorView.
 */
package com.rennenix.rennenix.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ShareContent;
import com.rennenix.rennenix.util.ShareUtil;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener  {

    private View contentView;
    private LinearLayout rootLayout;
    private LinearLayout weixinLayout;
    private LinearLayout momentsLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qzoneLayout;
	private LinearLayout copyLinkLayout;
	TextView cancelButton;
    private ShareContent shareModel;
    /**
     * Faded to alpha 1 on show and to 0 on dismiss.
     */
    View anchorView;
    private Activity activity;
    private final ClipboardManager clipboardManager;

    public SharePopupWindow(Context context) {
        super(context);
        // The context must be an Activity, since the cast fails otherwise; the activity is passed
        // to ShareUtil.
        activity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(R.layout.act_share_panel, null);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses CommonUtil.sharePopupHeight as the height when it is positive; otherwise the panel
        // fills the screen.
        if (CommonUtil.sharePopupHeight > 0) {
            this.setHeight(CommonUtil.sharePopupHeight);
        } else {
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The empty ColorDrawable background, together with focusable and outside-touchable, lets
        // outside taps and the back key close the panel.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        this.bindViews();
        // Dismissal by any route, including outside taps, goes through this listener and so fades
        // the anchor.
        this.setOnDismissListener(new SharePopupDismissListener(this));
    }

    private void bindViews() {
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root);

        weixinLayout = (LinearLayout) contentView.findViewById(R.id.weixin_ly);
        momentsLayout = (LinearLayout) contentView.findViewById(R.id.pengyouquan_ly);
        weiboLayout = (LinearLayout) contentView.findViewById(R.id.weibo_ly);
        qzoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_qzone);
		copyLinkLayout = (LinearLayout) contentView.findViewById(R.id.ll_copylink);
		cancelButton=(TextView) contentView.findViewById(R.id.btn_cancel);
		
        // Taps on the panel that hit no button land on the root and close the popup.
        rootLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
		copyLinkLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
    }

    private void showAnimation() {
        // Below ICE_CREAM_SANDWICH the anchor is not faded, either in or out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            anchorView.animate().alpha(1f).setDuration(300l).setListener(new VisibilityAnimatorListener(this) {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // The anchor stays shown once the fade-in ends.
                }
            }).start();
        }
    }
    
    final void hideAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            anchorView.animate().alpha(0f).setDuration(300l).setListener(new VisibilityAnimatorListener(this)).start();
        }
    }

    public void show(View anchorView, ShareContent share) {
        shareModel = share;
        this.anchorView = anchorView;
        this.showAnimation();
        // No gravity with offsets 0, 0 places the panel at the window's top-left.
        this.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root :
                dismiss();
                break;
            case R.id.weixin_ly :
                // Both share rows call ShareUtil.shareContent with the same content; only the last
                // flag differs, false here and true for the moments row.
                ShareUtil.shareContent(activity, shareModel, false);
                dismiss();
                break;
            case R.id.pengyouquan_ly :
                ShareUtil.shareContent(activity, shareModel, true);
                dismiss();
                break;
            case R.id.ll_qzone :
                dismiss();
                break;
            case R.id.weibo_ly :
                dismiss();
                break;
			case R.id.ll_copylink :
				// Puts the content's webpageUrl on the clipboard as text before closing.
				clipboardManager.setText(shareModel.webpageUrl);
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
        }
    }

}
