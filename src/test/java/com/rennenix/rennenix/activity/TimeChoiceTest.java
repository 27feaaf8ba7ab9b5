/*
 * Drives BTimeChoiceActivity, where a pager of day tabs holds one BTimeFragment grid per day;
 * QuickReserveTest also uses these helpers. open starts the screen for a product, a beautician and
 * a 14-day range, with an optional per-day list. grid returns the loaded grid of the day on show,
 * and status reads one slot's rendered status text. The test covers the first-use guide and the
 * default day, then the refusal of a taken or missing time. It goes on to the f_btime result, a
 * reload of the page for another beautician, and cancel.
 */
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

/** Picking a day and a time of a beautician. */
public class TimeChoiceTest extends BookingTestBase {

    /**
     * timelist gives one value per day; each tab shows its day's value, and the screen opens on a
     * day chosen from these values.
     */
    static BTimeChoiceActivity open(String pdids, String bid, ArrayList<String> timelist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BTimeChoiceActivity.class)
                .putExtra("pdids", pdids).putExtra("mbid", bid).putExtra("timerange", 14).putExtra("timelist", timelist);
        BTimeChoiceActivity choice = start(BTimeChoiceActivity.class, intent);
        // Advancing the main looper 400 ms lets the pager and its first pages settle before the
        // caller reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return choice;
    }

    /** The grid of the day on show, once its slots have loaded. */
    static GridView grid(final BTimeChoiceActivity choice) throws Exception {
        // The fragment manager also holds neighbouring pages, so the page is matched by its btime
        // argument against the key of the current pager item.
        final String day = choice.timeRanges[choice.viewPager.getCurrentItem()];
        final GridView[] grid = new GridView[1];
        waitFor(() -> {
            for (Fragment f : choice.getSupportFragmentManager().getFragments()) {
                // A page counts only once its view exists and the loading spinner is hidden.
                if (f.getView() != null && day.equals(f.getArguments().getString("btime"))
                        && !f.getView().findViewById(R.id.pb_loading).isShown()) {
                    grid[0] = (GridView) f.getView().findViewById(R.id.gv_btime);
                }
            }
            // grid[0] keeps the last match across polls, and the wait ends only when that grid has
            // slots.
            return grid[0] != null && grid[0].getAdapter().getCount() > 0;
        });
        return grid[0];
    }

    static String status(GridView grid, int i) {
        // Renders a new row for slot i instead of reading an on-screen child, so it also works for
        // rows scrolled out of view.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void picksAFreeTimeOfTheDay() throws Exception {
        // Fourteen days, all "0" except day 1, which is "1".
        ArrayList<String> timelist = new ArrayList<>(Collections.nCopies(14, "0"));
        timelist.set(1, "1");
        BTimeChoiceActivity choice = open("12", "5", timelist);

        // First use: the guide covers the screen until any tap.
        ViewGroup container = (ViewGroup) choice.findViewById(R.id.fl_container);
        // On first use the container holds the guide layers beside the page, five children in all;
        // a tap on one leaves only the page.
        assertEquals(5, container.getChildCount());
        container.getChildAt(2).performClick();
        assertEquals(1, container.getChildCount());

        // A tab per day; day 2 is the first after today whose value is "0".
        ViewGroup tabs = (ViewGroup) choice.tabStrip.getChildAt(0);
        assertEquals(14, tabs.getChildCount());
        assertEquals(2, choice.viewPager.getCurrentItem());
        String screen = texts(choice);
        // The tab labels read 今天, 明天 and 后天, each with a weekday in parentheses and then its
        // timelist value. 今天 shows no value, 明天 shows 1 and 后天 shows 0.
        assertTrue(screen, screen.matches("(?s).*今天\\n\\(\\w+\\)\\n\\n明天\\n\\(\\w+\\)\\n1\\n后天\\n\\(\\w+\\)\\n0\\n.*"));

        // Day 1: 10:00 is taken by the beautician's seed appointment.
        tabs.getChildAt(1).performClick();
        GridView grid = grid(choice);
        int busy = slot(grid, "10:00");
        assertEquals("已预约", status(grid, busy));

        choice.findViewById(R.id.btn_choice_ok).performClick();
        // With nothing picked, OK only shows a toast.
        assertEquals("没有选择时间", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, busy, 0);
        // A taken slot cannot be picked, so OK neither returns nor finishes.
        choice.findViewById(R.id.btn_choice_ok).performClick();
        assertFalse(choice.isFinishing());

        // The free status "0" is what slot and at are given here; at supplies the model, whose
        // time goes into the result.
        int free = slot(grid, "0");
        String time = at(grid, "0").b_time.replace(":", "");
        assertEquals("可预约", status(grid, free));
        grid.performItemClick(null, free, 0);
        choice.findViewById(R.id.btn_choice_ok).performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // f_btime is the day's key from timeRanges followed by the colon-free time. A time of
        // 09:30 gives the key plus 0930.
        assertEquals(choice.timeRanges[1] + time, shadowOf(choice).getResultIntent().getStringExtra("f_btime"));

        // A late time picked, then the page reloads with 张敏 (7), who has fewer slots: a tap still picks.
        choice = open("12", "5", timelist);
        grid = grid(choice);
        // late ends as the highest index whose status is "0"; free slots at 3 and 24 give 24.
        int late = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            late = "0".equals(((BTimeModel) grid.getAdapter().getItem(i)).b_status) ? i : late;
        }
        // An index of 20 or more lies past the end of the 20-slot grid that beautician 7 gets
        // below, so the earlier pick falls outside the reloaded grid.
        assertTrue(late >= 20);
        grid.performItemClick(null, late, 0);
        // Fetches the page at position 2, the day on show, and points it at beautician 7 before
        // reloading it.
        BTimeFragment page = (BTimeFragment) choice.viewPager.getAdapter().instantiateItem(choice.viewPager, 2);
        page.setParams("12", "7", choice.timeRanges[2]);
        page.loadBookTime();
        GridView fewer = grid;
        // fewer is an effectively final copy for the lambda; the reload is done when the grid
        // holds 20 slots.
        waitFor(() -> fewer.getAdapter().getCount() == 20);
        // A new pick on the shorter grid is enough for OK to finish the screen.
        grid.performItemClick(null, slot(grid, "0"), 0);
        choice.findViewById(R.id.btn_choice_ok).performClick();
        assertTrue(choice.isFinishing());

        // Later uses show no guide; cancel closes.
        choice = open("12", "5", timelist);
        // The guide was already dismissed in this test, so it does not come back.
        assertEquals(1, ((ViewGroup) choice.findViewById(R.id.fl_container)).getChildCount());
        choice.findViewById(R.id.btn_choice_cancel).performClick();
        assertTrue(choice.isFinishing());
    }
}
