package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.widget.GridView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.model.BTimeModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.model.ServiceAddressModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.DateUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Steps the booking tests share: log in through LoginAct, save an address, the header a booking carries. */
public abstract class BookingTestBase extends AppTestBase {

    /** Saves an address (in Beijing unless said) through the app's request to addaddress; returns its aid. */
    static String address(String phone, String text) throws Exception {
        return address(phone, text, "110");
    }

    static String address(String phone, String text, String city) throws Exception {
        return call("/user/address/addaddress", ServiceAddressModel.class, "u_name", "小王", "u_phone", phone,
                "u_address", text, "u_addrnum", "1-101", "city_code", city, "is_default", "1").rst.aid;
    }

    /** A new order placed through the app's request; returns its payorder_id. */
    static String order(String aid, String pdid, String bid, String btime) throws Exception {
        return call("/user/order/addorder", AddOrderResp.class, "pdid", pdid, "bid", bid, "btime", btime,
                "aid", aid, "type", "2").rst.data.payorder_id;
    }

    /** A POST through the app's own request queue and session; returns the successful answer. */
    static <T extends BaseResp> T call(String path, Class<T> type, String... kv) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        final Object[] answer = new Object[1];
        AppController.getInstance().addToRequestQueue(new ApiRequest<>(Request.Method.POST, path, params, type, r -> answer[0] = r, null));
        waitFor(() -> answer[0] != null);
        return type.cast(answer[0]);
    }

    /** yyyyMMdd of today plus offset days. */
    static String day(int offset) {
        return DateUtils.getUpcomingDates(offset + 1)[offset];
    }

    /** The header the address list passes on: the products, the address and its city. */
    static ProductHeaderModel header(String aid, String... pdids) {
        ProductHeaderModel header = new ProductHeaderModel();
        for (String id : pdids) {
            ProductTagModel.Rst.Data.MPList.PList p = new ProductTagModel.Rst.Data.MPList.PList();
            p.pdid = id;
            header.plists.add(p);
        }
        header.setAid(aid);
        header.city_code = "110";
        return header;
    }

    /** The first slot of a time grid at the time ("HH:mm" or "HH:mm,label"), with the label, or with the status. */
    static int slot(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BTimeModel m = (BTimeModel) grid.getAdapter().getItem(i);
            if (m.b_time.equals(text) || m.b_time.endsWith("," + text) || text.equals(m.b_status)) {
                return i;
            }
        }
        return -1;
    }

    static BTimeModel at(GridView grid, String text) {
        return (BTimeModel) grid.getAdapter().getItem(slot(grid, text));
    }

    static void shows(String screen, String... parts) {
        for (String part : parts) {
            assertTrue(screen, screen.contains(part));
        }
    }

    static Intent intent(Class<?> screen, ProductHeaderModel header, String payOrderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("hmodel", header).putExtra("pay_order_id", payOrderId);
    }
}
