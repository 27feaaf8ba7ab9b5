package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.model.ProductHeaderModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a beautician's profile with the newest comments, all comments, and booking from the profile. */
public class BeauticianDesTest extends BookingTestBase {

    @Test
    public void showsProfileAndCommentsAndBooks() throws Exception {
        ProductHeaderModel header = header("1", "12");
        header.setBid("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeauticianDesActivity.class)
                .putExtra("pdids", "12").putExtra("timerange", 14).putExtra("model", header)
                .putExtra("timelist", new ArrayList<>(Arrays.asList("1", "0", "0")));
        final BeauticianDesActivity des = start(BeauticianDesActivity.class, intent);
        waitFor(() -> des.commentsLayout.getChildCount() == 2);
        String screen = texts(des);
        assertTrue(screen, screen.contains("王丽"));
        assertTrue(screen, screen.contains("从业多年，擅长面部护理与按摩"));
        assertTrue(screen, screen.contains("手法好"));
        assertTrue(screen, screen.contains("10101"));
        assertFalse(screen, screen.contains("暂无评价"));

        // The preview shows the two newest of all the comments (other tests may add newer ones).
        des.commentCountView.performClick();
        final CommentListActivity comments = (CommentListActivity) followStarted();
        waitFor(() -> comments.adapter.getCount() >= 3);
        String all = texts(comments);
        assertTrue(all, all.contains("评论列表"));
        assertTrue(all, all.contains("139****2222\n好评"));
        assertTrue(all, all.contains("稍微迟到了几分钟，整体不错"));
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
        shadowOf(des).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("f_btime", "202601021000"));
        Intent pay = nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("202601021000", ((ProductHeaderModel) pay.getSerializableExtra("hmodel")).getBtime());
    }

    @Test
    public void deepLinkHidesBookingAndShowsNoComments() throws Exception {
        final BeauticianDesActivity des = start(BeauticianDesActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rennenix://beautician?bid=8")));
        waitFor(() -> des.noCommentsView.getVisibility() == View.VISIBLE);
        String screen = texts(des);
        assertTrue(screen, screen.contains("陈静"));
        assertTrue(screen, screen.contains("暂无评价"));
        assertFalse(screen, screen.contains("查看全部评价"));
        assertFalse(des.findViewById(R.id.btn_book).isShown());
    }
}
