/*
 * Tests the add-on picker that the product page opens for product 12, on a 1000dp-tall screen so
 * that all three groups are laid out as list children. It reuses ProductInfoTest's static helpers
 * and adds loaded(), which waits for the refresh to stop and idles 100 ms, and header(), which
 * reads the selected product names with the total and saving. A tap on a group toggles that
 * group's product into the selection, the wheel behind "more" swaps which product a group adds,
 * and the next button goes through login, then to the fill-in or address-list screen depending on
 * whether the user has an address.
 */
package com.rennenix.rennenix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.wheel.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.rennenix.rennenix.activity.ProductInfoTest.addAddress;
import static com.rennenix.rennenix.activity.ProductInfoTest.assertShows;
import static com.rennenix.rennenix.activity.ProductInfoTest.open;
import static com.rennenix.rennenix.activity.ProductInfoTest.stalled;
import static com.rennenix.rennenix.activity.ProductInfoTest.viewTexts;
import static com.rennenix.rennenix.activity.ProductInfoTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add-on products picked for product 12 on "推荐项目", then "下一步". A phone tall enough for all groups. */
@Config(qualifiers = "h1000dp")
public class ProductTagTest extends AppTestBase {

    /** The screen as the product page starts it for product 12. */
    private static ProductTagActivity openTags() {
        // The extras match those ProductInfoTest checks on the product page's subscribe intent.
        return open(ProductTagActivity.class, new Intent().putExtra("pdid", "12").putExtra("pdname", "深层补水护理")
                .putExtra("pdprice", "198").putExtra("pdstprice", "398"));
    }

    private static ProductTagActivity loaded(ProductTagActivity tags) throws Exception {
        waitFor(() -> !tags.swipeRefresh.isRefreshing());
        // The extra idle lets the list finish laying out its rows after the refresh ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return tags;
    }

    private static ListView list(ProductTagActivity tags) {
        return (ListView) tags.findViewById(R.id.pullToRefreshListView);
    }

    private static void tapGroup(ProductTagActivity tags, int group) {
        // Offset by the header count, so group 0 is the first group row.
        list(tags).performItemClick(null, list(tags).getHeaderViewsCount() + group, 0);
    }

    /** The header's product names, then "total/saving" as the bottom bar shows them. */
    private static String header(ProductTagActivity tags) {
        String screen = texts(tags);
        // Keeps the screen text up to the total label, which holds the header's product names,
        // then appends the two bottom-bar numbers joined by "/".
        return screen.substring(0, screen.indexOf("合计：￥"))
                + ((TextView) tags.findViewById(R.id.tv_total_price)).getText() + "/"
                + ((TextView) tags.findViewById(R.id.tv_diff_price)).getText();
    }

    @Test
    public void groupsAddTheirProductAndTheWheelSwapsIt() throws Exception {
        ProductTagActivity tags = loaded(openTags());
        assertShows(tags, "推荐项目", "其他人还选择了：", "眼部护理\n眼部精华护理\n￥98\n优惠：\n20\n更多选择",
                "手部护理\n手部滋养护理\n￥58\n优惠：\n10", "肩颈放松\n肩颈放松\n￥88\n优惠：\n20");
        // With no add-ons the total is the base price, 198, and the saving is 0.
        assertEquals("深层补水护理\n198/0", header(tags));

        tapGroup(tags, 0);
        tapGroup(tags, 1);
        // The two picked products add 98 + 58 to the base 198, which makes 354; their savings of
        // 20 + 10 = 30 bring the total down to 324.
        assertEquals("深层补水护理\n眼部精华护理\n手部滋养护理\n324/30", header(tags));

        // The first data row is the eye-care group, whose "more" opens the wheel.
        View row = list(tags).getChildAt(list(tags).getHeaderViewsCount());
        row.findViewById(R.id.ll_more).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        String picker = viewTexts(wheel.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(picker, picker.contains("眼部护理全部产品") && picker.contains("眼部精华护理\n￥98\n20\n眼膜急救\n￥68\n10"));
        ((WheelView) wheel.findViewById(R.id.firstWheelView)).setCurrentItem(1);
        wheel.findViewById(R.id.btnOk).performClick();
        assertFalse(wheel.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertShows(tags, "眼部护理\n眼膜急救\n￥68");
        // The swapped product moves to the end of the names: 198 + 58 + 68 = 324, with savings of
        // 10 + 10 = 20, gives 304.
        assertEquals("深层补水护理\n手部滋养护理\n眼膜急救\n304/20", header(tags));

        // Tapping both groups again removes both products, so the selection falls back to the base
        // product alone.
        tapGroup(tags, 0);
        tapGroup(tags, 1);
        assertEquals("深层补水护理\n198/0", header(tags));
    }

    @Test
    public void nextLogsInFirstThenGoesByAddressCount() throws Exception {
        ProductTagActivity tags = loaded(openTags());
        tapGroup(tags, 1);
        tags.findViewById(R.id.btn_next).performClick();
        Intent login = waitStarted();
        // The login intent carries the name of the screen that asked, and after login the flow
        // carries on to the next screen without a second click.
        assertEquals("ProductTagActivity", login.getStringExtra("tag"));
        logIn((LoginAct) open(LoginAct.class, login), "13950000002");

        Intent fill = waitStarted();
        assertEquals(FillingServiceInfoActivity.class.getName(), fill.getComponent().getClassName());
        // pdids joins the base product and the picked group's product with a comma: 12 and 33.
        assertEquals("12,33", ((ProductHeaderModel) fill.getSerializableExtra("hmodel")).getPdids());

        addAddress();
        tags = loaded(openTags());
        tags.findViewById(R.id.btn_next).performClick();
        Intent pick = waitStarted();
        assertEquals(MyAddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("action_addr", 0));
        // The freshly opened screen starts with no add-ons, so only 12 is sent.
        assertEquals("12", ((ProductHeaderModel) pick.getSerializableExtra("hmodel")).getPdids());
        AppController.getBus().post(new Intent("action_add_order_success"));
        assertTrue(tags.isFinishing());
    }

    @Test
    public void failedLoadToastsAndRetriesFromTheEmptyState() throws Exception {
        ProductTagActivity[] tags = new ProductTagActivity[1];
        stalled(() -> {
            tags[0] = openTags();
            try {
                waitForToast("网络有问题，请稍后再试");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertShows(tags[0], "网络有问题，请稍后再试");
        tags[0].findViewById(R.id.view_empty).performClick();
        // Here a tap on the empty view reloads the groups; waiting for it to hide before reading
        // means the reload has begun.
        waitFor(() -> !tags[0].findViewById(R.id.view_empty).isShown());
        assertShows(loaded(tags[0]), "眼部护理", "手部护理", "肩颈放松");
    }
}
