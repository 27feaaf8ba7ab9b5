/*
 * Drives the quick-reserve screen with Robolectric and the booking test server. A signed-in user
 * with an address opens it for product 12, moves the day wheel, picks a slot and goes on to
 * payment. The first test checks the refusals without a usable slot and the btime and bid handed
 * to OrderPaymentActivity. It also checks that a recycled grid row is cleared. The second test
 * seeds an order that makes beautician 7 busy, then checks that the server assigns beautician 5
 * and that beautician 7's own grid marks the clashing slots.
 */
package com.rennenix.rennenix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BTimeModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick reserve picks a day and a time; the server names the beautician. */
public class QuickReserveTest extends BookingTestBase {

    @Test
    public void picksDayAndTimeThenGoesToPayment() throws Exception {
        login("13970000002");
        String aid = address("13970000002", "北京市朝阳区光华路2号");
        final QuickReserveAct quick = start(QuickReserveAct.class, intent(QuickReserveAct.class, header(aid, "12"), null));
        final GridView grid = (GridView) quick.findViewById(R.id.gv_btime);
        // Slots load asynchronously, so the test waits for a non-empty adapter before reading the
        // screen or looking up slots.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        shows(texts(quick), "快速预约", " (今天)");

        quick.findViewById(R.id.rl_pick_day).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(), dialogTexts().contains("选择日期"));
        assertTrue(dialogTexts(), dialogTexts().contains(" (明天)"));
        // Drag the wheel up by one row: the next day stands in the middle.
        WheelView wheel = (WheelView) picker.findViewById(R.id.firstWheelView);
        // Idling lays out the dialog's wheel; before that its rows have no height and row would be
        // zero.
        shadowOf(Looper.getMainLooper()).idle();
        // One child's height serves as the row pitch. Dragging from y = 3*row to 2*row moves the
        // content up one row, so the wheel settles on item 1, the day after today.
        int row = wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        assertEquals(1, wheel.getCurrentItem());
        // Confirming writes the chosen day into selectedDateView, whose first ten characters are a
        // dashed date used for btime below.
        picker.findViewById(R.id.btnOk).performClick();
        String day = quick.selectedDateView.getText().toString();
        assertTrue(day, day.endsWith(" (明天)"));

        // With no slot picked, the next step only shows this toast.
        quick.findViewById(R.id.btn_nextstep).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertion read a new toast rather than the one just shown.
        ShadowToast.reset();
        // A full (满) slot cannot be picked, so the same refusal comes back.
        grid.performItemClick(null, slot(grid, "满"), 0);
        quick.findViewById(R.id.btn_nextstep).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

        int free = slot(grid, "可约");
        grid.performItemClick(null, free, 0);
        // Tapping the picked time again keeps it picked.
        grid.performItemClick(null, free, 0);
        // isselected is read from the model behind the grid, not from the row view.
        assertTrue(at(grid, "可约").isselected);
        quick.findViewById(R.id.btn_nextstep).performClick();
        // The bid arrives with the server's reply to the next step, so the test waits for it
        // before reading the started intent.
        waitFor(() -> quick.headerModel.getBid() != null);
        Intent pay = nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        ProductHeaderModel header = (ProductHeaderModel) pay.getSerializableExtra("hmodel");
        // Worked example: a b_time starting 14:30 gives 1430, and a day text starting yyyy-MM-dd
        // gives yyyyMMdd, so btime is yyyyMMddHHmm.
        String time = at(grid, "可约").b_time.substring(0, 5).replace(":", "");
        assertEquals(day.substring(0, 10).replace("-", "") + time, header.getBtime());
        // The server may name beautician 5 or beautician 7; this test accepts either.
        assertTrue(header.getBid(), header.getBid().equals("5") || header.getBid().equals("7"));

        // A row drawn for a time and then reused for an empty slot shows no time.
        View reused = grid.getAdapter().getView(free, null, grid);
        quick.timeAdapter.setItems(Collections.singletonList(new BTimeModel("", "1")), 1);
        grid.getAdapter().getView(0, reused, grid);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aBookedTimeIsTakenForItsBeautician() throws Exception {
        login("13970000004");
        String aid = address("13970000004", "北京市朝阳区工体路4号");
        // Books beautician 7 for product 12 at day(6) followed by 1700, the same date-plus-HHmm
        // shape as btime.
        order(aid, "12", "7", day(6) + "1700");

        // 张敏 (7) scores best but is booked at 17:00 in six days: the server names 王丽 (5).
        final QuickReserveAct quick = start(QuickReserveAct.class, intent(QuickReserveAct.class, header(aid, "12"), null));
        final GridView grid = (GridView) quick.findViewById(R.id.gv_btime);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // Calling the listener directly selects the day six ahead without the wheel gesture.
        new DateSelectListener(quick).onSelected(6);
        // 17:00 still shows as bookable on the quick grid, because the server can give it to
        // another beautician.
        grid.performItemClick(null, slot(grid, "17:00,可约"), 0);
        quick.findViewById(R.id.btn_nextstep).performClick();
        waitFor(() -> quick.headerModel.getBid() != null);
        assertEquals("5", quick.headerModel.getBid());

        // 张敏's own grid for that day shows the hour taken (and 16:30, whose hour would overlap it).
        BTimeChoiceActivity choice = TimeChoiceTest.open("12", "7", null);
        ((ViewGroup) choice.tabStrip.getChildAt(0)).getChildAt(6).performClick();
        GridView times = TimeChoiceTest.grid(choice);
        // A b_status of "1" marks a slot taken and "0" marks it free. 16:00 stays free because its
        // hour ends exactly when the order begins.
        assertEquals("1", at(times, "17:00").b_status);
        assertEquals("1", at(times, "16:30").b_status);
        assertEquals("0", at(times, "16:00").b_status);
    }
}
