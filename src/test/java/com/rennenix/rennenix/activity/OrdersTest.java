/*
 * Drives the order screens under Robolectric against the test server from AppTestBase. Each test
 * logs in a new user and places orders through the app's own request queue. It moves those orders
 * through payment and service completion on the server side. It then starts activities and checks
 * the visible text, view state and the intents they launch. The static helpers share two counters,
 * users and slot, so every login gets a distinct phone number and every booking asks for a
 * different hour. Text checks read only views that are shown, so a hidden button's label never
 * counts.
 */
package com.rennenix.rennenix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BTimeModel;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.model.Resp.CheckOrderResp;
import com.rennenix.rennenix.model.ServiceAddressModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.widget.CommentLayout;
import com.rennenix.rennenix.widget.LoadMoreExpandListView;
import com.rennenix.rennenix.widget.MyRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** My orders and packages, order details, a package's next session, comments, and the older order screens. */
public class OrdersTest extends AppTestBase {

    /**
     * Counts logins; it is incremented before use, so the first phone number ends in 000001.
     */
    private static int users;
    /**
     * Counts booking requests; btime turns each value into a day and an hour, then increments it.
     */
    private static int slot;

    /** Logs a fresh user in through LoginAct with the code the server "sent". */
    static String newUser() throws Exception {
        // Pre-increment with six-digit zero padding, e.g. the third login yields 13990000003; past
        // 999999 the number simply grows longer.
        String phone = String.format(Locale.US, "13990%06d", ++users);
        login(phone);
        return phone;
    }

    /** Sends a request as the app sends it and returns the answer (an ab on failure). */
    static <T extends BaseResp> Object call(int method, String path, Map<String, String> params, Class<T> type)
            throws Exception {
        // A one-element array lets the listener lambdas hand back a result, since they can only
        // capture effectively final locals; the success and error listeners both write into it,
        // and waitFor polls until one has.
        final Object[] out = new Object[1];
        AppController.getInstance().addToRequestQueue(new ApiRequest<T>(method, path, params, type,
                r -> out[0] = r, e -> out[0] = e));
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /**
     * Reads kv as key, value pairs; a later duplicate key overwrites an earlier one, and an odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * Saves a Beijing address and orders pdids there from beautician 5 at the next free hour, with
     * the default coupon of a redeemed GIFT50 card when coupon is set.
     */
    static String order(String phone, String pdids, boolean coupon) throws Exception {
        Map<String, String> p = params("pdid", pdids, "bid", "5", "aid", aid(phone), "u_note", "", "type", "2",
                "city_code", "110", "btime", btime());
        // The card must be redeemed before checkorder can return its coupon; coupon_id is then put
        // into the same map that book sends, so the order is placed with it.
        if (coupon) {
            call(1, "/user/coupon/add", params("coupon_id", "GIFT50"), BaseResp.class);
            // The cast throws ClassCastException if checkorder answers with an error instead of a
            // CheckOrderResp.
            p.put("coupon_id", ((CheckOrderResp) call(0, "/user/order/checkorder", p, CheckOrderResp.class)).rst.data.coupon_id);
        }
        // book may have replaced btime in p several times before the order goes through.
        return book("/user/order/addorder", p).rst.data.payorder_id;
    }

    /** The id of the user's Beijing address, saved as the app saves one. */
    static String aid(String phone) throws Exception {
        // Each call saves a new default address and returns its id; an error answer fails the cast
        // with ClassCastException.
        return ((ServiceAddressModel) call(1, "/user/address/addaddress", params("u_name", "顾客", "u_phone", phone,
                "u_address", "北京市朝阳区建国路1号", "u_addrnum", "1-101", "city_code", "110", "is_default", "1"),
                ServiceAddressModel.class)).rst.aid;
    }

    static String btime() {
        Calendar day = Calendar.getInstance();
        // Eight hourly slots per day starting three days ahead: slot 0 to 7 fall on day +3, slot 8
        // moves to day +4.
        day.add(Calendar.DAY_OF_MONTH, 3 + slot / 8);
        // Both slot reads see the same value because slot++ yields the old value, e.g. slot 10
        // gives day +4 at hour 9 + 2, formatted as yyyyMMdd then "1100".
        return String.format(Locale.US, "%tY%<tm%<td%02d00", day, 9 + slot++ % 8);
    }

    /** Books at the next free hour through path (addorder or addSonOrder). */
    static AddOrderResp book(String path, Map<String, String> p) throws Exception {
        // Any answer that is not an AddOrderResp is treated as a taken hour, so the next hour is
        // tried; 80 tries cover ten days of eight slots.
        for (int tries = 0; tries < 80; tries++) {
            Object r = call(1, path, p, AddOrderResp.class);
            if (r instanceof AddOrderResp) {
                return (AddOrderResp) r;
            }
            p.put("btime", btime());
        }
        // fail throws, so the return below is never reached.
        fail("no free time");
        return null;
    }

    /** The visible texts under view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown also checks every ancestor, so a hidden container silences its whole subtree;
        // Button and EditText are TextViews and are included.
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void assertShows(String screen, String... parts) {
        for (String part : parts) {
            // The message carries the whole screen text, so a failure shows what was actually
            // visible.
            assertTrue(part + " in:\n" + screen, screen.contains(part));
        }
    }

    /** The view with that id that the user sees under root, or null. */
    static View shown(View root, int id) {
        // Depth-first pre-order search: the first shown match in layout order wins, even when
        // later views carry the same id.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void settle() {
        // Runs main-looper tasks due within 100 ms of scheduler time, letting posted layout and
        // list updates finish before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Pops the next started intent and checks its target class; extras are given as name, value
     * pairs.
     */
    static void assertStarted(Class<?> screen, String... extras) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // Compares extras through String.valueOf, so a boolean false matches "false" and a
            // missing extra matches "null".
            assertEquals(extras[i], extras[i + 1], String.valueOf(next.getExtras().get(extras[i])));
        }
    }

    @Test
    public void myOrdersListsOrdersAndPackagesAndReloadsWhenPaid() throws Exception {
        String phone = newUser();
        final OrderAndPackagesAct empty = start(OrderAndPackagesAct.class, null);
        // Both tabs must finish loading before the empty texts are checked.
        waitFor(() -> texts(empty).contains("您还没有订单") && texts(empty).contains("您还没有套餐"));
        assertShows(texts(empty), "我的订单", "订单", "套餐");

        // The two-item order with the coupon; the package below is ordered separately so each tab
        // gets exactly one entry.
        String id = order(phone, "12,31", true);
        String pkg = order(phone, "18", false);
        OrderAndPackagesAct act = start(OrderAndPackagesAct.class, null);
        // Index 0 is taken as the orders tab and 1 as the packages tab.
        List<Fragment> tabs = act.getSupportFragmentManager().getFragments();
        final View orders = tabs.get(0).getView();
        final View packages = tabs.get(1).getView();
        waitFor(() -> texts(orders).contains("深层补水护理") && texts(packages).contains("眼部护理套餐（5次）"));
        settle();
        // 198 + 98 less the 70 discount gives 226; the item count sits in its own TextView, hence
        // the line breaks around 2.
        assertShows(texts(orders), "美容师：王丽", "待支付", "价格：￥198", "价格：￥98", "共\n2\n项",
                "优惠:￥70", "￥226", "(含美丽券￥50)", "去支付");
        // Packages stay out of the orders tab.
        assertFalse(texts(orders).contains("眼部护理套餐"));
        assertShows(texts(packages), "美容师：王丽", "待支付", "价格：￥880", "共\n1\n项", "￥880");

        shown(orders, R.id.btn_pay).performClick();
        assertStarted(PayTypeActivity.class, "orderId", id, "wait_pay_status", "0", "pay_home_switch", "1");

        server.payOrder(id);
        // The bus event is what makes the list reload; paying on the server alone changes nothing
        // on screen.
        AppController.getBus().post(new Intent("action_pay_success"));
        waitFor(() -> texts(orders).contains("已支付"));
        settle();
        TextView status = (TextView) orders.findViewById(R.id.tv_status);
        assertEquals(0xffc92d5f, status.getCurrentTextColor());
        assertFalse(texts(orders).contains("去支付"));

        ((ExpandableListView) orders.findViewById(R.id.pullToRefreshListView)).performItemClick(null, 1, 0);
        assertStarted(OrderInfoActivity.class, "oid", id, "again", "false");
        ((ExpandableListView) packages.findViewById(R.id.pullToRefreshListView)).performItemClick(null, 1, 0);
        // The package opens with again=true, unlike the order above.
        assertStarted(PackagesInfoAct.class, "oid", pkg, "again", "true");
    }

    @Test
    public void orderDetailShowsTheOrderAndOffersPayThenComment() throws Exception {
        String phone = newUser();
        final String id = order(phone, "12,31", true);
        final OrderInfoActivity info = start(OrderInfoActivity.class, new Intent().putExtra("oid", id).putExtra("again", false));
        waitFor(() -> texts(info).contains("订单编号：" + id));
        String screen = texts(info);
        assertShows(screen, "订单详情", "订单待支付，请在10分钟内完成支付", "深层补水护理", "眼部精华护理", "￥198", "+￥98",
                "顾客", phone, "北京市朝阳区建国路1号", "王丽", "￥296", "-￥70", "￥226", "去支付");
        // Two timestamps on separate lines; the second ends in :00 because btime always books on
        // the hour.
        assertTrue(screen, screen.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n.*\\d{4}-\\d\\d-\\d\\d \\d\\d:00\n.*"));
        assertFalse(info.findViewById(R.id.btn_comment).isShown());
        info.findViewById(R.id.btn_pay).performClick();
        assertStarted(PayTypeActivity.class, "orderId", id, "wait_pay_status", "0", "pay_home_switch", "1");
        info.findViewById(R.id.btn_service_info).performClick();
        final ServiceInfoAct service = (ServiceInfoAct) followStarted();
        assertEquals(id, service.getIntent().getStringExtra("orderId"));
        // The service list is checked only after its refresh finishes, so the adapter count is
        // final.
        waitFor(() -> !service.swipeRefresh.isRefreshing());
        assertEquals(10, ((android.widget.ListView) service.findViewById(R.id.lv_sinfo)).getAdapter().getCount());

        server.payOrder(id);
        server.finishService(id);
        // Opened without the again extra.
        final OrderInfoActivity done = start(OrderInfoActivity.class, new Intent().putExtra("oid", id));
        waitFor(() -> texts(done).contains("服务已完成"));
        assertFalse(done.findViewById(R.id.btn_pay).isShown());
        assertTrue(done.findViewById(R.id.btn_comment).isShown());
        done.findViewById(R.id.btn_comment).performClick();
        assertStarted(OrderCommentAct.class, "pay_order_id", id, "is_comment", "1");
    }

    @Test
    public void packageShowsItsSessionsAndBooksTheNextOne() throws Exception {
        String phone = newUser();
        final String pkg = order(phone, "18", false);
        server.payOrder(pkg);
        server.finishService(pkg);
        final PackagesInfoAct act = start(PackagesInfoAct.class, new Intent().putExtra("oid", pkg).putExtra("again", true));
        waitFor(() -> texts(act).contains("第1次  (共5次)"));
        // The order number is shown with K in place of the id's first character.
        assertShows(texts(act), "订单编号：K" + pkg.substring(1), "服务已完成", "眼部护理套餐（5次）", "￥880", "再次预约", "评价");
        act.findViewById(R.id.btn_pay).performClick();

        final ProductInfoActivity product = (ProductInfoActivity) followStarted();
        assertEquals("18", product.getIntent().getStringExtra("pdid"));
        // Booking may only start once the product screen has set a subscribe mode and shown the
        // package.
        waitFor(() -> product.subscribeMode > 0 && texts(product).contains("眼部护理套餐（5次）"));
        product.findViewById(R.id.btn_subscribe).performClick();
        final MyAddressListActivity address = (MyAddressListActivity) followStarted();
        waitFor(() -> address.selectedAddress != null);
        address.findViewById(R.id.ll_pick_time).performClick();
        final QuickReserveAct quick = (QuickReserveAct) followStarted();
        final GridView grid = (GridView) quick.findViewById(R.id.gv_btime);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        int free = 0;
        // Skips hours whose label contains 满; if every hour had it, getItem would run past the
        // adapter's end.
        while (((BTimeModel) grid.getAdapter().getItem(free)).b_time.contains("满")) {
            free++;
        }
        grid.performItemClick(null, free, free);
        quick.findViewById(R.id.btn_nextstep).performClick();
        // Booking ends in a toast and then opens the package again, now on its second session.
        waitForToast("预约成功");
        final PackagesInfoAct booked = (PackagesInfoAct) followStarted();
        assertEquals(pkg, booked.getIntent().getStringExtra("oid"));
        waitFor(() -> texts(booked).contains("第2次  (共5次)"));
        assertShows(texts(booked), "支付成功，美容师将按时上门");
        assertFalse(booked.findViewById(R.id.btn_pay).isShown());
    }

    /** Drags the wheel of the picker shown last up by rows items and confirms. */
    static void pick(int rows) {
        // The picker dialog is laid out only after the looper runs, and the row heights read below
        // need that layout.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.firstWheelView);
        // Starts at the wheel's vertical middle and drags by rows times the height of its first
        // row.
        float y = wheel.getHeight() / 2f, dy = rows * ((ViewGroup) wheel).getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        // Down, move and up are half a second apart, and moving the finger up by dy scrolls
        // forward rows items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y - dy, 0));
        // Lets the wheel settle on its new row before OK reads the choice.
        settle();
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void commentFormSendsTheCommentThenShowsItReadOnly() throws Exception {
        String phone = newUser();
        String id = order(phone, "12", false);
        server.payOrder(id);
        server.finishService(id);
        final OrderCommentAct form = start(OrderCommentAct.class, new Intent().putExtra("pay_order_id", id).putExtra("is_comment", "1"));
        assertShows(texts(form), "订单评论", "好评", "中评", "差评", "准时", "不准时", "提交评论");
        ((MyRatingBar) form.findViewById(R.id.rb_specialty_total)).getChildAt(3).performClick();
        ((MyRatingBar) form.findViewById(R.id.rb_polite_total)).getChildAt(4).performClick();
        ((CommentLayout) form.findViewById(R.id.cl_comment)).getChildAt(1).performClick();
        form.findViewById(R.id.tv_late).performClick();
        // Backing out of the late-time picker leaves the form on on-time.
        ShadowDialog.getLatestDialog().onBackPressed();
        settle();
        assertTrue(form.findViewById(R.id.tv_ontime).isSelected());
        assertFalse(form.findViewById(R.id.tv_late).isSelected());
        form.findViewById(R.id.tv_late).performClick();
        assertShows(dialogTexts(), "选择迟到时间", "10分钟以内", "1小时以上");
        // One row down from the first choice picks 10-20分钟.
        pick(1);
        assertEquals("10-20分钟", ((TextView) form.findViewById(R.id.tv_late)).getText().toString());
        ((EditText) form.findViewById(R.id.et_comment)).setText("手法专业，稍有迟到");
        form.findViewById(R.id.btn_add_comment).performClick();
        waitForToast("评论成功");
        // 4 分 and 5 分 come from the fourth and fifth stars clicked above; 中评 is the second
        // CommentLayout choice.
        String shown = "4 分\n5 分\n1 分\n中评\n迟到10-20分钟\n技师评语\n手法专业，稍有迟到";
        assertShows(texts(form), shown.split("\n"));
        assertFalse(texts(form).contains("提交评论"));

        // Opening the same order with is_comment 2 shows the saved comment read-only.
        final OrderCommentAct read = start(OrderCommentAct.class, new Intent().putExtra("pay_order_id", id).putExtra("is_comment", "2"));
        waitFor(() -> texts(read).contains("手法专业，稍有迟到"));
        assertShows(texts(read), shown.split("\n"));
        assertFalse(texts(read).contains("提交评论"));

        final CommentListActivity list = start(CommentListActivity.class, new Intent().putExtra("bid", "5"));
        waitFor(() -> texts(list).contains("手法专业，稍有迟到"));
        // The list masks the phone number: the first three digits, four stars, then the last four,
        // e.g. 13990000004 shows as 139****0004.
        assertShows(texts(list), phone.substring(0, 3) + "****" + phone.substring(7));
    }

    @Test
    public void olderOrderScreensWorkWithTheExtrasTheyRead() throws Exception {
        String phone = newUser();
        final String id = order(phone, "12", false);
        server.payOrder(id);
        server.finishService(id);
        final OrderListActivity list = start(OrderListActivity.class, null);
        waitFor(() -> texts(list).contains("深层补水护理"));
        settle();
        assertShows(texts(list), "我的订单", "我的全部订单：", "美容师：王丽", "已完成", "价格：￥198");
        ((ExpandableListView) list.findViewById(R.id.pullToRefreshListView)).performItemClick(null, 2, 0);
        Intent open = nextStarted();
        assertEquals(com.rennenix.rennenix.activity.old.OrderInfoActivity.class.getName(), open.getComponent().getClassName());
        // That screen's oid is S, the id without its first character, then 1.
        assertEquals("S" + id.substring(1) + "1", open.getStringExtra("oid"));

        final com.rennenix.rennenix.activity.old.OrderInfoActivity info = start(com.rennenix.rennenix.activity.old.OrderInfoActivity.class, open);
        waitFor(() -> texts(info).contains("订单编号：" + id));
        assertShows(texts(info), "服务已完成", "深层补水护理", "订单价格：￥198", "王丽", "顾客", phone,
                "北京市朝阳区建国路1号 1-101", "再次预约", "评价本次服务", "提交评论");
        info.findViewById(R.id.tv_late).performClick();
        // Two rows down picks 30-40分钟.
        pick(2);
        ((EditText) info.findViewById(R.id.et_comment)).setText("很满意");
        info.findViewById(R.id.btn_add_comment).performClick();
        waitForToast("评论成功");
        assertShows(texts(info), "订单评论", "1 分", "好评", "迟到30-40分钟", "很满意");
        info.findViewById(R.id.btn_again).performClick();
        assertStarted(ProductInfoActivity.class, "pdid", "12");

        // Reopening with the same intent shows the comment read-only.
        final com.rennenix.rennenix.activity.old.OrderInfoActivity again = start(com.rennenix.rennenix.activity.old.OrderInfoActivity.class, open);
        waitFor(() -> texts(again).contains("很满意"));
        assertShows(texts(again), "迟到30-40分钟");
        assertFalse(texts(again).contains("提交评论"));
    }

    @Test
    public void orderListShowsEachStateAndLoadsTheNextPage() throws Exception {
        String phone = newUser();
        // Nine plain orders and then two more make eleven, one more than a page of ten.
        for (int i = 0; i < 9; i++) {
            order(phone, "12", false);
        }
        server.advanceClock(11);
        String home = order(phone, "12", false);
        // Switches this order to pay after the service.
        call(1, "/user/order/payHome2", params("payorder_id", home), BaseResp.class);
        String done = order(phone, "12", false);
        server.payOrder(done);
        server.finishService(done);

        OrderAndPackagesAct act = start(OrderAndPackagesAct.class, null);
        final View orders = act.getSupportFragmentManager().getFragments().get(0).getView();
        final LoadMoreExpandListView list = (LoadMoreExpandListView) orders.findViewById(R.id.pullToRefreshListView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        list.setSelection(0);
        settle();
        String[] statuses = {"已完成", "服务后付款", "已取消"};
        int[] colors = {0xffc92d5f, 0xff333333, 0xff999999};
        // Group 0 is the finished order, group 1 the pay-after-service one and group 2 one of the
        // nine cancelled ones, so the newest orders come first.
        for (int g = 2; g >= 0; g--) {
            // Scrolls the first child of group g to the top, so getChildAt(0) is that group's row.
            list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)));
            settle();
            TextView status = (TextView) list.getChildAt(0).findViewById(R.id.tv_status);
            assertEquals(statuses[g], status.getText().toString());
            assertEquals(colors[g], status.getCurrentTextColor());
            // Only the pay-after-service order still offers 去支付.
            assertEquals(g == 1, texts(list.getChildAt(0)).contains("去支付"));
        }
        shown(orders, R.id.btn_pay).performClick();
        // Paying a pay-after-service order passes wait_pay_status 1.
        assertStarted(PayTypeActivity.class, "orderId", home, "wait_pay_status", "1");

        // Reports the last item as visible and then an idle scroll state, which is what makes the
        // list load the next page.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 11);

        // After the last page, setting the adapter again lets the end of the list load again.
        final ExpandableListAdapter shown = list.getExpandableListAdapter();
        list.setAdapter(shown);
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The wait reads the adapter captured before setAdapter, so it checks that same object's
        // group count.
        waitFor(() -> shown.getGroupCount() == 12);
    }

    @Test
    public void commentRulesAndAPackagesComment() throws Exception {
        String phone = newUser();
        String id = order(phone, "12", false);
        server.payOrder(id);
        final OrderCommentAct early = start(OrderCommentAct.class, new Intent().putExtra("pay_order_id", id).putExtra("is_comment", "1"));
        // An empty comment is refused with a toast before anything is sent.
        early.findViewById(R.id.btn_add_comment).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        early.findViewById(R.id.tv_late).performClick();
        settle();
        // Cancelling the picker keeps on-time selected and the late label unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(early.findViewById(R.id.tv_ontime).isSelected());
        assertEquals("不准时", ((TextView) early.findViewById(R.id.tv_late)).getText().toString());
        EditText note = (EditText) early.findViewById(R.id.et_comment);
        // A 150-character string of 好, built from a zeroed char array; the field keeps only 140
        // characters.
        note.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals(140, note.length());
        note.setText("还没做完");
        early.findViewById(R.id.btn_add_comment).performClick();
        // The server refuses a comment before the service is finished, so the submit button stays.
        waitForToast("服务完成后才能评论");
        assertTrue(early.findViewById(R.id.btn_add_comment).isShown());

        final String pkg = order(phone, "18", false);
        server.payOrder(pkg);
        server.finishService(pkg);
        final PackagesInfoAct act = start(PackagesInfoAct.class, new Intent().putExtra("oid", pkg));
        waitFor(() -> texts(act).contains("第1次"));
        act.findViewById(R.id.btn_comment).performClick();
        Intent open = nextStarted();
        // A package is commented under its K-prefixed order number.
        assertEquals("K" + pkg.substring(1), open.getStringExtra("pay_order_id"));
        // Sending the same comment twice: the first is accepted and the second is refused as
        // already commented.
        for (String answer : new String[]{"评论成功", "该订单已评论"}) {
            OrderCommentAct form = start(OrderCommentAct.class, open);
            ((EditText) form.findViewById(R.id.et_comment)).setText("套餐不错");
            form.findViewById(R.id.btn_add_comment).performClick();
            waitForToast(answer);
        }
        final PackagesInfoAct commented = start(PackagesInfoAct.class, new Intent().putExtra("oid", pkg));
        waitFor(() -> texts(commented).contains("查看评论"));
        commented.findViewById(R.id.btn_comment).performClick();
        final OrderCommentAct read = (OrderCommentAct) followStarted();
        waitFor(() -> texts(read).contains("套餐不错"));
        // The saved package comment shows with on-time, since the late picker was never used.
        assertShows(texts(read), "1 分", "好评", "准时");
    }

    @Test
    public void packageOffersPayUntilPaidAndNoBookingOnceUsedUp() throws Exception {
        String phone = newUser();
        final String pkg = order(phone, "18", false);
        final PackagesInfoAct unpaid = start(PackagesInfoAct.class, new Intent().putExtra("oid", pkg));
        waitFor(() -> texts(unpaid).contains("第1次  (共5次)"));
        // An unpaid package offers no comment button.
        assertFalse(unpaid.findViewById(R.id.btn_comment).isShown());
        unpaid.findViewById(R.id.btn_pay).performClick();
        assertStarted(PayTypeActivity.class, "orderId", pkg, "wait_pay_status", "0", "pay_home_switch", "1");

        server.payOrder(pkg);
        server.finishService(pkg);
        // Books and finishes sessions 2 to 5 under the package, using up all five.
        for (int i = 2; i <= 5; i++) {
            book("/user/order/addSonOrder", params("pdid", "18", "bid", "5", "btime", btime(), "aid", aid(phone),
                    "city_code", "110", "pay_order_id", pkg));
            server.finishService(pkg);
        }
        final PackagesInfoAct used = start(PackagesInfoAct.class, new Intent().putExtra("oid", pkg));
        waitFor(() -> texts(used).contains("第5次  (共5次)"));
        assertShows(texts(used), "服务已完成", "评价");
        // With every session used, the pay button is gone.
        assertFalse(used.findViewById(R.id.btn_pay).isShown());

        // P0 names no order, so the screen shows 订单不存在.
        start(PackagesInfoAct.class, new Intent().putExtra("oid", "P0"));
        waitForToast("订单不存在");
    }
}
