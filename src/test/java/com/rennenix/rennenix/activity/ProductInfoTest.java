/*
 * Tests the product detail screen under Robolectric, reached from a home list row, from a pdid
 * extra or from a view intent, along with its step strip, share panel and subscribe routing.
 * Static helpers open activities, poll for the next started intent, gather screen or popup texts,
 * add an address through the app's own request queue, and run code while https traffic goes to a
 * socket that never replies; ProductTagTest imports several of them. loaded() waits until the
 * pull-to-refresh indicator stops, and every test calls it before reading the screen. The @After
 * hook clears WXAPIFactory's installed flag.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.Request;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductInfoModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.AppController;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's details from a home row or a deep link, its share panel, and where "立即预约" leads. */
public class ProductInfoTest extends AppTestBase {

    /** The phone has no WeChat again after each test. */
    @After
    public void noWeChat() {
        // The flag is static, so without this reset a test that turns it on would leave it on for
        // later tests.
        WXAPIFactory.setWXAppInstalled(false);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Static here so that ProductTagTest can import it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the app started last, started as Android would. */
    static Activity follow() throws Exception {
        // Polls instead of reading once, because the screen may start only after an asynchronous
        // response arrives.
        Intent next = waitStarted();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static Intent waitStarted() throws Exception {
        // A one-element array lets the lambda store the intent while the variable stays
        // effectively final; waitFor returns once nextStarted gives something other than null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static void assertShows(Activity a, String... texts) {
        // The screen text is gathered once, and each failure message carries all of it, so a
        // missing string shows what was there instead.
        String screen = texts(a);
        for (String t : texts) {
            assertTrue(t + " in\n" + screen, screen.contains(t));
        }
    }

    /** Gives the signed-in user an address through the app's own request. */
    static void addAddress() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("u_name", "王芳");
        p.put("u_phone", "13900000000");
        p.put("u_address", "北京市朝阳区建国路1号");
        p.put("u_addrnum", "1-101");
        p.put("is_default", "1");
        boolean[] done = new boolean[1];
        // Goes through ApiRequest and the app's queue, so the request carries the app's session.
        // Only the success listener sets done; the error listener is null, so a failed request
        // never sets the flag.
        AppController.getInstance().addToRequestQueue(new ApiRequest<>(Request.Method.POST, "/user/address/addaddress", p,
                BaseResp.class, r -> done[0] = true, null));
        waitFor(() -> done[0]);
    }

    /** Runs the app's requests against a server that takes them and never answers. */
    static void stalled(Runnable during) throws Exception {
        // Port 0 binds any free port. The socket accepts connections but nothing reads or replies,
        // so the app's requests hang until its own timeout fires.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Only the https proxy port is redirected.
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            during.run();
        } finally {
            // Runs even when during throws, so later tests get the working server back;
            // try-with-resources closes the silent socket before this block runs.
            server.useAsProxy();
        }
    }

    private static ProductInfoActivity loaded(ProductInfoActivity info) throws Exception {
        // The indicator stops when the load ends, whether it succeeded or failed.
        waitFor(() -> !info.refreshLayout.isRefreshing());
        return info;
    }

    private ProductInfoActivity openFromHome(int row) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.pullToRefreshListView);
        // A ListView with headers reports a count that includes the header view, so this waits for
        // the header plus at least nine rows.
        waitFor(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() >= 10);
        // Offset by the header count, so row 0 is the first data row.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return loaded((ProductInfoActivity) follow());
    }

    private static ProductInfoActivity openProduct(String pdid) throws Exception {
        return loaded(open(ProductInfoActivity.class, new Intent().putExtra("pdid", pdid)));
    }

    private static String highlighted(TextView link) {
        Spanned text = (Spanned) link.getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // Exactly one step may be highlighted at a time; trim removes the spaces around the step
        // name inside the span.
        assertEquals(1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString().trim();
    }

    @Test
    public void showsProductFromHomeRowWithItsStepsAndOpensAddOns() throws Exception {
        ProductInfoActivity info = openFromHome(0);
        assertShows(info, "项目详情页", "深层补水护理", "补水/保湿", "￥198", "美容店价:￥398", "60分钟",
                "深层补水，改善干燥缺水、肤色暗沉", "所有肤质", "服务步骤（60分钟）", "建议每7-10天一次",
                "服务前请清洁面部生理期、孕期请提前告知美容师", "玻尿酸精华", "补水面膜", "温和洁面，去除油脂与污垢");
        assertFalse(texts(info).contains("活动说明"));

        // The step strip: a tap on a step's span highlights it and scrolls the strip to its card;
        // scrolling the strip by hand highlights the step that comes into view.
        TextView link = info.processLinkView;
        // Steps are joined by " > ", with one space at each end of the text.
        assertEquals(" 清洁 > 去角质 > 精华导入 > 面膜 ", link.getText().toString());
        assertEquals("清洁", highlighted(link));
        // Idling 100 ms lets posted highlight and layout work run before the spans are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Spanned spans = (Spanned) link.getText();
        // Span index 2 is the third step; its click also scrolls the strip so that the third
        // card's left edge is the scroll position.
        spans.getSpans(0, spans.length(), ClickableSpan.class)[2].onClick(link);
        assertEquals("精华导入", highlighted(link));
        assertEquals(info.processContainer.getChildAt(2).getLeft(), info.processScroll.getScrollX());
        info.processScroll.scrollTo(info.processContainer.getChildAt(1).getLeft(), 0);
        // A synthetic ACTION_UP tells the strip that the drag has ended; after 200 ms of idling
        // the highlight follows the card now in view, the second one.
        info.processScroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("去角质", highlighted(link));

        info.findViewById(R.id.btn_subscribe).performClick();
        // Prices reach the product-tag screen as strings, and the store price goes in its own
        // extra.
        Intent tag = nextStarted();
        assertEquals(ProductTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("12", tag.getStringExtra("pdid"));
        assertEquals("深层补水护理", tag.getStringExtra("pdname"));
        assertEquals("198", tag.getStringExtra("pdprice"));
        assertEquals("398", tag.getStringExtra("pdstprice"));
    }

    @Test
    public void productWithoutStepsShowsAnEmptyStepStrip() throws Exception {
        ProductInfoActivity info = openProduct("12");
        // Reads the private productChild by reflection, clears its steps and binds it again, so
        // the empty case is checked on real data: the minutes add up to 0 and the strip text is
        // empty.
        Field field = ProductInfoActivity.class.getDeclaredField("productChild");
        field.setAccessible(true);
        ProductInfoModel.Rst.ProductChild product = (ProductInfoModel.Rst.ProductChild) field.get(info);
        product.pd_process.clear();
        info.bindProduct(product);
        assertEquals("服务步骤（0分钟）", ((TextView) info.findViewById(R.id.tv_service_procedure)).getText().toString());
        assertEquals("", info.processLinkView.getText().toString());
    }

    @Test
    public void deepLinkShowsProductOrOffSaleNotice() throws Exception {
        ProductInfoActivity info = loaded(open(ProductInfoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://product?pdid=15"))));
        assertShows(info, "美白焕肤护理", "活动说明", "1、首次体验赠送美白面膜一片", "2、本月下单立享店价5折");

        ProductInfoActivity gone = loaded(open(ProductInfoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://product?pdid=40"))));
        assertShows(gone, "该项目已下架，点击页面返回");
        // For an off-sale product the share icon is hidden, subscribe starts no screen, and a tap
        // on the empty view closes the screen.
        assertFalse(gone.findViewById(R.id.action_bar_ivitem_right).isShown());
        gone.findViewById(R.id.btn_subscribe).performClick();
        assertNull(nextStarted());
        gone.findViewById(R.id.view_empty).performClick();
        assertTrue(gone.isFinishing());
    }

    private static PopupWindow sharePanel(ProductInfoActivity info) {
        info.findViewById(R.id.action_bar_ivitem_right).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel;
    }

    private static SendMessageToWX.Req shared(ProductInfoActivity info, int row) throws Exception {
        // Holds the previous request and then waits for a different object by reference, so a
        // request left from an earlier share is never returned.
        BaseReq before = WXAPIFactory.lastReq();
        PopupWindow panel = sharePanel(info);
        panel.getContentView().findViewById(row).performClick();
        // The panel has to close on the tap, before the message is sent.
        assertFalse(panel.isShowing());
        waitFor(() -> WXAPIFactory.lastReq() != before);
        return (SendMessageToWX.Req) WXAPIFactory.lastReq();
    }

    @Test
    public void shareIconSendsPageToWeChatCopiesLinkOrCancels() throws Exception {
        ProductInfoActivity info = openProduct("12");
        PopupWindow panel = sharePanel(info);
        String texts = viewTexts(panel.getContentView(), new StringBuilder()).toString();
        // Every TextView in the panel, one per line, in layout order.
        assertEquals("微信好友\n朋友圈\n微博\nQQ空间\n复制链接\n取消\n", texts);
        panel.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(panel.isShowing());

        // The share rows are checked only after WXAPIFactory reports the app as installed.
        WXAPIFactory.setWXAppInstalled(true);
        SendMessageToWX.Req friend = shared(info, R.id.weixin_ly);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("深层补水护理", friend.message.title);
        assertEquals("手机预约 上门美容", friend.message.description);
        assertEquals("http://m.shop.example/p/12", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        // The second row sends to the timeline scene instead of the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared(info, R.id.pengyouquan_ly).scene);

        sharePanel(info).getContentView().findViewById(R.id.ll_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy-link puts on the clipboard the same page address that the webpage object carries.
        assertEquals("http://m.shop.example/p/12", clipboard.getText().toString());
    }

    /** The texts of a view outside the screen's window (a popup, a dialog), one a line. */
    static StringBuilder viewTexts(View view, StringBuilder out) {
        // Depth-first, with a parent's text before its children's; any TextView subclass, such as
        // a Button, counts as well.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void subscribeGoesByLoginAndAddressCount() throws Exception {
        ProductInfoActivity info = openFromHome(1);
        assertShows(info, "美白焕肤护理");
        // Without a user the address list answers 90001, and the home screen opens the login.
        info.findViewById(R.id.btn_subscribe).performClick();
        // follow() builds the login screen the home screen started; logIn signs in a number no
        // other test uses.
        logIn((LoginAct) follow(), "13950000001");

        info.findViewById(R.id.btn_subscribe).performClick();
        Intent fill = waitStarted();
        assertEquals(FillingServiceInfoActivity.class.getName(), fill.getComponent().getClassName());
        ProductHeaderModel hmodel = (ProductHeaderModel) fill.getSerializableExtra("hmodel");
        // No add-ons were picked here, so pdids holds product 15 alone and its belong_tid is "0".
        assertEquals("15", hmodel.getPdids());
        assertEquals("0", hmodel.plists.get(0).belong_tid);
        assertEquals("268", hmodel.plists.get(0).pd_price);
        // An address list answered without its data counts as none.
        new AddressLoadedHandler(info, true).onResponse(new Gson().fromJson("{\"errno\":\"0\",\"rst\":{\"data\":null}}", MyAddressModel.class));
        assertEquals(FillingServiceInfoActivity.class.getName(), waitStarted().getComponent().getClassName());

        // Once the user has one address, subscribe opens the address list in pick mode
        // (action_addr 1) instead of the fill-in screen.
        addAddress();
        info = openProduct("15");
        info.findViewById(R.id.btn_subscribe).performClick();
        Intent pick = waitStarted();
        assertEquals(MyAddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("action_addr", 0));
        assertEquals("15", ((ProductHeaderModel) pick.getSerializableExtra("hmodel")).getPdids());
        // Posting the order-success action on the bus closes the product screen that is still
        // open.
        AppController.getBus().post(new Intent("action_add_order_success"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void failedLoadToastsAndShowsRetryStateThatCloses() throws Exception {
        ProductInfoActivity[] info = new ProductInfoActivity[1];
        // With the load stalled, the app's timeout path raises the toast; the Runnable cannot
        // throw checked exceptions, so waitForToast's failure is rethrown as an AssertionError.
        stalled(() -> {
            info[0] = open(ProductInfoActivity.class, new Intent().putExtra("pdid", "12"));
            try {
                waitForToast("网络有问题，请稍后再试");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The same message also shows in the empty view, and a tap on it closes this screen,
        // whereas ProductTagTest's empty view reloads.
        assertShows(info[0], "网络有问题，请稍后再试");
        info[0].findViewById(R.id.view_empty).performClick();
        assertTrue(info[0].isFinishing());
    }
}
