package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BeauticianListModel$Rst$Model;
import com.rennenix.rennenix.model.ProductHeaderModel;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the beauticians for the products and address, and booking one of them. */
public class BeauticianListTest extends BookingTestBase {

    /** The position of the beautician's row (the order follows the scores, which comments change). */
    private int at(BeauticianListActivity list, String bid) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (bid.equals(((BeauticianListModel$Rst$Model) list.adapter.getItem(i)).bid)) {
                return i;
            }
        }
        return -1;
    }

    private View row(BeauticianListActivity list, int i) {
        return list.adapter.getView(i, null, list.listView);
    }

    @Test
    public void listsBeauticiansAndBooksANewOrder() throws Exception {
        login("13970000001");
        String aid = address("13970000001", "北京市朝阳区建国路1号");
        final BeauticianListActivity list = start(BeauticianListActivity.class,
                intent(BeauticianListActivity.class, header(aid, "12"), null));
        waitFor(() -> list.adapter.getCount() == 3);
        String screen = texts(list);
        assertTrue(screen, screen.contains("选择美容师"));
        assertTrue(screen, screen.contains("王丽"));
        assertTrue(screen, screen.contains("手法好"));
        assertTrue(screen, screen.contains("从业多年，擅长面部护理与按摩"));

        // 李娜 serves 海淀区 and 西城区 only: her row is covered and answers with the service-area dialog.
        assertEquals(2, at(list, "6"));
        View out = row(list, 2);
        assertEquals(View.VISIBLE, out.findViewById(R.id.v_cover).getVisibility());
        out.findViewById(R.id.btn_subscribe).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("该美容师不在您的服务区"));
        list.listView.performItemClick(out, 2, 0);
        assertTrue(nextStarted() == null);

        list.listView.performItemClick(row(list, at(list, "5")), at(list, "5"), 0);
        Intent des = nextStarted();
        assertEquals(BeauticianDesActivity.class.getName(), des.getComponent().getClassName());
        assertEquals("12", des.getStringExtra("pdids"));
        assertEquals(14, des.getIntExtra("timerange", 0));
        assertEquals("5", ((ProductHeaderModel) des.getSerializableExtra("model")).getBid());

        row(list, at(list, "7")).findViewById(R.id.btn_subscribe).performClick();
        Intent time = nextStarted();
        assertEquals(BTimeChoiceActivity.class.getName(), time.getComponent().getClassName());
        assertEquals("7", time.getStringExtra("mbid"));
        assertEquals(14, ((ArrayList<?>) time.getSerializableExtra("timelist")).size());

        shadowOf(list).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("f_btime", "202601020930"));
        Intent pay = nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        ProductHeaderModel header = (ProductHeaderModel) pay.getSerializableExtra("hmodel");
        assertEquals("7", header.getBid());
        assertEquals("202601020930", header.getBtime());
        assertEquals(aid, header.getAid());
    }
}
