/*
 * Confirms orders with helpers inherited from PaymentFlowBase: a user is logged in, a booking is
 * built and OrderPaymentActivity is opened for it. assertPrices reads the coupon name, discount
 * and amount to pay, and order looks the created order up on the server by the orderId extra
 * handed to PayTypeActivity. A coupon is chosen in CouponAvailableAct, or posted on the bus as a
 * pick or a no-coupon intent. The discount shown is the coupon plus 20 more: without a coupon 296
 * - 20 = 276, with the 20 reward 296 - 40 = 256.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CouponModel;
import com.rennenix.rennenix.model.ProductHeaderModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order and choosing its coupon. */
public class OrderPaymentTest extends PaymentFlowBase {

    /** A new user with an invitee's coupon (100 yuan from 200) and an inviter's reward (20 yuan). */
    private void loginWithCoupons() throws Exception {
        String phone = newPhone();
        // The first invite gives the new user an invitee's coupon; the second, where the user is
        // the inviter, gives the reward.
        server.invite(newPhone(), phone);
        server.invite(phone, newPhone());
        login(phone);
    }

    private static void set(OrderPaymentActivity confirm, int id, String text) {
        ((TextView) confirm.findViewById(id)).setText(text);
    }

    private static void assertPrices(OrderPaymentActivity confirm, String coupon, String discount, String pay) {
        assertEquals(coupon, text(confirm, R.id.tv_coupon_name));
        assertEquals(discount, text(confirm, R.id.tv_discount));
        assertEquals(pay, text(confirm, R.id.tv_pay));
    }

    private static JsonObject order(Intent pay) throws Exception {
        return call("GET", "/user/order/orderDetail", "pay_order_id=" + pay.getStringExtra("orderId"));
    }

    @Test
    public void confirmsTheOrderAndOpensPayment() throws Exception {
        loginWithCoupons();
        OrderPaymentActivity confirm = confirmOrder(booking());
        String screen = texts(confirm);
        assertTrue(screen, screen.contains("确认订单"));
        assertTrue(screen, screen.contains("深层补水护理\n￥198\n眼部精华护理\n￥98\n"));
        assertEquals("￥296", text(confirm, R.id.tv_amount));
        // The 100 coupon is picked by default: discount 100 + 20 = 120, so 296 - 120 = 176 to pay.
        assertPrices(confirm, "100元", "￥120", "￥176");

        set(confirm, R.id.et_comment, "请带一次性毛巾");
        confirm.findViewById(R.id.cb_insurance).performClick();
        set(confirm, R.id.et_name, "张三");
        set(confirm, R.id.et_number, "11010519491231002X");
        TextView clause = (TextView) confirm.findViewById(R.id.tv_clause);
        assertEquals("下单默认同意《投保协议》和《保险条款》", clause.getText().toString());
        ((Spanned) clause.getText()).getSpans(0, clause.length(), ClickableSpan.class)[0].onClick(clause);
        Intent page = nextStarted();
        assertEquals(GlobalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.shop.example/app/all/insurance.html", page.getStringExtra("url"));

        // Bus listening starts before submitting so the order-added event is caught.
        listenToBus();
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(() -> events.contains("action_add_order_success"));
        Intent pay = nextStarted();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("all", false));
        assertTrue(confirm.isFinishing());
        JsonObject order = order(pay);
        assertEquals("wait_pay", order.get("status").getAsString());
        assertEquals("176", order.get("amount").getAsString());
        // The server stores the same 176 and the 100 coupon the screen showed.
        assertEquals("100", order.get("coupon_price").getAsString());
    }

    private CouponAvailableAct openCoupons(OrderPaymentActivity confirm) throws Exception {
        confirm.findViewById(R.id.rl_sel_coupon).performClick();
        CouponAvailableAct coupons = (CouponAvailableAct) follow();
        waitFor(() -> coupons.adapter.getCount() > 0);
        // The extra 100 ms lets the list lay out its rows so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return coupons;
    }

    @Test
    public void picksAnotherCouponOrNone() throws Exception {
        loginWithCoupons();
        OrderPaymentActivity confirm = confirmOrder(booking());
        CouponAvailableAct coupons = openCoupons(confirm);
        String screen = texts(coupons);
        assertTrue(screen, screen.contains("选择美丽券"));
        assertTrue(screen, screen.contains("不使用美丽券"));
        assertEquals(2, coupons.adapter.getCount());
        int picked = -1;
        for (int i = 0; i < 2; i++) {
            View row = coupons.listView.getChildAt(i);
            String value = ((TextView) row.findViewById(R.id.tv_price)).getText().toString();
            // Only the 100 coupon row is marked selected on opening.
            assertEquals(value.equals("￥100"), row.findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE);
            // Remembers which row holds the 20 reward.
            picked = value.equals("￥20") ? i : picked;
        }
        coupons.listView.performItemClick(coupons.listView.getChildAt(picked), picked, 0);
        assertTrue(coupons.isFinishing());
        assertPrices(confirm, "20元", "￥40", "￥256");
        // Other intents on the bus, with or without an action, leave the coupon as it is.
        AppController.getBus().post(new Intent());
        AppController.getBus().post(new Intent("action_pay_success"));
        assertPrices(confirm, "20元", "￥40", "￥256");

        coupons = openCoupons(confirm);
        coupons.findViewById(R.id.tv_null).performClick();
        assertTrue(coupons.isFinishing());
        // With no coupon the discount falls back to 20 and 276 is left to pay.
        assertPrices(confirm, "选择美丽券", "￥20", "￥276");
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(confirm::isFinishing);
        JsonObject order = order(nextStarted());
        assertEquals("276", order.get("amount").getAsString());
        // The order saved without a coupon has an empty coupon_id.
        assertEquals("", order.get("coupon_id").getAsString());

        // "No coupon" picked while checkorder has not answered.
        ProductHeaderModel header = booking();
        ProductInfoTest.stalled(() -> {
            OrderPaymentActivity early = open(OrderPaymentActivity.class,
                    new Intent(AppController.getInstance(), OrderPaymentActivity.class).putExtra("hmodel", header));
            AppController.getBus().post(new Intent("action_coupon_null"));
            assertEquals("选择美丽券", text(early, R.id.tv_coupon_name));
        });
    }

    private static void submitExpecting(OrderPaymentActivity confirm, String toast) throws Exception {
        // Clears earlier toasts so an older message with the same text cannot satisfy the wait.
        ShadowToast.reset();
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitForToast(toast);
    }

    @Test
    public void checksInsuranceAndRefusesATakenTime() throws Exception {
        login(newPhone());
        ProductHeaderModel header = booking();
        OrderPaymentActivity confirm = confirmOrder(header);
        assertPrices(confirm, "选择美丽券", "￥20", "￥276");

        // Ticking insurance shows the name and ID-number form that submitting then checks.
        confirm.findViewById(R.id.cb_insurance).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_insurance).getVisibility());
        submitExpecting(confirm, "请输入姓名");
        set(confirm, R.id.et_name, " 张 ");
        // A name padded with spaces is refused just like an empty one.
        submitExpecting(confirm, "请输入姓名");
        set(confirm, R.id.et_name, "张三");
        submitExpecting(confirm, "请输入身份证号码");
        set(confirm, R.id.et_number, "1101051949123100");
        // Each number below fails one check in turn: 16 digits, a wrong last check character, then
        // a date part with month 13.
        submitExpecting(confirm, "身份证号码长度应该为18位");
        set(confirm, R.id.et_number, "110105194912310021");
        submitExpecting(confirm, "身份证号码校验位不正确");
        set(confirm, R.id.et_number, "110105194913310023");
        submitExpecting(confirm, "请输入正确的身份证号码");
        set(confirm, R.id.et_number, "11010519491231002X");
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(confirm::isFinishing);

        // The same booking, with its time now taken by the order just placed, is tried with
        // another product.
        header.plists.clear();
        header.plists.add(product("15", "美白焕肤护理", "268"));
        OrderPaymentActivity again = confirmOrder(header);
        submitExpecting(again, "该时间已被预约，请重新选择服务时间");
        assertFalse(again.isFinishing());
        // A coupon worth more than the price (one picked from CouponsActivity) leaves 0.01 to pay.
        CouponModel big = new CouponModel();
        big.coupon_id = "C1";
        big.value = "500";
        AppController.getBus().post(new Intent("com.rennenix.rennenix.ACTION_PICK_COUPON").putExtra("coupon", big));
        // The 500 coupon is shown in full as the discount, and the amount to pay stops at 0.01
        // instead of going below zero.
        assertPrices(again, "500元", "￥500", "￥0.01");

        // A package takes no coupon: the coupon row is hidden.
        header.plists.set(0, product("18", "眼部护理套餐（5次）", "880"));
        assertEquals(View.GONE, confirmOrder(header).findViewById(R.id.rl_sel_coupon).getVisibility());
    }
}
