/*
 * Seeds invitations on the test server, signs in through CouponTest.login, then opens InviteAct
 * and waits until its inviteModel is set before reading screen text. The QR image is decoded back
 * to its URL with ZXing, and the WeChat share buttons are checked through the last request
 * WXAPIFactory recorded while the app is flagged as installed. openRewards taps the invite count,
 * follows into InviteRewardAct and waits for its refresh to end. Paging of the reward list is
 * driven by calling its scroll callbacks directly.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Invite friends by QR code or WeChat share, and see the rewards. */
public class InviteTest extends AppTestBase {

    private static InviteAct openInvite(String phone) throws Exception {
        CouponTest.login(phone);
        final InviteAct invite = start(InviteAct.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // inviteModel is only set once the invite info request has answered.
                return invite.inviteModel != null;
            }
        });
        return invite;
    }

    private static InviteRewardAct openRewards(InviteAct invite) throws Exception {
        invite.findViewById(R.id.tv_count).performClick();
        final InviteRewardAct rewards = (InviteRewardAct) followStarted();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rewards screen is ready once its refresh indicator stops.
                return !rewards.refreshLayout.isRefreshing();
            }
        });
        return rewards;
    }

    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row, with the bitmap width as stride, into one int array
        // for ZXing.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Luminance source, hybrid binarizer and QR reader turn the pixels back into the encoded
        // text; decode throws if no QR code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void inviteShowsQrCodeSharesToWeChatAndListsRewards() throws Exception {
        // Two registered invitees of the same inviter account for the 40 shown as income.
        server.invite("13910000010", "13910000011");
        server.invite("13910000010", "13910000012");
        InviteAct invite = openInvite("13910000010");
        String screen = texts(invite);
        assertTrue(screen, screen.contains("邀请好友，赢美丽券") && screen.contains("100元美丽券"));
        assertTrue(screen, screen.contains("已收入：40元"));

        ImageView qr = (ImageView) invite.findViewById(R.id.iv_qrcode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The QR bitmap is drawn at half the screen width.
        assertEquals(invite.getResources().getDisplayMetrics().widthPixels / 2, bitmap.getWidth());
        String url = decodeQr(qr);
        assertTrue(url, url.startsWith("http://m.shop.example/invite?u="));

        // With the install flag set, the share buttons send a request; it is cleared in finally so
        // other tests see WeChat as not installed.
        WXAPIFactory.setWXAppInstalled(true);
        try {
            invite.findViewById(R.id.iv_weixin).performClick();
            SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.lastReq();
            // The friend button targets a single chat (WXSceneSession), the circle button the
            // timeline (WXSceneTimeline), both sharing the QR's URL.
            assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
            assertEquals("给自己一份美丽，送你100元美丽券", friend.message.title);
            assertEquals(url, ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
            invite.findViewById(R.id.iv_circle).performClick();
            SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.lastReq();
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
            assertEquals(url, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        } finally {
            WXAPIFactory.setWXAppInstalled(false);
        }

        InviteRewardAct rewards = openRewards(invite);
        assertEquals("40", rewards.getIntent().getStringExtra("sum"));
        String list = texts(rewards);
        assertTrue(list, list.contains("邀请奖励") && list.contains("您共获得40元邀请奖励"));
        // The later invitee is listed first, with the phone's middle digits masked.
        assertTrue(list, list.indexOf("139****0012") < list.indexOf("139****0011"));
        assertTrue(list, list.contains("已注册") && list.contains("邀请更多好友，赢取更多美丽券"));
        // Three rows: the two invitees plus a closing prompt row.
        assertEquals(3, rewards.adapter.getCount());
        // Row 2 is built from row 0's view as convertView, so the phone and date it had must be
        // cleared, not left over.
        View row = rewards.adapter.getView(2, rewards.adapter.getView(0, null, rewards.listView), rewards.listView);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void rewardListLoadsItsNextPageAtTheEnd() throws Exception {
        for (int i = 0; i < 11; i++) {
            server.invite("13910000030", "139100001" + (40 + i));
        }
        // Eleven invitees give 11 adapter rows on the first load.
        final InviteRewardAct rewards = openRewards(openInvite("13910000030"));
        assertEquals(11, rewards.adapter.getCount());
        // Reports all 13 list positions as visible, then idle, so the list sees its end and loads
        // one more row.
        rewards.listView.onScroll(rewards.listView, 0, 13, 13);
        rewards.listView.onScrollStateChanged(rewards.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rewards.adapter.getCount() == 12;
            }
        });
    }

    @Test
    public void tapsBeforeTheInviteInfoLoadsDoNothing() throws Exception {
        // No login here, so the invite info never loads; the taps below must not open the rewards
        // screen, and nothing at all may have been started.
        final InviteAct invite = start(InviteAct.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !invite.refreshLayout.isRefreshing();
            }
        });
        invite.findViewById(R.id.tv_count).performClick();
        invite.findViewById(R.id.iv_weixin).performClick();
        invite.findViewById(R.id.iv_circle).performClick();
        Intent next = nextStarted();
        assertTrue(next == null || !InviteRewardAct.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void noInvitesYetShowsNoRewards() throws Exception {
        // A user who invited nobody sees zero income and an empty-rewards message with no
        // registered rows.
        InviteAct invite = openInvite("13910000020");
        assertTrue(texts(invite).contains("已收入：0元"));
        String list = texts(openRewards(invite));
        assertTrue(list, list.contains("您共获得0元邀请奖励") && list.contains("暂时没有邀请奖励"));
        assertTrue(list, !list.contains("已注册"));
    }
}
