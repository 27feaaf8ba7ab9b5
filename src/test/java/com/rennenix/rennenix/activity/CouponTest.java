/*
 * Tests the coupon tabs of CouponsActivity and the gift-card redemption screen, seeding server
 * data through invites and logins. tab() switches the ViewPager and finds the page fragment by the
 * tag a FragmentPagerAdapter gives its pages. It then waits until the list shows a coupon or the
 * empty text. texts() and collect() gather the visible TextViews depth first. Picks listens on the
 * Otto bus for the pick-coupon action, which lets tests see whether tapping a row picks a coupon
 * and closes the screen. assertDialog taps add, waits for a dialog and requires it to show only
 * the message and one button.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CouponModel;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons by status, and redeeming a gift-card code. */
public class CouponTest extends AppTestBase {

    /** The coupon tab at position once its first page has loaded. */
    static View tab(CouponsActivity coupons, int position) throws Exception {
        final ViewPager pager = (ViewPager) coupons.findViewById(R.id.pager);
        // Switching without smooth scrolling and then idling the main looper lets the fragment
        // build its view before the lookup.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The page view is fetched once, while the list is looked up again on each poll.
        final View page = coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) page.findViewById(R.id.pullToRefreshListView);
                // getCount includes one row besides the coupons, which the paging test subtracts.
                // So more than one means at least one coupon has loaded.
                return list.getAdapter() != null && (list.getCount() > 1 || texts(page).contains("您还没有美丽券哦"));
            }
        });
        // A second idle lets the rows lay out before their texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views are skipped together with their whole subtree, so hidden empty-state or
        // error texts never leak into the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static class Picks {
        /**
         * Each Picks holds only what arrived while it was registered.
         */
        final List<CouponModel> coupons = new ArrayList<>();

        @Subscribe
        public void onIntent(Intent intent) {
            // Other intents posted on the bus are ignored.
            if ("com.rennenix.rennenix.ACTION_PICK_COUPON".equals(intent.getAction())) {
                coupons.add((CouponModel) intent.getSerializableExtra("coupon"));
            }
        }
    }

    @Test
    public void couponTabsListByStatusAndPickAnUnusedOne() throws Exception {
        // Inviting this user earns a friend coupon shown in the unused tab.
        server.invite("13910000090", "13910000001");
        login("13910000001");
        CouponsActivity coupons = start(CouponsActivity.class, null);
        String screen = texts(coupons);
        assertTrue(screen, screen.contains("我的美丽券"));
        assertTrue(screen, screen.contains("未使用") && screen.contains("已使用") && screen.contains("已过期"));

        String unused = texts(tab(coupons, 0));
        assertTrue(unused, unused.contains("好友礼券") && unused.contains("满200可用") && unused.contains("￥100"));
        assertTrue(unused, unused.contains("编号：C") && unused.contains("有效期至："));
        assertTrue(texts(tab(coupons, 1)).contains("您还没有美丽券哦"));
        // The used and expired tabs are empty for the new user.
        assertTrue(texts(tab(coupons, 2)).contains("您还没有美丽券哦"));

        Picks picks = new Picks();
        AppController.getBus().register(picks);
        try {
            ListView list = (ListView) tab(coupons, 0).findViewById(R.id.pullToRefreshListView);
            // Tapping an unused coupon should post it and close the screen.
            list.performItemClick(null, 0, 0);
        } finally {
            AppController.getBus().unregister(picks);
        }
        assertEquals(1, picks.coupons.size());
        assertEquals("好友礼券", picks.coupons.get(0).name);
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void couponListsPageByTwentyAndOnlyUnusedArePicked() throws Exception {
        for (int i = 10; i <= 30; i++) {
            // Invites 13910000110 through 13910000130: 21 invitees, one coupon each.
            server.invite("13910000004", "139100001" + i);
        }
        login("13910000004");
        CouponsActivity coupons = start(CouponsActivity.class, null);
        final LoadMoreListView list = (LoadMoreListView) tab(coupons, 0).findViewById(R.id.pullToRefreshListView);
        // The first page holds twenty coupons plus the extra row.
        assertEquals(20, list.getCount() - 1);
        // Scrolling to the end and going idle loads the second page, which brings the total to 21.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - 1 == 21;
            }
        });

        // The seed user's 体验券 ran out three days ago.
        login("13800138000");
        coupons = start(CouponsActivity.class, null);
        View expired = tab(coupons, 2);
        String texts = texts(expired);
        assertTrue(texts, texts.contains("体验券") && texts.contains("￥30"));
        Picks picks = new Picks();
        AppController.getBus().register(picks);
        try {
            ((ListView) expired.findViewById(R.id.pullToRefreshListView)).performItemClick(null, 0, 0);
        } finally {
            AppController.getBus().unregister(picks);
        }
        // Tapping an expired coupon posts nothing, and the screen stays open.
        assertTrue(picks.coupons.isEmpty());
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void giftCardFromProfileShowsInMyCoupons() throws Exception {
        login("13910000002");
        ProfileActivity profile = start(ProfileActivity.class, null);
        profile.findViewById(R.id.tv_add_coupon).performClick();
        final AddCouponActivity add = (AddCouponActivity) followStarted();
        assertTrue(texts(add).contains("添加礼品卡"));
        ((EditText) add.findViewById(R.id.et_number)).setText(" gift100 ");
        add.findViewById(R.id.btn_add).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains("添加成功");
            }
        });
        String dialog = dialogTexts();
        assertTrue(dialog, dialog.contains("添加成功，获得100元美丽券") && dialog.contains("取消"));
        // Confirming closes the success dialog and opens the coupon list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity coupons = followStarted();
        String unused = texts(tab((CouponsActivity) coupons, 0));
        assertTrue(unused, unused.contains("尊享礼品卡") && unused.contains("满300可用"));
    }

    @Test
    public void badCodesShowTheServerMessage() throws Exception {
        login("13910000003");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://coupon?coupon_id=OLD20"));
        // The manifest must route the coupon deep link to AddCouponActivity.
        assertEquals(AddCouponActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        AddCouponActivity add = start(AddCouponActivity.class, link);
        EditText number = (EditText) add.findViewById(R.id.et_number);
        // The coupon_id query parameter fills the number field.
        assertEquals("OLD20", number.getText().toString());
        assertDialog(add, "该礼品卡已过期");

        number.setText("  ");
        add.findViewById(R.id.btn_add).performClick();
        // A blank code gets a toast rather than the error dialog.
        waitForToast("礼品卡编号不能为空");

        number.setText("NOPE1");
        assertDialog(add, "礼品卡编号无效，请核对后重新输入");

        number.setText("EYE30");
        add.findViewById(R.id.btn_add).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains("添加成功，获得30元美丽券");
            }
        });
        // Dismisses the success dialog. Adding the same code again must then report it as already
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertDialog(add, "您已经使用过该礼品卡");
    }

    /** Taps add and expects the error dialog: the message and "确定" only. */
    private static void assertDialog(AddCouponActivity add, final String msg) throws Exception {
        add.findViewById(R.id.btn_add).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts().contains(msg);
            }
        });
        // Exact equality means the dialog shows no visible text other than the message and the
        // single button.
        assertEquals(msg + "\n确定\n", dialogTexts());
        // The single button's id is tv_cancel, even though it reads 确定.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
