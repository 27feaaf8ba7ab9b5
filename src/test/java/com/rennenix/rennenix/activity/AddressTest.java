/*
 * Drives the address screens end to end against the stub server. Helpers log in, add addresses
 * through CreateAndModifyAddrActivity, choose a city in SwitchCityAct and a place in
 * BDLocationResultActivity, and hand a finished screen's result back to its caller by hand. Each
 * test logs in with its own phone number, so the address counts it waits for cover only what it
 * added itself. Booking intents carry a ProductHeaderModel of products. The tests check which
 * cities each product may be booked in, what reaches the next screen, and the order in which the
 * forms validate their fields.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CityModel;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's service addresses, adding one with the map search, picking one for a booking. */
public class AddressTest extends AppTestBase {

    /**
     * Works for any TextView-derived field. An id of another view type throws ClassCastException.
     */
    private static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds and resumes the screen an intent names, so the intent must be explicit. The unchecked
     * cast lets callers assign the result straight to the screen's type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private static void deliver(Activity parent, Intent request, Activity child) {
        // The request must be the intent the parent started, since the shadow uses it to find the
        // request code that onActivityResult gets.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pickCity(Activity form, String name) throws Exception {
        form.findViewById(R.id.tv_city_show).performClick();
        Intent intent = nextStarted();
        // Fails unless the form opened the city list in its picking mode.
        assertEquals("pick", intent.getStringExtra("type"));
        SwitchCityAct cities = open(intent);
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // Every row whose city name matches is clicked. The view argument is null, so the click
        // handler must not need it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CityModel) list.getAdapter().getItem(i)).city_name)) {
                list.performItemClick(null, i, 0);
            }
        }
        // A name with no row leaves the list open and fails here.
        assertTrue(cities.isFinishing());
    }

    /** Opens the map search from viewId, types keyword, then picks the first place found or keeps the typed text. */
    private static Intent pickPlace(Activity form, int viewId, String keyword, boolean row) throws Exception {
        form.findViewById(viewId).performClick();
        // nextStarted consumes the started intent, and it is kept because deliver needs it as the
        // request key.
        Intent request = nextStarted();
        BDLocationResultActivity map = open(request);
        fill(map, R.id.et_key_location, keyword);
        final ListView places = (ListView) map.findViewById(R.id.mlistview);
        // Typing the keyword starts the search; results arrive from the stub server through the
        // main looper.
        waitFor(() -> places.getAdapter().getCount() > 0);
        // With row set, the first hit is chosen; otherwise tv_ok returns the typed text, as the
        // map search test shows.
        if (row) {
            places.performItemClick(null, 0, 0);
        } else {
            map.findViewById(R.id.tv_ok).performClick();
        }
        deliver(form, request, map);
        // Callers read k_choice, k_lat and k_lon from this intent.
        return shadowOf(map).getResultIntent();
    }

    private static void addAddress(String city, String address, String num, boolean isDefault) throws Exception {
        // A null intent opens the form in new-address mode. A null city keeps the form's default
        // city, Beijing in these tests.
        CreateAndModifyAddrActivity form = start(CreateAndModifyAddrActivity.class, null);
        if (city != null) {
            pickCity(form, city);
        }
        fill(form, R.id.et_name, "李娜");
        fill(form, R.id.et_phone, "13911112222");
        fill(form, R.id.tv_address, address);
        fill(form, R.id.et_address_num, num);
        ((Switch) form.findViewById(R.id.sw_default)).setChecked(isDefault);
        // The action bar's right item saves. The screen finishes only once the save has gone
        // through.
        form.findViewById(R.id.action_bar_tvitem_right).performClick();
        waitFor(form::isFinishing);
    }

    /** The extras ProductInfoActivity sends for a booking: the products in the header model. */
    private static Intent booking(Class<?> screen, String... pdids) {
        ProductHeaderModel header = new ProductHeaderModel();
        for (String pdid : pdids) {
            // One product per pdid, with a price of 100 and a st_price of 200.
            ProductTagModel.Rst.Data.MPList.PList p = new ProductTagModel.Rst.Data.MPList.PList();
            p.pdid = pdid;
            p.pd_name = "项目" + pdid;
            p.pd_price = "100";
            p.pd_st_price = "200";
            p.belong_tid = "0";
            header.plists.add(p);
        }
        // The order id is "P" plus the first pdid; for pdids "21" this gives "P21".
        Intent intent = new Intent(AppController.getInstance(), screen).putExtra("hmodel", header).putExtra("pay_order_id", "P" + pdids[0]);
        // Only the address list gets action_addr=1, which opens it in booking mode with
        // ll_pick_time shown.
        return screen == MyAddressListActivity.class ? intent.putExtra("action_addr", 1) : intent;
    }

    private static MyAddressListActivity addressList(Intent intent, final int count) throws Exception {
        final MyAddressListActivity list = start(MyAddressListActivity.class, intent);
        // Waiting for the refresh to end keeps an early count from matching. A list holding more
        // addresses than count times out.
        waitFor(() -> !list.refreshLayout.isRefreshing() && list.addressAdapter.getCount() == count);
        return list;
    }

    private static String row(MyAddressListActivity list, int i) {
        // Builds the row from the adapter directly. A trailing " *" marks a visible default icon,
        // e.g. "国贸大厦门牌号:1-101 *".
        View row = list.addressAdapter.getView(i, null, list.listView);
        return text(row, R.id.tv_address_des) + (row.findViewById(R.id.iv_address_default).getVisibility() == View.VISIBLE ? " *" : "");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void longPress(MyAddressListActivity list, int position) {
        // Calls the long-click listener directly with a null view. position is a list position,
        // not an adapter index.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, position, 0);
    }

    private static ProductHeaderModel header(Intent intent) {
        return (ProductHeaderModel) intent.getSerializableExtra("hmodel");
    }

    @Test
    public void managesAddressesFromProfile() throws Exception {
        login("13960000001");
        addAddress(null, "国贸大厦", "1-101", false);
        ProfileActivity profile = start(ProfileActivity.class, null);
        profile.findViewById(R.id.tv_address_man).performClick();
        final MyAddressListActivity list = (MyAddressListActivity) followStarted();
        waitFor(() -> list.addressAdapter.getCount() == 1);
        String screen = texts(list);
        assertTrue(screen, screen.contains("选择地址") && screen.contains("新增") && screen.contains("注：长按地址，可以删除地址！"));
        assertTrue(screen, screen.contains("李娜") && screen.contains("13911112222"));
        // The address was added with the default switch off, yet as the only one it carries the
        // default mark.
        assertEquals("国贸大厦门牌号:1-101 *", row(list, 0));

        // List position 1 is adapter row 0; list positions run one ahead of adapter indexes.
        longPress(list, 1);
        assertTrue(dialogTexts(), dialogTexts().contains("确定删除"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("删除成功");
        assertEquals(0, list.addressAdapter.getCount());
        // The empty-state text shows only after a refresh.
        list.onRefresh();
        waitFor(() -> texts(list).contains("暂无数据"));
    }

    @Test
    public void addsAnAddressWithCityAndMapSearch() throws Exception {
        login("13960000002");
        // A new user starts with no addresses.
        final MyAddressListActivity list = addressList(null, 0);
        assertTrue(texts(list).contains("暂无数据"));
        list.findViewById(R.id.action_bar_tvitem_right).performClick();
        Intent add = nextStarted();
        CreateAndModifyAddrActivity form = open(add);
        assertTrue(texts(form).contains("新增地址"));
        // A new form starts in Beijing.
        assertEquals("北京", text(form, R.id.tv_city_show));
        fill(form, R.id.et_name, "王芳");
        fill(form, R.id.et_phone, "13922223333");
        fill(form, R.id.tv_address, "国贸大厦");
        fill(form, R.id.et_address_num, "9-909");

        // Changing the city clears the address and door number typed before.
        pickCity(form, "上海");
        assertEquals("上海", text(form, R.id.tv_city_show));
        assertEquals("", text(form, R.id.tv_address));
        assertEquals("", text(form, R.id.et_address_num));

        Intent place = pickPlace(form, R.id.rl_area, "广场", true);
        assertEquals("港汇恒隆广场", text(form, R.id.tv_address));
        // A picked row sets k_choice and brings that place's coordinates.
        assertTrue(place.getBooleanExtra("k_choice", false));
        assertEquals(31.1963, place.getDoubleExtra("k_lat", 0), 1e-6);
        assertEquals(121.4378, place.getDoubleExtra("k_lon", 0), 1e-6);

        fill(form, R.id.et_address_num, "5-501");
        form.findViewById(R.id.action_bar_tvitem_right).performClick();
        waitFor(form::isFinishing);
        // The list reloads only after it receives the form's result.
        deliver(list, add, form);
        waitFor(() -> list.addressAdapter.getCount() == 1);
        assertTrue(texts(list).contains("王芳"));
        assertEquals("港汇恒隆广场门牌号:5-501 *", row(list, 0));
        // This is the Shanghai code; the Beijing address in the next test reports "110".
        assertEquals("310", ((MyAddressModel.Rst.Address) list.addressAdapter.getItem(0)).citycode);
    }

    @Test
    public void picksTheAddressForABooking() throws Exception {
        login("13960000003");
        addAddress(null, "国贸大厦", "1-101", true);
        addAddress("上海", "静安寺", "2-202", false);
        // Adds the default Beijing address first and then Shanghai, and the list keeps that order.
        MyAddressListActivity pick = addressList(booking(MyAddressListActivity.class, "21"), 2);
        assertEquals("国贸大厦门牌号:1-101 *", row(pick, 0));
        assertEquals("静安寺门牌号:2-202", row(pick, 1));
        assertTrue(pick.findViewById(R.id.ll_pick_time).isShown());

        // ll_pick_b goes on to the beautician list with the default address's aid and city code.
        pick.findViewById(R.id.ll_pick_b).performClick();
        Intent next = nextStarted();
        assertEquals(BeauticianListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P21", next.getStringExtra("pay_order_id"));
        assertEquals(((MyAddressModel.Rst.Address) pick.addressAdapter.getItem(0)).aid, header(next).getAid());
        assertEquals("110", header(next).city_code);

        // Product 21 is sold in Beijing only: a Shanghai address is refused.
        pick.listView.performItemClick(null, 2, 0);
        // List position 2 is adapter row 1, which now carries the default mark.
        assertEquals("静安寺门牌号:2-202 *", row(pick, 1));
        pick.findViewById(R.id.ll_pick_time).performClick();
        waitFor(() -> dialogTexts().contains("该项目仅适用于北京,请修改地址"));
        // The refusal starts no screen.
        assertEquals(null, nextStarted());

        // Product 12 is sold in Shanghai too.
        pick = addressList(booking(MyAddressListActivity.class, "12"), 2);
        // Product 12 allows Shanghai, so the same pick now goes on to quick reserve.
        pick.listView.performItemClick(null, 2, 0);
        pick.findViewById(R.id.ll_pick_time).performClick();
        final Intent[] reserve = new Intent[1];
        // nextStarted pops the intent, so the one-element array keeps it; a lambda can only assign
        // through an effectively final reference.
        waitFor(() -> (reserve[0] = nextStarted()) != null);
        assertEquals(QuickReserveAct.class.getName(), reserve[0].getComponent().getClassName());
        assertEquals(((MyAddressModel.Rst.Address) pick.addressAdapter.getItem(1)).aid, header(reserve[0]).getAid());
        assertEquals("310", header(reserve[0]).city_code);
    }

    @Test
    public void firstBookingFillsServiceInfo() throws Exception {
        login("13960000004");
        // This form's booking intent carries no action_addr.
        final FillingServiceInfoActivity info = start(FillingServiceInfoActivity.class, booking(FillingServiceInfoActivity.class, "15"));
        String screen = texts(info);
        assertTrue(screen, screen.contains("填写服务信息") && screen.contains("项目15") && screen.contains("北京"));
        fill(info, R.id.et_uname, "赵敏");
        fill(info, R.id.et_phone, "13933334444");
        pickCity(info, "深圳");
        // false keeps the typed keyword as the address.
        pickPlace(info, R.id.tv_address_show, "万象城", false);
        assertEquals("万象城", text(info, R.id.tv_address_show));
        fill(info, R.id.et_ucode, "6-606");
        // Product 15 is not sold in Shenzhen.
        info.findViewById(R.id.ll_pick_b).performClick();
        // The city is checked on submit, and the screen stays open.
        waitForToast("您选择的城市无法提供该服务，如有疑问请拨打客服电话进行咨询！");
        assertFalse(info.isFinishing());

        // Switching the city clears the address again.
        pickCity(info, "广州");
        assertEquals("", text(info, R.id.tv_address_show));
        pickPlace(info, R.id.tv_address_show, "广州塔", true);
        fill(info, R.id.et_ucode, "6-606");
        info.findViewById(R.id.ll_pick_b).performClick();
        waitFor(info::isFinishing);
        Intent next = nextStarted();
        assertEquals(BeauticianListActivity.class.getName(), next.getComponent().getClassName());
        // The form sends action 1 with the order id and the new address's city code.
        assertEquals(1, next.getIntExtra("action", -1));
        assertEquals("P15", next.getStringExtra("pay_order_id"));
        assertEquals("4401", header(next).city_code);
        assertNotNull(header(next).getAid());

        // The form also saved the address as this user's only address, marked default.
        MyAddressListActivity list = addressList(null, 1);
        assertEquals("广州塔门牌号:6-606 *", row(list, 0));
        assertEquals(header(next).getAid(), ((MyAddressModel.Rst.Address) list.addressAdapter.getItem(0)).aid);
    }

    @Test
    public void editsAnAddressInPlace() throws Exception {
        login("13960000007");
        addAddress(null, "国贸大厦", "1-101", true);
        // flag 1 with the saved address opens the form in edit mode.
        MyAddressModel.Rst.Address saved = (MyAddressModel.Rst.Address) addressList(null, 1).addressAdapter.getItem(0);
        CreateAndModifyAddrActivity form = start(CreateAndModifyAddrActivity.class, new Intent(AppController.getInstance(),
                CreateAndModifyAddrActivity.class).putExtra("address", saved).putExtra("flag", 1));
        assertTrue(texts(form).contains("修改地址"));
        assertEquals("1-101", text(form, R.id.et_address_num));
        fill(form, R.id.et_address_num, "2-202");
        form.findViewById(R.id.action_bar_tvitem_right).performClick();
        waitFor(form::isFinishing);
        MyAddressListActivity list = addressList(null, 1);
        assertEquals("国贸大厦门牌号:2-202 *", row(list, 0));
        // The same aid shows the address was changed, not added.
        assertEquals(saved.aid, ((MyAddressModel.Rst.Address) list.addressAdapter.getItem(0)).aid);
    }

    @Test
    public void aBookingWithoutProductsInAnotherCityAsksTheServer() throws Exception {
        login("13960000008");
        addAddress("上海", "静安寺", "2-202", true);
        // A header with no products, in list booking mode.
        Intent none = new Intent(AppController.getInstance(), MyAddressListActivity.class)
                .putExtra("hmodel", new ProductHeaderModel()).putExtra("action_addr", 1);
        addressList(none, 1).findViewById(R.id.ll_pick_b).performClick();
        // The list's pick sends the request and shows the failure toast.
        waitForToast("操作失败，请重试");

        FillingServiceInfoActivity info = start(FillingServiceInfoActivity.class, none);
        fill(info, R.id.et_uname, "赵敏");
        fill(info, R.id.et_phone, "13933334444");
        pickCity(info, "上海");
        fill(info, R.id.tv_address_show, "静安寺");
        fill(info, R.id.et_ucode, "3-303");
        info.findViewById(R.id.ll_pick_b).performClick();
        // The form refuses before sending when no product is chosen.
        waitForToast("请选择服务项目");
    }

    @Test
    public void formsCheckTheirFieldsInOrder() throws Exception {
        // Empties the last city so the forms start without one; checkInOrder then expects the city
        // complaint last.
        AppController.lastCityCode = "";
        CreateAndModifyAddrActivity form = start(CreateAndModifyAddrActivity.class, null);
        checkInOrder(form, form.findViewById(R.id.action_bar_tvitem_right), R.id.et_name, "名字不能为空",
                R.id.et_phone, "手机号不能为空", R.id.tv_address, "地址不能为空", R.id.et_address_num, "门牌号不能为空");
        FillingServiceInfoActivity info = start(FillingServiceInfoActivity.class, booking(FillingServiceInfoActivity.class, "12", "31"));
        // The service-info form has no time pick.
        assertFalse(info.findViewById(R.id.ll_pick_time).isShown());
        // Products without a discount: the header adds both prices.
        assertEquals("200", text(info, R.id.tv_price_total));
        checkInOrder(info, info.findViewById(R.id.ll_pick_b), R.id.et_uname, "姓名不能为空",
                R.id.et_phone, "手机号不能为空", R.id.tv_address_show, "地址不能为空", R.id.et_ucode, "门牌号不能为空");
    }

    /**
     * Each press must toast the complaint for the first field still empty, and filling that field
     * with "x" moves on. Example: the first press gives "名字不能为空"; after the name is filled,
     * "手机号不能为空". A phone of "x" passes, so the format is not checked before the city.
     */
    private static void checkInOrder(Activity a, View submit, Object... fieldThenToast) {
        for (int i = 0; i < fieldThenToast.length; i += 2) {
            submit.performClick();
            assertEquals(fieldThenToast[i + 1], ShadowToast.getTextOfLatestToast());
            fill(a, (Integer) fieldThenToast[i], "x");
        }
        submit.performClick();
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapSearchDefaultsToBeijingAndOkReturnsTheTypedTextAtTheTopHit() throws Exception {
        // An empty k_address opens the search with no text.
        BDLocationResultActivity map = start(BDLocationResultActivity.class, new Intent().putExtra("k_address", ""));
        final ListView places = (ListView) map.findViewById(R.id.mlistview);
        fill(map, R.id.et_key_location, "不存在的地方");
        // A single looper pass is enough to show that an unknown place finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, places.getAdapter().getCount());
        // No city: Beijing's places.
        fill(map, R.id.et_key_location, "广场");
        waitFor(() -> places.getAdapter().getCount() > 0);
        // "中关村广场" is a Beijing place, used when no city is given.
        assertTrue(texts(map), texts(map).contains("中关村广场"));
        map.findViewById(R.id.tv_ok).performClick();
        Intent typed = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("广场", typed.getStringExtra("k_address"));
        // tv_ok returns the typed text, not a picked row, and still carries the top hit's
        // latitude.
        assertFalse(typed.getBooleanExtra("k_choice", true));
        assertEquals(39.9837, typed.getDoubleExtra("k_lat", 0), 1e-6);
    }

    @Test
    public void addressListNeedsAPickLoadsTheNextPageAndKeepsARefusedDelete() throws Exception {
        login("13960000005");
        // With no addresses, picking fails locally with a toast.
        MyAddressListActivity pick = addressList(booking(MyAddressListActivity.class, "12"), 0);
        pick.findViewById(R.id.ll_pick_b).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i <= 11; i++) {
            addAddress(null, "地址" + i, "门" + i, false);
        }
        // Eleven addresses but ten shown: the first page holds ten.
        final MyAddressListActivity list = addressList(null, 10);
        // Reports the last row as visible and the scroll as stopped, which makes the list load its
        // next page.
        list.listView.onScroll(list.listView, 0, 11, 11);
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.addressAdapter.getCount() == 11);

        // The session now belongs to another user, so the server refuses the delete and the list
        // keeps all eleven.
        login("13960000006");
        longPress(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("删除失败");
        assertEquals(11, list.addressAdapter.getCount());
    }
}
