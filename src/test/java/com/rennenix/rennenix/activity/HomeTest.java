/*
 * Drives MainActivity's home list under Robolectric against the shared test server from
 * AppTestBase. openHome starts the activity and blocks until the list has its single banner header
 * and a first page of rows. scrollToEnd fakes reaching the bottom so the list asks for the next
 * page, and products counts rows without header and footer. The banner tests advance the main
 * looper clock so the banner's timed loop moves its pager, and tapBanner clicks whichever page
 * sits at the pager's scroll offset. The failing-request test stops the shared server and restarts
 * it in a finally block, so later tests still find one running.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.widget.BannerView;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.WebImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen lists the server's products page by page, with looping banners. */
public class HomeTest extends AppTestBase {

    private MainActivity main;
    private LoadMoreListView list;

    /**
     * The adapter count includes the header row, so this wait alone does not prove ten products;
     * the first test checks products() separately.
     */
    private void openHome() throws Exception {
        main = start(MainActivity.class, null);
        list = (LoadMoreListView) main.findViewById(R.id.pullToRefreshListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() >= 10;
            }
        });
    }

    private void scrollToEnd() {
        // Reports every row as visible (first 0, visible and total both equal the count), so the
        // last row counts as shown, then sends the idle state a finished scroll would send.
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private int products() {
        // The list's adapter count includes header and footer views, so they are taken off: 1
        // banner header + 10 products + 1 footer gives 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsProductsPageByPageAndOpensOne() throws Exception {
        openHome();
        String screen = texts(main);
        assertTrue(screen, screen.contains("悦颜到家"));
        assertTrue(screen, screen.contains("北京"));
        assertTrue(screen, screen.contains("店价：￥"));
        assertTrue(screen, screen.contains("分钟"));
        assertEquals(10, products());

        scrollToEnd();
        // The second page adds two products, bringing the total from 10 to 12.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return products() == 12;
            }
        });
        // A further scroll to the end, given a second of looper time, must leave the count at 12:
        // no further rows arrive.
        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, products());

        // Position getHeaderViewsCount() is the first product row, just after the banner header;
        // its product id is expected in the started intent.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent product = nextStarted();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("12", product.getStringExtra("pdid"));
    }

    @Test
    public void pullToRefreshReloadsFirstPage() throws Exception {
        openHome();
        scrollToEnd();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return products() == 12;
            }
        });
        // The home screen's first fragment is the HomeFragment; refreshing it must drop the second
        // page and go back to 10 products.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        ((com.rennenix.rennenix.fragment.HomeFragment) home).onSwipeRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return products() == 10;
            }
        });
    }

    @Test
    public void bannersLoopAndOpenTheirTarget() throws Exception {
        openHome();
        BannerView banner = (BannerView) list.findViewById(R.id.banner_view);
        final ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_pager);
        // Brings the banner header into view and lets layout run for 100 ms before the starting
        // page is read.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int first = pager.getCurrentItem();
        // Just over two seconds of looper time is enough for the loop to have moved the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotEquals(first, pager.getCurrentItem());

        // The server's first two banners: a web page, then a product link.
        banner.stopLoop();
        // The loop was stopped first so the pager cannot move between selecting a page and tapping
        // it.
        tapBanner(pager, 0);
        Intent web = nextStarted();
        assertEquals(GlobalWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/activity/summer", web.getStringExtra(GlobalWebViewActivity.urlExtraKey));
        tapBanner(pager, 1);
        // A product banner starts an intent carrying the app's own product URI as its data rather
        // than naming an activity class.
        assertEquals("rennenix://product?pdid=12", nextStarted().getDataString());
    }

    @Test
    public void bannerLoopGoesOnAfterACancelledTouchAndOverANewBannerCount() throws Exception {
        // Hangzhou has two banners, Beijing three.
        AppController.lastCityCode = "3301";
        // The city is set both in the static field and in stored preferences before MainActivity
        // starts, so its first banner request is for the two-banner city.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "last_city_code", "3301");
        main = start(MainActivity.class, null);
        list = (LoadMoreListView) main.findViewById(R.id.pullToRefreshListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getHeaderViewsCount() == 1;
            }
        });
        BannerView banner = (BannerView) list.findViewById(R.id.banner_view);
        final ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // A touch that goes down and is then cancelled, with no up event; the pager must still
        // advance afterwards, so the loop has resumed.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        int first = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotEquals(first, pager.getCurrentItem());

        // A city switch posted on the bus makes the home screen load the three-banner city's
        // banners.
        AppController.getBus().post(new Intent("action_switch_city").putExtra("name", "北京").putExtra("code", "110"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 3;
            }
        });
        Set<Integer> shown = new HashSet<>();
        // Four loop steps over three banners: if the loop still wrapped at the old count of two,
        // only two positions could appear and the set would hold 2, not 3.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            shown.add(pager.getCurrentItem());
        }
        assertEquals(3, shown.size());
    }

    /** Shows the banner page at position and taps it. */
    private static void tapBanner(ViewPager pager, int position) {
        // Jumps without smooth scrolling, then gives layout 100 ms to place the pages.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children too; the visible one is the page
            // whose left edge equals the pager's scroll offset.
            if (page instanceof WebImageView && page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        openHome();
        // Each back press is a down/up pair; the first press only shows the exit hint toast and
        // leaves the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneIconCallsService() throws Exception {
        openHome();
        main.findViewById(R.id.action_bar_ivitem_right).performClick();
        // The right action-bar icon opens a dialog showing the service phone text.
        assertTrue(dialogTexts(), dialogTexts().contains("客服电话"));
    }

    @Test
    public void failedRequestToastsItsError() throws Exception {
        server.stop();
        // The finally block starts a server again even if the toast never comes, since the
        // following tests rely on one.
        try {
            main = start(MainActivity.class, null);
            waitForToast("网络有问题，请稍后再试");
        } finally {
            server = null;
            startServer();
        }
    }
}
