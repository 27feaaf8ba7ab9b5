package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.n;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J19 pay an order: after the service, or through the Alipay and WeChat stand-ins. */
public class PayTypeTest extends PaymentFlowBase {

    @After
    public void resetPayments() {
        n.setAnswer(null);
        WXAPIFactory.setWXAppInstalled(false);
    }

    /** The pay rows in screen order: 0 WeChat, 1 Alipay, 2 after the service. */
    private static View row(PayTypeActivity pay, int i) {
        return ((ViewGroup) pay.findViewById(R.id.ll_pay_content)).getChildAt(i);
    }

    private static boolean checked(PayTypeActivity pay, int i) {
        return row(pay, i).findViewById(R.id.iv_pay_cb).isSelected();
    }

    private static String status(String orderId) throws Exception {
        return call("GET", "/user/order/orderDetail", "pay_order_id=" + orderId).getAsJsonObject("rst").get("status").getAsString();
    }

    private static void payAndWaitForToast(final PayTypeActivity pay, String toast) throws Exception {
        ShadowToast.reset();
        pay.findViewById(R.id.tv_topay).performClick();
        waitForToast(toast);
    }

    @Test
    public void paysAfterTheServiceAndOpensTheShareScreen() throws Exception {
        final PayTypeActivity pay = (PayTypeActivity) open(PayTypeActivity.class, placeOrder());
        String orderId = pay.getIntent().getStringExtra("orderId");
        String screen = texts(pay);
        assertTrue(screen, screen.contains("选择支付方式"));
        assertTrue(screen, screen.contains("订单已生成，订单号：" + orderId));
        assertTrue(screen, screen.contains("微信支付\n推荐安装微信5.0及以上版本的用户使用\n支付宝支付\n推荐有支付宝账号的用户使用\n"
                + "服务后付款\n先体验，后付款\n立即支付"));
        assertTrue(checked(pay, 0));

        row(pay, 2).performClick();
        assertTrue(checked(pay, 2));
        assertFalse(checked(pay, 0));
        assertEquals("立即下单", PaymentFlowBase.text(pay, R.id.tv_topay));
        listenToBus();
        pay.findViewById(R.id.tv_topay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertTrue(events.contains("action_pay_success"));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(orderId, share.getStringExtra("orderId"));
        assertEquals("home", status(orderId));
        assertEquals(2, PrefsUtil.getInt(pay, "last_pay_type", -1));
    }

    @Test
    public void onlinePaymentsEndUnpaidAndTheLastOneIsPreselected() throws Exception {
        Intent start = placeOrder();
        final PayTypeActivity pay = (PayTypeActivity) open(PayTypeActivity.class, start);
        String orderId = start.getStringExtra("orderId");

        payAndWaitForToast(pay, "请先安装微信,才能使用微信支付");
        ShadowDialog.getLatestDialog().cancel();
        WXAPIFactory.setWXAppInstalled(true);
        final BaseReq before = WXAPIFactory.lastReq();
        pay.findViewById(R.id.tv_topay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return WXAPIFactory.lastReq() != before;
            }
        });
        PayReq req = (PayReq) WXAPIFactory.lastReq();
        assertEquals("1230000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId, req.prepayId.startsWith("wx"));
        assertEquals("wait_pay", status(orderId));
        ShadowDialog.getLatestDialog().cancel();

        row(pay, 1).performClick();
        assertEquals("立即支付", PaymentFlowBase.text(pay, R.id.tv_topay));
        ShadowToast.reset();
        pay.findViewById(R.id.tv_topay).performClick();
        assertFalse(pay.findViewById(R.id.tv_topay).isEnabled());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pay.findViewById(R.id.tv_topay).isEnabled();
            }
        });
        assertEquals(0, ShadowToast.shownToastCount());
        n.setAnswer("resultStatus={4000};memo={系统繁忙};result={}");
        payAndWaitForToast(pay, "支付失败");
        assertEquals("wait_pay", status(orderId));
        assertFalse(pay.isFinishing());

        PayTypeActivity again = open(PayTypeActivity.class, start);
        assertTrue(checked(again, 1));
        assertFalse(checked(again, 0));
    }

    @Test
    public void offersPayAfterServiceOnlyWhenTheOrderAllows() throws Exception {
        Intent fromOrderList = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class)
                .putExtra("orderId", "P1").putExtra("pay_home_switch", "1");
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "last_pay_type", 2);
        PayTypeActivity home = open(PayTypeActivity.class, new Intent(fromOrderList).putExtra("wait_pay_status", "1"));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_pay_content)).getChildCount());
        assertTrue(checked(home, 0));
        assertEquals(1, PrefsUtil.getInt(home, "last_pay_type", -1));
        PayTypeActivity waiting = open(PayTypeActivity.class, new Intent(fromOrderList).putExtra("wait_pay_status", "0"));
        assertEquals(3, ((ViewGroup) waiting.findViewById(R.id.ll_pay_content)).getChildCount());
        PayTypeActivity off = open(PayTypeActivity.class, new Intent(fromOrderList).putExtra("pay_home_switch", "0"));
        assertEquals(2, ((ViewGroup) off.findViewById(R.id.ll_pay_content)).getChildCount());
    }

    @Test
    public void leavingAsksFirstAndGivingUpOpensTheOrders() throws Exception {
        PayTypeActivity pay = open(PayTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayTypeActivity.class).putExtra("orderId", "P1").putExtra("all", true));
        pay.onBackPressed();
        assertEquals("放弃支付10分钟后，订单将自动取消。\n放弃\n继续支付\n", dialogTexts());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", dialogTexts());
        assertFalse(pay.isFinishing());

        pay.on_left_click(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Intent orders = nextStarted();
        assertEquals(OrderAndPackagesAct.class.getName(), orders.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }
}
