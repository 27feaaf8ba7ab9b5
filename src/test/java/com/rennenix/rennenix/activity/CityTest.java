/*
 * Checks how the home screen compares the device location with served cities, and how
 * SwitchCityAct switches or just picks a city. openHomeAt sets a location through PhoneApp, starts
 * MainActivity and waits until the product list is filled and a cached citylist file exists. tip()
 * reads the location tip only while it is visible. The switch test checks that the new city's code
 * and name persist in preferences and in AppController.lastCity and carry into a fresh home
 * screen. The pick test collects bus Intents in a static list through a listener that is
 * unregistered in finally.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenix.host.PhoneApp;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The located city against the served ones, and switching the service city. */
public class CityTest extends AppTestBase {

    /**
     * openHomeAt replaces this on every call, and the helpers always read the latest home screen.
     */
    private MainActivity main;

    /** Moves the phone, opens the home screen and waits for the city list and that many products. */
    private void openHomeAt(Double lat, Double lon, final int products) throws Exception {
        PhoneApp.setLocation(RuntimeEnvironment.getApplication(), lat, lon);
        main = start(MainActivity.class, null);
        waitForProducts(products);
    }

    private void waitForProducts(final int products) throws Exception {
        final LoadMoreListView list = (LoadMoreListView) main.findViewById(R.id.pullToRefreshListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter counts one header and the footers besides the products. With ten
                // products, one header and one footer, the count is 12. The citylist file check
                // waits for the city list as well.
                return list.getHeaderViewsCount() == 1
                        && list.getAdapter().getCount() - 1 - list.getFooterViewsCount() == products
                        && new File(main.getFilesDir(), "citylist").exists();
            }
        });
    }

    private String tip() {
        View tip = main.findViewById(R.id.ll_tip);
        // Returns an empty string while the tip is hidden, so asserts can compare it to "".
        return tip.getVisibility() == View.VISIBLE ? ((TextView) main.findViewById(R.id.tv_tip)).getText().toString() : "";
    }

    private static String cityOf(ListView list, int position) {
        return ((com.rennenix.rennenix.model.CityModel) list.getAdapter().getItem(position)).city_name;
    }

    private static void tapCity(Activity switchCity, String name) {
        ListView list = (ListView) switchCity.findViewById(R.id.lv_city);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(cityOf(list, i))) {
                // No row view is passed; the position doubles as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails loudly when the city is missing rather than doing nothing.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void switchesToTheLocatedCity() throws Exception {
        // The located city differs from the current Beijing one, which has ten products.
        openHomeAt(31.2304, 121.4737, 10);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip().contains("请将城市切换到上海");
            }
        });
        main.findViewById(R.id.iv_close).performClick();
        assertEquals("", tip());

        main.findViewById(R.id.action_bar_tv_left).performClick();
        Activity switchCity = followStarted();
        assertTrue(switchCity instanceof SwitchCityAct);
        String rows = texts(switchCity);
        // Rows appear joined by newlines in exactly this order.
        assertTrue(rows, rows.contains("北京\n上海\n杭州\n广州\n深圳"));
        tapCity(switchCity, "深圳");
        assertTrue(switchCity.isFinishing());
        // The tip still names the located city, because switching by hand does not change the
        // location.
        assertTrue(tip(), tip().contains("请将城市切换到上海"));

        // Shenzhen offers two products.
        waitForProducts(2);
        String screen = texts(main);
        assertTrue(screen, screen.contains("深圳") && screen.contains("睡眠舒压头疗") && !screen.contains("肩颈舒缓按摩"));
        assertEquals("4403", PrefsUtil.getString(main, "last_city_code", null));
        assertEquals("深圳", AppController.lastCity);

        // Later requests carry the new city: a new home screen lists Shenzhen's products too.
        openHomeAt(31.2304, 121.4737, 2);
        assertTrue(texts(main).contains("睡眠舒压头疗"));
    }

    /**
     * The list is static so that the static listener can reach it. It is cleared before each use.
     */
    private static final List<Intent> picked = new ArrayList<Intent>();

    public static class PickListener {
        @Subscribe
        public void onReceiveIntent(Intent intent) {
            picked.add(intent);
        }
    }

    @Test
    public void locationTipsAndPickMode() throws Exception {
        // With no cached list the bundled one shows; picking a city for an address posts
        // action_pick_city, not a switch.
        PickListener listener = new PickListener();
        AppController.getBus().register(listener);
        try {
            picked.clear();
            // The "pick" type makes the screen post the choice instead of switching city.
            Activity pick = start(SwitchCityAct.class, new Intent(RuntimeEnvironment.getApplication(), SwitchCityAct.class).putExtra("type", "pick"));
            assertTrue(texts(pick).contains("北京\n上海\n杭州\n广州\n深圳"));
            tapCity(pick, "杭州");
            assertEquals(1, picked.size());
            assertEquals("action_pick_city", picked.get(0).getAction());
            assertEquals("3301", picked.get(0).getStringExtra("code"));
            // Picking leaves the current city at Beijing.
            assertEquals("北京", AppController.lastCity);
        } finally {
            AppController.getBus().unregister(listener);
        }
        // Nanjing is no served city: tip 1.
        openHomeAt(32.0603, 118.7969, 10);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip().contains("您当前位置是南京,不在我们的服务范围哦");
            }
        });
        // Beijing, as chosen: no tip.
        openHomeAt(39.9042, 116.4074, 10);
        assertEquals("", tip());
        // No location: the city falls back to Beijing.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "last_city", "上海");
        openHomeAt(null, null, 10);
        assertEquals("", tip());
        assertEquals("北京", ((TextView) main.findViewById(R.id.action_bar_tv_left)).getText().toString());
        // The fallback city's code is saved as well.
        assertEquals("110", PrefsUtil.getString(main, "last_city_code", null));
    }
}
