package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.model.Resp.CommentListResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A beautician's profile with the newest comments, all comments, and booking from the profile. */
public class BeauticianDesTest extends BookingTestBase {

    @Test
    public void showsProfileAndCommentsAndBooks() throws Exception {
        // header builds a header with aid "1", product 12 and city code 110. setBid then fixes
        // beautician 5, which the time screen later receives as mbid.
        ProductHeaderModel header = header("1", "12");
        header.setBid("5");
        // The timelist has three entries, and the booking assertion below expects the same size at
        // the time screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeauticianDesActivity.class)
                .putExtra("pdids", "12").putExtra("timerange", 14).putExtra("model", header)
                .putExtra("timelist", new ArrayList<>(Arrays.asList("1", "0", "0")));
        final BeauticianDesActivity des = start(BeauticianDesActivity.class, intent);
        // Exactly two children in commentsLayout means the preview holds two comments, while the
        // full list below holds at least three.
        waitFor(() -> des.commentsLayout.getChildCount() == 2);
        String screen = texts(des);
        shows(screen, "王丽", "从业多年，擅长面部护理与按摩", "手法好", "10101");
        // Once comments have loaded, the empty-state text must be absent.
        assertFalse(screen, screen.contains("暂无评价"));

        // The preview shows the two newest of all the comments.
        des.commentCountView.performClick();
        // followStarted returns the activity the tap on the comment count started, here the full
        // comment list.
        final CommentListActivity comments = (CommentListActivity) followStarted();
        waitFor(() -> comments.adapter.getCount() >= 3);
        String all = texts(comments);
        shows(all, "评论列表", "139****2222\n好评", "稍微迟到了几分钟，整体不错");
        // The phone and note of each of the list's first two rows must appear on the profile,
        // which ties the preview to the head of the full list.
        for (int i = 0; i < 2; i++) {
            CommentModel c = (CommentModel) comments.adapter.getItem(i);
            assertTrue(screen, screen.contains(c.phone) && screen.contains(c.c_note));
        }

        des.findViewById(R.id.btn_book).performClick();
        Intent time = nextStarted();
        assertEquals(BTimeChoiceActivity.class.getName(), time.getComponent().getClassName());
        assertEquals("5", time.getStringExtra("mbid"));
        assertEquals("12", time.getStringExtra("pdids"));
        assertEquals(3, ((ArrayList<?>) time.getSerializableExtra("timelist")).size());
        // Hands the time screen's RESULT_OK, with f_btime set, back to the profile, which should
        // react by starting payment.
        shadowOf(des).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("f_btime", "202601021000"));
        Intent pay = nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The picked time, 202601021000, must arrive unchanged as the btime of the "hmodel"
        // header.
        assertEquals("202601021000", ((ProductHeaderModel) pay.getSerializableExtra("hmodel")).getBtime());
    }

    @Test
    public void deepLinkHidesBookingAndShowsNoComments() throws Exception {
        // The link carries only bid 8 and no booking extras.
        final BeauticianDesActivity des = start(BeauticianDesActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://beautician?bid=8")));
        // With no comments there are no children to count, so the wait watches the empty-state
        // view instead.
        waitFor(() -> des.noCommentsView.getVisibility() == View.VISIBLE);
        String screen = texts(des);
        shows(screen, "陈静", "暂无评价");
        assertFalse(screen, screen.contains("查看全部评价"));
        // Without booking extras, the book button is not shown.
        assertFalse(des.findViewById(R.id.btn_book).isShown());
    }

    @Test
    public void replyWithoutDataShowsNoComments() throws Exception {
        BeauticianDesActivity des = start(BeauticianDesActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://beautician?bid=5")));
        // Feeds the callback a success reply whose rst is an empty object, with no comment list.
        // This checks the no-data branch without waiting on the network.
        new CommentListCallback(des).onResponse(new Gson().fromJson("{\"errno\":\"0\",\"err\":\"\",\"rst\":{}}", CommentListResp.class));
        assertEquals(View.VISIBLE, des.noCommentsView.getVisibility());
        assertEquals(View.GONE, des.commentsLayout.getVisibility());
    }

    @Test
    public void recycledCommentRowShowsItsOwnNameAndStatus() throws Exception {
        final CommentListActivity comments = start(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("bid", "5"));
        waitFor(() -> comments.adapter.getCount() == 3);
        // A null convertView makes the adapter inflate a fresh row for position 0.
        View row = comments.adapter.getView(0, null, comments.listView);
        // The row from position 0 is passed back as convertView for position 2, so the status must
        // be rewritten rather than kept.
        row = comments.adapter.getView(2, row, comments.listView);
        assertEquals("已评价", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // This comment has a status but no phone, which drives the name fallback.
        CommentModel noPhone = new CommentModel();
        noPhone.c_status = "good";
        comments.adapter.setItems(Arrays.asList((CommentModel) comments.adapter.getItem(0), noPhone), 1);
        // Again a row built for position 0 is reused, now for the phone-less comment. Its name
        // must switch to the anonymous label instead of keeping the first row's phone.
        row = comments.adapter.getView(1, comments.adapter.getView(0, null, comments.listView), comments.listView);
        assertEquals("匿名用户", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void commentListPagesAndRefreshes() throws Exception {
        // Eleven finished and commented orders with 刘洋 (9, Hangzhou) make two pages of her comments.
        login("13970000005");
        String aid = address("13970000005", "杭州市西湖区文三路5号", "3301");
        // Each pass takes one order the way a real one goes: placed, paid, service finished, then
        // commented. Days 1 to 11 give eleven distinct orders.
        for (int d = 1; d <= 11; d++) {
            String order = order(aid, "12", "9", day(d) + "1000");
            server.payOrder(order);
            server.finishService(order);
            call("/user/comment/newAdd", BaseResp.class, "pay_order_id", order, "c_status", "good", "c_note", "第" + d + "次",
                    "b_tech_total", "5", "b_polite_total", "5", "b_specialty_total", "5");
        }
        final CommentListActivity comments = start(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("bid", "9"));
        // The first page stops at ten of the eleven comments.
        waitFor(() -> comments.adapter.getCount() == 10);
        // The newest comment comes first.
        assertEquals("第11次", ((CommentModel) comments.adapter.getItem(0)).c_note);
        // first 0, visible 11, total 11 reports the last row as visible, and the idle state that
        // follows triggers loading the next page.
        comments.listView.onScroll(comments.listView, 0, 11, 11);
        comments.listView.onScrollStateChanged(comments.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> comments.adapter.getCount() == 11);
        Set<String> notes = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            notes.add(((CommentModel) comments.adapter.getItem(i)).c_note);
        }
        // Eleven distinct notes, including the oldest, show that page two added only the missing
        // comment, with no duplicate.
        assertTrue(notes.toString(), notes.size() == 11 && notes.contains("第1次"));
        comments.onSwipeRefresh();
        // Refresh reloads from the first page, so the count falls back to ten.
        waitFor(() -> comments.adapter.getCount() == 10);
    }
}
