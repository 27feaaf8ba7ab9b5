/*
 * Checks the order-complete screen with Robolectric, a test server and stubbed Alipay and WeChat
 * SDKs. The first test pays an order through the pay-type screen, records it as paid on the server
 * and follows on to ShareActivity. There it checks the red-envelope layout, the 我的订单 link, the
 * WeChat timeline request and the single coupon the share grants. The second test opens the screen
 * without the envelope switch, then with it on for an unpaid order, and expects the plain layout
 * both times.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order-complete screen: the red envelope shared through WeChat for a coupon, or the plain link. */
public class ShareTest extends PaymentFlowBase {

    /**
     * Counts the user's unused coupons that came from sharing. It lists coupons with status=nouse
     * and adds one for each whose scene is share; two share coupons and one other give 2.
     */
    private static int shareCoupons() throws Exception {
        int count = 0;
        for (JsonElement c : call("GET", "/user/coupon/list", "status=nouse").getAsJsonArray("coupons")) {
            count += c.getAsJsonObject().get("scene").getAsString().equals("share") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void sharesTheRedEnvelopeOfAPaidOrderForACoupon() throws Exception {
        Intent start = placeOrder();
        PayTypeActivity pay = open(PayTypeActivity.class, start);
        ((ViewGroup) pay.findViewById(R.id.ll_pay_content)).getChildAt(1).performClick();
        // resultStatus 9000 is the Alipay SDK's success code, which the screen reports with the
        // 支付成功 toast.
        PayTask.setAnswer("resultStatus={9000};memo={};result={success=\"true\"}");
        pay.findViewById(R.id.tv_topay).performClick();
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        // The stub tells only the app that payment succeeded. The server must also mark the order
        // paid, because it refuses the envelope for unpaid orders, as the second test shows.
        server.payOrder(start.getStringExtra("orderId"));
        ShareActivity share = (ShareActivity) follow();
        // rl_share appears only after the screen's request returns.
        waitFor(() -> share.findViewById(R.id.rl_share).isShown());
        String screen = texts(share);
        assertTrue(screen, screen.contains("订单完成"));
        assertTrue(screen, screen.contains("下单成功！您可以在我的订单中查看订单详情\n恭喜您获得一个悦颜红包\n分享给好友，一起变美\n"
                + "分享到微信，即可领取美丽券\n分享给微信好友\n分享到朋友圈"));
        TextView success = (TextView) share.findViewById(R.id.tv_success);
        Spanned desc = (Spanned) success.getText();
        // The success text has one ClickableSpan over 我的订单; calling its onClick acts as a tap on
        // the link.
        ClickableSpan link = desc.getSpans(0, desc.length(), ClickableSpan.class)[0];
        assertEquals("我的订单", desc.subSequence(desc.getSpanStart(link), desc.getSpanEnd(link)).toString());
        link.onClick(success);
        assertEquals(OrderAndPackagesAct.class.getName(), nextStarted().getComponent().getClassName());

        // Marking WeChat installed lets the share go ahead and keeps its request for lastReq.
        WXAPIFactory.setWXAppInstalled(true);
        share.findViewById(R.id.btn_share_circle).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://m.shop.example/hongbao?k="));
        // Following the WXEntryActivity launch brings the share result back, after which the
        // screen switches to the coupon view.
        assertEquals(WXEntryActivity.class.getName(), follow().getComponentName().getClassName());
        waitFor(() -> text(share, R.id.tv_coupon).equals("10元"));
        assertEquals("恭喜您获得美丽券一张!", text(share, R.id.tv_title));
        assertEquals(View.GONE, share.findViewById(R.id.tv_coupon_top).getVisibility());
        assertEquals("查看我的美丽券", text(share, R.id.btn_share_circle));
        assertEquals(1, shareCoupons());

        // A second share of the same order grants nothing more.
        share.findViewById(R.id.btn_share_wx).performClick();
        // The second share still sends the envelope title, but the coupon stays 10元 and the count
        // stays one.
        assertEquals("恭喜您获得一个悦颜红包", ((SendMessageToWX.Req) WXAPIFactory.lastReq()).message.title);
        follow();
        // A repeat share changes nothing visible to wait on, so a fixed pause and an idle let any
        // late reply arrive before the checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10元", text(share, R.id.tv_coupon));
        assertEquals(1, shareCoupons());
        // After the grant, the timeline button reads 查看我的美丽券 and opens the coupon list instead of
        // sharing.
        share.findViewById(R.id.btn_share_circle).performClick();
        assertEquals(CouponsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void showsThePlainLayoutWithoutARedEnvelope() throws Exception {
        Intent start = placeOrder();
        // The intent carries only the orderId, and the redenvelope pref is not yet set, so the
        // plain layout shows at once.
        Intent complete = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("orderId", start.getStringExtra("orderId"));
        ShareActivity plain = open(ShareActivity.class, complete);
        assertTrue(plain.findViewById(R.id.rl_noshare).isShown());
        assertTrue(texts(plain), texts(plain).contains("查看订单"));
        plain.findViewById(R.id.btn_noshare_order).performClick();
        assertEquals(OrderAndPackagesAct.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(plain.isFinishing());

        // The switch is on, but the order is not paid: the server refuses the red envelope.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "redenvelope", "1");
        ShareActivity unpaid = open(ShareActivity.class, complete);
        waitFor(() -> unpaid.findViewById(R.id.rl_noshare).isShown());
        assertFalse(unpaid.findViewById(R.id.rl_share).isShown());
    }
}
