package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel$Rst$Data$MPList$PList;
import com.rennenix.rennenix.util.PrefsUtil;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the order, payment and share screens: a fresh user logged in through LoginAct with a
 * Beijing address, the booking header that the beautician screens hand to OrderPaymentActivity, and
 * every screen started here destroyed after the test (the app's bus outlives a test).
 */
public abstract class PaymentFlowBase extends AppTestBase {

    private static int users;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onReceiveIntent(Intent intent) {
            events.add(intent.getAction());
        }
    };

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        try {
            AppController.getBus().unregister(listener);
        } catch (IllegalArgumentException notRegistered) {
        }
    }

    void listenToBus() {
        AppController.getBus().register(listener);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        controllers.add(c);
        return c.setup().get();
    }

    /** The screen the app started last, started the way Android would. */
    Activity follow() throws Exception {
        Intent next = nextStarted();
        if (next == null) {
            fail("no screen was started");
        }
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** A new phone number, logged in through LoginAct with the code the SMS stand-in sent. */
    static String newPhone() {
        return String.format("1398%07d", (System.nanoTime() / 1000 + ++users) % 10000000);
    }

    void login(final String phone) throws Exception {
        final LoginAct login = open(LoginAct.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_getcaptcha).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(phone) != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((EditText) login.findViewById(R.id.et_captcha)).setText(server.lastCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_signup_next).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Calls the stub server with the app's session cookie (set-up and checks only). */
    static JsonObject call(String method, String path, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example" + path
                + ("GET".equals(method) ? "?" + query : "")).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", "PHPSESSID=" + PrefsUtil.getString(RuntimeEnvironment.getApplication(), "cookie", ""));
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    static ProductTagModel$Rst$Data$MPList$PList product(String pdid, String name, String price) {
        ProductTagModel$Rst$Data$MPList$PList p = new ProductTagModel$Rst$Data$MPList$PList();
        p.pdid = pdid;
        p.pd_name = name;
        p.pd_price = price;
        return p;
    }

    /**
     * The header BeauticianListActivity sends: products 12 and add-on 31, beautician 6 at the first
     * free slot of a day two weeks ahead, at a new Haidian address of the logged-in user.
     */
    ProductHeaderModel booking() throws Exception {
        String aid = call("POST", "/user/address/addaddress", "u_name=%E5%BC%A0%E4%B8%89&u_phone=13800000000"
                + "&u_address=%E5%8C%97%E4%BA%AC%E5%B8%82%E6%B5%B7%E6%B7%80%E5%8C%BA%E4%B8%AD%E5%85%B3%E6%9D%911%E5%8F%B7"
                + "&u_addrnum=101&city_code=110").getAsJsonObject("rst").get("aid").getAsString();
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 12 * 86400000L));
        JsonObject slots = call("GET", "/user/beautician/booktime", "pdid=12,31&bid=6&btime=" + day)
                .getAsJsonObject("rst").getAsJsonObject("data").getAsJsonObject(day);
        ProductHeaderModel header = new ProductHeaderModel();
        for (Map.Entry<String, com.google.gson.JsonElement> slot : slots.entrySet()) {
            if (slot.getValue().getAsString().equals("0")) {
                header.setBtime(day + slot.getKey().replace(":", ""));
                break;
            }
        }
        header.setBid("6");
        header.setAid(aid);
        header.city_code = "110";
        header.plists.add(product("12", "深层补水护理", "198"));
        header.plists.add(product("31", "眼部精华护理", "98"));
        return header;
    }

    OrderPaymentActivity confirmOrder(ProductHeaderModel header) throws Exception {
        final OrderPaymentActivity confirm = open(OrderPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class).putExtra("hmodel", header));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(confirm, R.id.tv_pay).length() > 0;
            }
        });
        return confirm;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A logged-in new user's order, created on the confirm screen; returns PayTypeActivity's Intent. */
    Intent placeOrder() throws Exception {
        login(newPhone());
        OrderPaymentActivity confirm = confirmOrder(booking());
        confirm.findViewById(R.id.btn_subscribe).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return nextStarted();
    }
}
