/*
 * Exercises the beautician selection list for a header of products and an address. row() looks
 * beauticians up by bid because their order follows scores. The tests cover the out-of-area cover
 * and its dialogs, opening a profile by item click, and booking a time that is then forwarded to
 * payment. They also book into an already paid package, passed as the pay_order_id extra, both
 * from the list and through quick reserve, and check that three screens each toast a server
 * refusal. Every time pick is simulated by feeding a result back with receiveResult after the
 * subscribe click has started BTimeChoiceActivity.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BeauticianListModel;
import com.rennenix.rennenix.model.ProductHeaderModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The beauticians for the products and address, and booking one of them. */
public class BeauticianListTest extends BookingTestBase {

    /** The position of the beautician's row (the order follows the scores, which comments change). */
    private int row(BeauticianListActivity list, String bid) {
        // This is a linear scan over the loaded rows. -1 means the bid is not there yet, and the
        // package test waits on exactly that.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (bid.equals(((BeauticianListModel.Rst.Model) list.adapter.getItem(i)).bid)) {
                return i;
            }
        }
        return -1;
    }

    private View view(BeauticianListActivity list, int i) {
        // A null convertView inflates a fresh row on each call, so no row state carries over
        // between lookups.
        return list.adapter.getView(i, null, list.listView);
    }

    @Test
    public void listsBeauticiansAndBooksANewOrder() throws Exception {
        login("13970000001");
        String aid = address("13970000001", "北京市朝阳区建国路1号");
        final BeauticianListActivity list = start(BeauticianListActivity.class,
                intent(BeauticianListActivity.class, header(aid, "12"), null));
        // Product 12 at this Beijing address yields three beauticians.
        waitFor(() -> list.adapter.getCount() == 3);
        String screen = texts(list);
        shows(screen, "选择美容师", "王丽", "手法好", "从业多年，擅长面部护理与按摩");

        // 李娜 serves 海淀区 and 西城区 only: her row is covered and answers with the service-area dialog.
        View out = view(list, 2);
        // The out-of-area beautician, bid 6, sits in the last row.
        assertEquals(2, row(list, "6"));
        assertEquals(View.VISIBLE, out.findViewById(R.id.v_cover).getVisibility());
        out.findViewById(R.id.btn_subscribe).performClick();
        shows(dialogTexts(), "该美容师不在您的服务区", "拨打电话");
        // Cancelling the first dialog leads to a second one that shows the customer-service phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        shows(dialogTexts(), "客服电话");
        list.listView.performItemClick(out, 2, 0);
        // An item click on a covered row starts nothing, so nextStarted returns null.
        assertTrue(nextStarted() == null);

        // The position is looked up again because row order depends on scores rather than on bid.
        list.listView.performItemClick(view(list, row(list, "5")), row(list, "5"), 0);
        Intent des = nextStarted();
        assertEquals(BeauticianDesActivity.class.getName(), des.getComponent().getClassName());
        assertEquals("5", ((ProductHeaderModel) des.getSerializableExtra("model")).getBid());

        view(list, row(list, "7")).findViewById(R.id.btn_subscribe).performClick();
        Intent time = nextStarted();
        assertEquals(BTimeChoiceActivity.class.getName(), time.getComponent().getClassName());
        assertEquals("7", time.getStringExtra("mbid"));
        // Started from the list, the time screen gets a 14-entry timelist, unlike the three
        // entries the profile test passes in.
        assertEquals(14, ((ArrayList<?>) time.getSerializableExtra("timelist")).size());

        shadowOf(list).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("f_btime", "202601020930"));
        Intent pay = nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        ProductHeaderModel header = (ProductHeaderModel) pay.getSerializableExtra("hmodel");
        // All three fields are joined for one assert. For example, bid 7, time 202601020930 and
        // the saved aid give "7 202601020930 " plus the aid.
        assertEquals("7 202601020930 " + aid, header.getBid() + " " + header.getBtime() + " " + header.getAid());
    }

    @Test
    public void bookingIntoAPaidPackageAddsASession() throws Exception {
        login("13970000003");
        String aid = address("13970000003", "北京市东城区东单3号");
        // A paid order for product 18 with beautician 5 is the package that the list receives as
        // pay_order_id.
        String order = order(aid, "18", "5", day(12) + "1630");
        server.payOrder(order);
        final BeauticianListActivity list = start(BeauticianListActivity.class,
                intent(BeauticianListActivity.class, header(aid, "18"), order));
        waitFor(() -> row(list, "5") >= 0);
        view(list, row(list, "5")).findViewById(R.id.btn_subscribe).performClick();
        Intent time = nextStarted();
        Intent picked = new Intent().putExtra("f_btime", day(11) + "1700");

        // The first session is not done yet.
        shadowOf(list).receiveResult(time, Activity.RESULT_OK, picked);
        waitForToast("上次预约的服务尚未完成");
        assertFalse(list.isFinishing());

        // With the session finished, the same pick books: success toast, package info opened with
        // the order id, list finishing.
        server.finishService(order);
        shadowOf(list).receiveResult(time, Activity.RESULT_OK, picked);
        waitForToast("预约成功");
        Intent info = nextStarted();
        assertEquals(PackagesInfoAct.class.getName(), info.getComponent().getClassName());
        assertEquals(order, info.getStringExtra("oid"));
        assertTrue(list.isFinishing());

        // The same through quick reserve: the server picks beautician 5, the one serving the package here.
        server.finishService(order);
        final QuickReserveAct quick = start(QuickReserveAct.class, intent(QuickReserveAct.class, header(aid, "18"), order));
        final GridView grid = (GridView) quick.findViewById(R.id.gv_btime);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // Selects the third entry of the date row.
        new DateSelectListener(quick).onSelected(2);
        // slot returns the first cell whose time, label or status matches; here the status
        // matches.
        grid.performItemClick(null, slot(grid, "可约"), 0);
        // Clears earlier toasts so that the wait below cannot match the previous success toast.
        ShadowToast.reset();
        quick.findViewById(R.id.btn_nextstep).performClick();
        waitForToast("预约成功");
        // Quick reserve had no bid, so the bid in its header must have come from the server's
        // pick.
        assertEquals("5", quick.headerModel.getBid());
        assertEquals(order, nextStarted().getStringExtra("oid"));
        assertTrue(quick.isFinishing());
    }

    @Test
    public void serverRefusalsAreToasted() throws Exception {
        // Product 40 is off sale: the list, the day grid and quick reserve each show the server's reason.
        start(BeauticianListActivity.class, intent(BeauticianListActivity.class, header("1", "40"), null));
        waitForToast("该项目已下架");
        // Each reset keeps the next wait from matching the toast of the screen before it.
        ShadowToast.reset();
        // Opens the day grid for the off-sale product 40 with beautician 5.
        TimeChoiceTest.open("40", "5", null);
        waitForToast("该项目已下架");
        ShadowToast.reset();
        start(QuickReserveAct.class, intent(QuickReserveAct.class, header("1", "40"), null));
        waitForToast("该项目已下架");
    }
}
