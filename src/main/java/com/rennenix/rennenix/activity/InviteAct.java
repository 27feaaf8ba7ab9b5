/*
 * Invite-a-friend screen. It loads invite data from /user/recommend/info when created, shows
 * coupon text, earned total and a QR code of the share link, and offers two share buttons plus a
 * link to the reward list. inviteModel and showInviteInfo are package-visible so
 * InviteSuccessListener and InviteErrorListener can work with them. Clicks do nothing until
 * inviteModel is set.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.zxing.WriterException;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.InviteModel;
import com.rennenix.rennenix.model.Resp.InviteResp;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.QrCodeUtil;
import com.rennenix.rennenix.util.ShareContent;
import com.rennenix.rennenix.util.ShareUtil;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;

/**
 * 邀请好友
 *
 */
public class InviteAct extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh is switched off, so the layout only serves as a loading spinner.
     */
    MMLSwipeRefreshLayout refreshLayout;
    private TextView codeView, countView, couponView;
    private ImageView weixinButton, circleButton, qrcodeView;
    private View shadowView;

    InviteModel inviteModel;
    private ShareContent shareInfo;

    private void loadInviteInfo() {
        // The spinner starts before the GET is queued. The request has no parameters and its
        // outcome goes to the two listener classes.
        refreshLayout.setRefreshing(true);
        ApiRequest<InviteResp> request = new ApiRequest<>(Request.Method.GET,
                "/user/recommend/info", null, InviteResp.class,
                new InviteSuccessListener(this), new InviteErrorListener(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    final void showInviteInfo() {
        couponView.setText(inviteModel.coupon);
        countView.setText("已收入：" + inviteModel.sum_coupon + "元");

        try {
            // The QR bitmap is half the screen width, for example 540 px on a 1080 px wide screen.
            // A WriterException leaves the image view unchanged.
            qrcodeView.setImageBitmap(QrCodeUtil.createQrBitmap(inviteModel.shareurl, CommonUtil.getScreenSize(this)[0] / 2));
        } catch (WriterException ignored) {
        }
    }

    private ShareContent buildShareInfo() {
        // Built once from the first inviteModel's share URL and cached; later loads reuse the same
        // content.
        if (shareInfo == null) {
            shareInfo = new ShareContent();
            shareInfo.webpageUrl = inviteModel.shareurl;
            shareInfo.title = "给自己一份美丽，送你100元美丽券";
            shareInfo.thumbResId = R.drawable.ic_share;
            shareInfo.description = "领取美丽券，首单立减100元，同时为朋友赢得100元奖励";
        }
        return shareInfo;
    }

    private void initViews() {
        refreshLayout = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        refreshLayout.setPulltoRefreshable(false);

        shadowView = findViewById(R.id.shadow);
        codeView = (TextView) findViewById(R.id.tv_code);
        countView = (TextView) findViewById(R.id.tv_count);
        couponView = (TextView) findViewById(R.id.tv_coupon);

        weixinButton = (ImageView) findViewById(R.id.iv_weixin);
        circleButton = (ImageView) findViewById(R.id.iv_circle);
        qrcodeView = (ImageView) findViewById(R.id.iv_qrcode);

        countView.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until the invite info has loaded there is no amount or link to act on.
        if (inviteModel == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_count:
                // The earned total goes under "sum", which InviteRewardAct reads for its header.
                startActivity(new Intent(context, InviteRewardAct.class).putExtra("sum", inviteModel.sum_coupon));
                break;
            case R.id.iv_weixin:
                // iv_weixin passes false and iv_circle passes true as ShareUtil's last argument;
                // the content is the same.
                ShareUtil.shareContent(this, buildShareInfo(), false);
                break;
            case R.id.iv_circle:
                ShareUtil.shareContent(this, buildShareInfo(), true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite);
        setTitle("邀请好友，赢美丽券");
        initViews();
        loadInviteInfo();
    }

}
