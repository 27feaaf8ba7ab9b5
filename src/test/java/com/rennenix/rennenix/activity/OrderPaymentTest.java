package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CouponModel;
import com.rennenix.rennenix.model.ProductHeaderModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 confirm an order and J18 choose its coupon, against the stub server. */
public class OrderPaymentTest extends PaymentFlowBase {

    /** A new user invited by someone (a 100 yuan coupon from 200) who invited someone (20 yuan). */
    private String userWithCoupons() throws Exception {
        String phone = newPhone();
        server.invite(newPhone(), phone);
        server.invite(phone, newPhone());
        login(phone);
        return phone;
    }

    @Test
    public void confirmsTheOrderAndOpensPayment() throws Exception {
        userWithCoupons();
        OrderPaymentActivity confirm = confirmOrder(booking());
        String screen = texts(confirm);
        assertTrue(screen, screen.contains("确认订单"));
        assertTrue(screen, screen.contains("深层补水护理\n￥198"));
        assertTrue(screen, screen.contains("眼部精华护理\n￥98"));
        assertEquals("100元", text(confirm, R.id.tv_coupon_name));
        assertEquals("￥296", text(confirm, R.id.tv_amount));
        assertEquals("￥120", text(confirm, R.id.tv_discount));
        assertEquals("￥176", text(confirm, R.id.tv_pay));

        ((EditText) confirm.findViewById(R.id.et_comment)).setText("请带一次性毛巾");
        confirm.findViewById(R.id.cb_insurance).performClick();
        ((EditText) confirm.findViewById(R.id.et_name)).setText("张三");
        ((EditText) confirm.findViewById(R.id.et_number)).setText("11010519491231002X");
        TextView clause = (TextView) confirm.findViewById(R.id.tv_clause);
        assertEquals("下单默认同意《投保协议》和《保险条款》", clause.getText().toString());
        ((Spanned) clause.getText()).getSpans(0, clause.length(), ClickableSpan.class)[0].onClick(clause);
        Intent page = nextStarted();
        assertEquals(GlobalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.shop.example/app/all/insurance.html", page.getStringExtra("url"));

        listenToBus();
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("action_add_order_success");
            }
        });
        Intent pay = nextStarted();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("all", false));
        assertTrue(confirm.isFinishing());
        JsonObject order = call("GET", "/user/order/orderDetail", "pay_order_id=" + pay.getStringExtra("orderId"))
                .getAsJsonObject("rst");
        assertEquals("wait_pay", order.get("status").getAsString());
        assertEquals("176", order.get("amount").getAsString());
        assertEquals("100", order.get("coupon_price").getAsString());
    }

    private CouponAvailableAct openCoupons(OrderPaymentActivity confirm) throws Exception {
        confirm.findViewById(R.id.rl_sel_coupon).performClick();
        final CouponAvailableAct coupons = (CouponAvailableAct) follow();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return coupons.adapter.getCount() > 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return coupons;
    }

    @Test
    public void picksAnotherCouponOrNone() throws Exception {
        userWithCoupons();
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
            assertEquals(value.equals("￥100"), row.findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE);
            if (value.equals("￥20")) {
                picked = i;
            }
        }
        coupons.listView.performItemClick(coupons.listView.getChildAt(picked), picked, 0);
        assertTrue(coupons.isFinishing());
        assertEquals("20元", text(confirm, R.id.tv_coupon_name));
        assertEquals("￥40", text(confirm, R.id.tv_discount));
        assertEquals("￥256", text(confirm, R.id.tv_pay));

        coupons = openCoupons(confirm);
        coupons.findViewById(R.id.tv_null).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("选择美丽券", text(confirm, R.id.tv_coupon_name));
        assertEquals("￥20", text(confirm, R.id.tv_discount));
        assertEquals("￥276", text(confirm, R.id.tv_pay));
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        JsonObject order = call("GET", "/user/order/orderDetail", "pay_order_id=" + nextStarted().getStringExtra("orderId"))
                .getAsJsonObject("rst");
        assertEquals("276", order.get("amount").getAsString());
        assertEquals("", order.get("coupon_id").getAsString());
    }

    private static void submitExpecting(OrderPaymentActivity confirm, String toast) throws Exception {
        ShadowToast.reset();
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitForToast(toast);
    }

    @Test
    public void checksInsuranceAndRefusesATakenTime() throws Exception {
        login(newPhone());
        ProductHeaderModel header = booking();
        final OrderPaymentActivity confirm = confirmOrder(header);
        assertEquals("选择美丽券", text(confirm, R.id.tv_coupon_name));
        assertEquals("￥20", text(confirm, R.id.tv_discount));
        assertEquals("￥276", text(confirm, R.id.tv_pay));

        confirm.findViewById(R.id.cb_insurance).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_insurance).getVisibility());
        EditText name = (EditText) confirm.findViewById(R.id.et_name);
        EditText number = (EditText) confirm.findViewById(R.id.et_number);
        submitExpecting(confirm, "请输入姓名");
        name.setText(" 张 ");
        submitExpecting(confirm, "请输入姓名");
        name.setText("张三");
        submitExpecting(confirm, "请输入身份证号码");
        number.setText("1101051949123100");
        submitExpecting(confirm, "身份证号码长度应该为18位");
        number.setText("110105194912310021");
        submitExpecting(confirm, "身份证号码校验位不正确");
        number.setText("110105194913310023");
        submitExpecting(confirm, "请输入正确的身份证号码");
        number.setText("11010519491231002X");
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing();
            }
        });

        header.plists.clear();
        header.plists.add(product("15", "美白焕肤护理", "268"));
        OrderPaymentActivity again = confirmOrder(header);
        submitExpecting(again, "该时间已被预约，请重新选择服务时间");
        assertFalse(again.isFinishing());

        CouponModel big = new CouponModel();
        big.coupon_id = "C1";
        big.value = "500";
        AppController.getBus().post(new Intent("com.rennenix.rennenix.ACTION_PICK_COUPON").putExtra("coupon", big));
        assertEquals("￥500", text(again, R.id.tv_discount));
        assertEquals("￥0.01", text(again, R.id.tv_pay));
    }
}
