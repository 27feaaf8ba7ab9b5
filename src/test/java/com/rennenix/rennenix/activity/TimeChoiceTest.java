package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.fragment.BTimeFragment;
import com.rennenix.rennenix.model.BTimeModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: picking a day and a time of a beautician. */
public class TimeChoiceTest extends BookingTestBase {

    static BTimeChoiceActivity open(String pdids, String bid, ArrayList<String> timelist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BTimeChoiceActivity.class)
                .putExtra("pdids", pdids).putExtra("mbid", bid).putExtra("timerange", 14).putExtra("timelist", timelist);
        BTimeChoiceActivity choice = start(BTimeChoiceActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return choice;
    }

    /** The grid of the day on show, once its slots have loaded. */
    static GridView grid(final BTimeChoiceActivity choice) throws Exception {
        final String day = choice.timeRanges[choice.viewPager.getCurrentItem()];
        final GridView[] grid = new GridView[1];
        waitFor(() -> {
            for (Fragment f : choice.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && day.equals(f.getArguments().getString("btime"))
                        && !f.getView().findViewById(R.id.pb_loading).isShown()) {
                    grid[0] = (GridView) f.getView().findViewById(R.id.gv_btime);
                }
            }
            return grid[0] != null && grid[0].getAdapter().getCount() > 0;
        });
        return grid[0];
    }

    /** The first slot at the time, or with the status when time is null. */
    static int slot(GridView grid, String time, String status) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BTimeModel m = (BTimeModel) grid.getAdapter().getItem(i);
            if (time != null ? time.equals(m.b_time) : status.equals(m.b_status)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void picksAFreeTimeOfTheDay() throws Exception {
        ArrayList<String> timelist = new ArrayList<>(Collections.nCopies(14, "0"));
        timelist.set(1, "1");
        BTimeChoiceActivity choice = open("12", "5", timelist);

        // First use: the guide covers the screen until any tap.
        ViewGroup container = (ViewGroup) choice.findViewById(R.id.fl_container);
        assertEquals(5, container.getChildCount());
        container.getChildAt(2).performClick();
        assertEquals(1, container.getChildCount());

        // A tab per day; day 2 is the first after today whose value is "0".
        ViewGroup tabs = (ViewGroup) choice.tabStrip.getChildAt(0);
        assertEquals(14, tabs.getChildCount());
        assertEquals(2, choice.viewPager.getCurrentItem());
        assertTrue(((TextView) tabs.getChildAt(1).findViewById(R.id.tv_title)).getText().toString().startsWith("明天\n("));
        assertEquals("1", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        assertTrue(((TextView) tabs.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("今天"));

        // Day 1: 10:00 is taken by the beautician's seed appointment.
        tabs.getChildAt(1).performClick();
        GridView grid = grid(choice);
        assertEquals(0, grid.getAdapter().getCount() % 5);
        int busy = slot(grid, "10:00", null);
        assertEquals("1", ((BTimeModel) grid.getAdapter().getItem(busy)).b_status);
        TextView cell = (TextView) grid.getAdapter().getView(busy, null, grid).findViewById(R.id.tv_status);
        assertEquals("已预约", cell.getText().toString());

        choice.findViewById(R.id.btn_choice_ok).performClick();
        assertEquals("没有选择时间", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, busy, 0);
        choice.findViewById(R.id.btn_choice_ok).performClick();
        assertFalse(choice.isFinishing());

        int free = slot(grid, null, "0");
        String at = ((BTimeModel) grid.getAdapter().getItem(free)).b_time.replace(":", "");
        cell = (TextView) grid.getAdapter().getView(free, null, grid).findViewById(R.id.tv_status);
        assertEquals("可预约", cell.getText().toString());
        grid.performItemClick(null, free, 0);
        choice.findViewById(R.id.btn_choice_ok).performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(choice.timeRanges[1] + at, shadowOf(choice).getResultIntent().getStringExtra("f_btime"));

        // Later uses show no guide; cancel closes.
        choice = open("12", "5", timelist);
        assertEquals(1, ((ViewGroup) choice.findViewById(R.id.fl_container)).getChildCount());
        choice.findViewById(R.id.btn_choice_cancel).performClick();
        assertTrue(choice.isFinishing());
    }
}
