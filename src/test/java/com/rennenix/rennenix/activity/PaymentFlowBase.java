/*
 * Runs the order-and-payment screens under Robolectric and prepares their data by calling the HTTP
 * server directly with the session cookie the app saved. booking() adds an address, then walks
 * back from 13 days ahead until it finds a free slot for beautician 6, and fills a
 * ProductHeaderModel with it. confirmOrder() opens the confirm screen with that header, and
 * placeOrder() chains a new login, booking, confirm and the subscribe click. Bus events reach the
 * events list only after listenToBus() registers the listener. The @After hook resets the static
 * PayTask and WXAPIFactory settings between tests.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.util.PrefsUtil;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Helpers for the order, payment and share screens: a new user logged in through LoginAct, the
 * booking header the beautician screens hand to OrderPaymentActivity.
 */
public abstract class PaymentFlowBase extends AppTestBase {

    /**
     * Added into newPhone's seed so that two calls in the same microsecond still differ; it is
     * static, so it keeps rising across tests in the same JVM.
     */
    private static int users;
    /**
     * Actions of each Intent posted on the app bus, in arrival order, once listenToBus has run;
     * each test instance has its own list.
     */
    final List<String> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onReceiveIntent(Intent intent) {
            events.add(intent.getAction());
        }
    };

    /** Also puts the payment stand-ins back to unpaid, and the phone back to no WeChat. */
    @After
    public void unpaid() {
        // All three settings are static, so without this reset one test's payment answer or
        // installed flag would carry into the next test.
        PayTask.setAnswer(null);
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.setPayAnswer(com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    /**
     * Must run before the action that posts, because events posted earlier are not recorded;
     * nothing here unregisters the listener.
     */
    void listenToBus() {
        AppController.getBus().register(listener);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so the returned screen
        // already has its views laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the app started last, started the way Android would. */
    Activity follow() throws Exception {
        // Builds the class named in the started intent's component and hands it that same intent,
        // so the extras arrive as the app set them.
        Intent next = nextStarted();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static String newPhone() {
        // Prefix 1398 plus seven zero-padded digits from (microseconds + counter) mod 10^7; a
        // remainder of 42 gives 13980000042, so the result is always 11 digits.
        return String.format("1398%07d", (System.nanoTime() / 1000 + ++users) % 10000000);
    }


    /** Calls the stub server in the app's session (set-up and checks only). */
    static JsonObject call(String method, String path, String query) throws Exception {
        // Only GET puts the query on the URL; POST writes it as the body below, and any other
        // method sends it nowhere.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example" + path
                + ("GET".equals(method) ? "?" + query : "")).openConnection();
        c.setRequestMethod(method);
        // Sends the cookie the app stored in prefs, so the server sees the same session as the
        // logged-in user; it is empty when nobody has logged in.
        c.setRequestProperty("Cookie", "PHPSESSID=" + PrefsUtil.getString(RuntimeEnvironment.getApplication(), "cookie", ""));
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            // setDoOutput has to come before getOutputStream, or the body cannot be written.
            c.getOutputStream().write(query.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token, and only the
            // "rst" object of the reply is returned, so callers read fields beneath it.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("rst");
        }
    }

    static ProductTagModel.Rst.Data.MPList.PList product(String pdid, String name, String price) {
        ProductTagModel.Rst.Data.MPList.PList p = new ProductTagModel.Rst.Data.MPList.PList();
        p.pdid = pdid;
        p.pd_name = name;
        p.pd_price = price;
        return p;
    }

    /** What BeauticianListActivity sends: products 12 + 31, beautician 6 at the latest free day's first free time, a new address. */
    ProductHeaderModel booking() throws Exception {
        // The address is created in the current session, so this has to run after login; its aid
        // is then attached to the header.
        String aid = call("POST", "/user/address/addaddress", "u_name=Zhang&u_phone=13800000000&u_addrnum=101&city_code=110"
                + "&u_address=" + URLEncoder.encode("北京市海淀区中关村1号", "UTF-8")).get("aid").getAsString();
        ProductHeaderModel header = new ProductHeaderModel();
        // d runs 13, 12, 11 and so on, and each pass formats now + d × 86400000 ms as yyyyMMdd;
        // the loop stops once a free time has been set.
        for (int d = 13; header.getBtime() == null; d--) {
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + d * 86400000L));
            for (Map.Entry<String, JsonElement> slot : call("GET", "/user/beautician/booktime", "pdid=12,31&bid=6&btime=" + day)
                    .getAsJsonObject("data").getAsJsonObject(day).entrySet()) {
                // A slot whose value is "0" counts as free. The null check keeps the first free
                // slot, because the loop still visits the remaining slots; a key like 09:30
                // becomes 0930 after the day.
                if (header.getBtime() == null && slot.getValue().getAsString().equals("0")) {
                    header.setBtime(day + slot.getKey().replace(":", ""));
                }
            }
        }
        header.setBid("6");
        header.setAid(aid);
        // Same city code as the address created above.
        header.city_code = "110";
        // Products 12 and 31 are the ones the booktime query named in its pdid list.
        header.plists.add(product("12", "深层补水护理", "198"));
        header.plists.add(product("31", "眼部精华护理", "98"));
        return header;
    }

    OrderPaymentActivity confirmOrder(ProductHeaderModel header) throws Exception {
        OrderPaymentActivity confirm = open(OrderPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class).putExtra("hmodel", header));
        // tv_pay stays empty until the screen's load returns, so the wait means the confirm screen
        // is ready for a click.
        waitFor(() -> text(confirm, R.id.tv_pay).length() > 0);
        return confirm;
    }

    static String text(Activity activity, int id) {
        // The view with this id has to be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A new user's order placed on the confirm screen; returns the Intent that opens PayTypeActivity. */
    Intent placeOrder() throws Exception {
        // Each call logs in a fresh phone number, so the new address and order belong only to this
        // test's user.
        login(newPhone());
        OrderPaymentActivity confirm = confirmOrder(booking());
        confirm.findViewById(R.id.btn_subscribe).performClick();
        // The confirm screen finishes after it submits; waiting for that first makes sure the next
        // screen's intent has already been started.
        waitFor(confirm::isFinishing);
        return nextStarted();
    }
}
