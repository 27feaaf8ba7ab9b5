/*
 * Checks the in-app web view and the app's deep links with Robolectric. The first test waits for
 * the home list to load so the session cookie is stored in prefs. It then opens the service
 * agreement from settings and checks the page, JavaScript, the user agent suffix, the cookies
 * given to CookieManager and the title taken from the page. The second test resolves each rennenix
 * link to its activity through the package manager. It then opens the product, beautician, coupon
 * and order screens from links and checks what they show.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.widget.LoadMoreListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages with the session cookies, and the deep links the screens read. */
public class WebPageTest extends AppTestBase {

    /**
     * Reads the action bar title of any screen that has tv_actionbar_title.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    @Test
    public void agreementOpensInTheWebViewWithTheSession() throws Exception {
        // The home screen's requests give the app its session.
        MainActivity main = start(MainActivity.class, null);
        final LoadMoreListView list = (LoadMoreListView) main.findViewById(R.id.pullToRefreshListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ten list items mean the home requests have returned, and with them the session.
                return list.getAdapter().getCount() >= 10;
            }
        });
        // The session is stored under cookie in prefs; empty means none yet.
        String session = PrefsUtil.getString(main, "cookie", "");
        assertTrue(session.length() > 0);

        SettingActivity setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.tv_service_protocol).performClick();
        Activity page = followStarted();
        assertTrue(page instanceof GlobalWebViewActivity);
        // Idling lets the page's setup, including the URL load, run before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://www.app.example/app/all/agreement.html", web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Rennenix/1.0.0 (android)"));
        // The cookies for the app's domain hold the chosen city and a PHPSESSID equal to the
        // stored session.
        String cookies = CookieManager.getInstance().getCookie(".rennenix.com");
        assertTrue(cookies, cookies.contains("city=110_北京") && cookies.contains("PHPSESSID=" + session));

        // The page's title becomes the screen's title.
        web.getWebChromeClient().onReceivedTitle(webView, "用户服务协议");
        assertEquals("用户服务协议", title(page));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Each pair holds a link and the activity whose intent filter must resolve it.
        String[][] links = {
                {"rennenix://product?pdid=12", ProductInfoActivity.class.getName()},
                {"rennenix://beautician?bid=5", BeauticianDesActivity.class.getName()},
                {"rennenix://coupon?coupon_id=GIFT50", AddCouponActivity.class.getName()},
                {"rennenix://order?payOrderId=1", com.rennenix.rennenix.activity.old.OrderInfoActivity.class.getName()},
        };
        for (String[] link : links) {
            ResolveInfo info = pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])), 0);
            // A link that resolves to nothing compares as null, and the message names the failing
            // link.
            assertEquals(link[0], link[1], info == null ? null : info.activityInfo.name);
        }

        // Each screen reads its id from the link's query, here pdid 12 and bid 5.
        final Activity product = start(ProductInfoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(links[0][0])));
        final Activity beautician = start(BeauticianDesActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(links[1][0])));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(product).contains("深层补水护理") && texts(beautician).contains("王丽");
            }
        });
        // Opened from a link, the beautician page hides its booking bar.
        assertTrue(texts(beautician), !beautician.findViewById(R.id.rl_book).isShown());
        Activity coupon = start(AddCouponActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(links[2][0])));
        // The coupon_id from the link fills the code field.
        assertEquals("GIFT50", ((TextView) coupon.findViewById(R.id.et_number)).getText().toString());

        // A new user's order gives a real id, so the order screen opened from its link has server
        // data to load.
        final String id = OrdersTest.order(OrdersTest.newUser(), "12", false);
        final Activity order = start(com.rennenix.rennenix.activity.old.OrderInfoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://order?payOrderId=" + id)));
        waitFor(() -> texts(order).contains("订单编号：" + id));
    }
}
