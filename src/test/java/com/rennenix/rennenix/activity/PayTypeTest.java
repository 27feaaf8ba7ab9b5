/*
 * Tests PayTypeActivity. It covers which pay rows it offers, the row it preselects from the
 * last_pay_type preference and the pay-after-service path through the bus and the share screen. It
 * also covers the WeChat and Alipay answers, which leave the order unpaid, and the confirm dialog
 * on leaving. Orders come from placeOrder in PaymentFlowBase, and order status is read back from
 * the server through call. The tests script the payment SDK answers through
 * WXAPIFactory.setWXAppInstalled, setPayAnswer and PayTask.setAnswer.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying an order: after the service, or through the Alipay and WeChat stand-ins. */
public class PayTypeTest extends PaymentFlowBase {

    /** The pay rows in screen order: 0 WeChat, 1 Alipay, 2 after the service. */
    private static View row(PayTypeActivity pay, int i) {
        // Rows are the direct children of ll_pay_content, so the indexes shift when a row is left
        // out.
        return ((ViewGroup) pay.findViewById(R.id.ll_pay_content)).getChildAt(i);
    }

    private static int rows(PayTypeActivity pay) {
        return ((ViewGroup) pay.findViewById(R.id.ll_pay_content)).getChildCount();
    }

    private static boolean checked(PayTypeActivity pay, int i) {
        // A row counts as chosen when its check icon is selected.
        return row(pay, i).findViewById(R.id.iv_pay_cb).isSelected();
    }

    private static String status(String orderId) throws Exception {
        // Reads the status field of the order detail answer.
        return call("GET", "/user/order/orderDetail", "pay_order_id=" + orderId).get("status").getAsString();
    }

    private static void payExpecting(PayTypeActivity pay, String toast) throws Exception {
        // Clearing old toasts first stops waitForToast from matching an earlier toast with the
        // same text.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_topay).performClick();
        waitForToast(toast);
    }

    /** Pays by WeChat; WeChat's answer returns to the screen it starts. */
    private void payByWeChat(PayTypeActivity pay) throws Exception {
        // The last request is compared by reference, so a new request object ends the wait even
        // when equal.
        BaseReq before = WXAPIFactory.lastReq();
        pay.findViewById(R.id.tv_topay).performClick();
        waitFor(() -> WXAPIFactory.lastReq() != before);
        assertTrue(WXAPIFactory.lastReq() instanceof PayReq);
        follow();
    }

    @Test
    public void paysAfterTheServiceAndOpensTheShareScreen() throws Exception {
        PayTypeActivity pay = open(PayTypeActivity.class, placeOrder());
        String orderId = pay.getIntent().getStringExtra("orderId");
        String screen = texts(pay);
        assertTrue(screen, screen.contains("选择支付方式"));
        assertTrue(screen, screen.contains("订单已生成，订单号：" + orderId + "\n微信支付\n推荐安装微信5.0及以上版本的用户使用\n"
                + "支付宝支付\n推荐有支付宝账号的用户使用\n服务后付款\n先体验，后付款\n立即支付"));
        assertTrue(checked(pay, 0));

        row(pay, 2).performClick();
        assertTrue(checked(pay, 2));
        assertFalse(checked(pay, 0));
        // Choosing after-service changes the button label from 立即支付 to 立即下单.
        assertEquals("立即下单", text(pay, R.id.tv_topay));
        listenToBus();
        pay.findViewById(R.id.tv_topay).performClick();
        waitFor(pay::isFinishing);
        // The activity posts the pay success event on the bus before it opens the share screen.
        assertTrue(events.contains("action_pay_success"));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(orderId, share.getStringExtra("orderId"));
        // After-service payment leaves the order in home status rather than paid.
        assertEquals("home", status(orderId));
    }

    @Test
    public void onlinePaymentsEndUnpaidAndTheLastOneIsPreselected() throws Exception {
        Intent start = placeOrder();
        PayTypeActivity pay = open(PayTypeActivity.class, start);
        String orderId = start.getStringExtra("orderId");

        payExpecting(pay, "请先安装微信,才能使用微信支付");
        // Without WeChat installed only a toast is shown and no progress dialog stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WXAPIFactory.setWXAppInstalled(true);
        payByWeChat(pay);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The pay button is enabled again once WeChat answers, yet the order stays unpaid.
        assertTrue(pay.findViewById(R.id.tv_topay).isEnabled());
        assertEquals("wait_pay", status(orderId));
        // A -1 answer from WeChat produces the failure toast.
        WXAPIFactory.setPayAnswer(-1);
        ShadowToast.reset();
        payByWeChat(pay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        row(pay, 1).performClick();
        assertEquals("立即支付", text(pay, R.id.tv_topay));
        ShadowToast.reset();
        pay.findViewById(R.id.tv_topay).performClick();
        // The button stays disabled while the Alipay call runs; the default answer shows no toast.
        assertFalse(pay.findViewById(R.id.tv_topay).isEnabled());
        waitFor(() -> pay.findViewById(R.id.tv_topay).isEnabled());
        assertEquals(0, ShadowToast.shownToastCount());
        // A 4000 result status is reported as a failed payment, and the screen stays open.
        PayTask.setAnswer("resultStatus={4000};memo={系统繁忙};result={}");
        payExpecting(pay, "支付失败");
        assertEquals("wait_pay", status(orderId));
        assertFalse(pay.isFinishing());

        PayTypeActivity again = open(PayTypeActivity.class, start);
        // The last row used, Alipay, is preselected on the next visit.
        assertTrue(checked(again, 1));
        assertFalse(checked(again, 0));
    }

    @Test
    public void offersPayAfterServiceOnlyWhenTheOrderAllows() throws Exception {
        Intent fromOrderList = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class)
                .putExtra("orderId", "P1").putExtra("pay_home_switch", "1");
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "last_pay_type", 2);
        // With wait_pay_status 1 the after-service row is left out, so the stored choice 2 falls
        // back to 1 and row 0 is checked.
        PayTypeActivity home = open(PayTypeActivity.class, new Intent(fromOrderList).putExtra("wait_pay_status", "1"));
        assertEquals(2, rows(home));
        assertTrue(checked(home, 0));
        assertEquals(1, PrefsUtil.getInt(home, "last_pay_type", -1));
        assertEquals(3, rows(open(PayTypeActivity.class, new Intent(fromOrderList).putExtra("wait_pay_status", "0"))));
        // pay_home_switch 0 also leaves the after-service row out.
        assertEquals(2, rows(open(PayTypeActivity.class, new Intent(fromOrderList).putExtra("pay_home_switch", "0"))));
    }

    @Test
    public void leavingAsksFirstAndGivingUpOpensTheOrders() throws Exception {
        PayTypeActivity pay = open(PayTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayTypeActivity.class).putExtra("orderId", "P1").putExtra("all", true));
        pay.onBackPressed();
        // Back opens the confirm dialog instead of leaving.
        assertEquals("放弃支付10分钟后，订单将自动取消。\n放弃\n继续支付\n", dialogTexts());
        // tv_confirm closes the dialog and keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", dialogTexts());
        assertFalse(pay.isFinishing());

        // The left title button opens the same dialog; tv_cancel then opens the order list and
        // finishes.
        pay.on_left_click(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(OrderAndPackagesAct.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }
}
