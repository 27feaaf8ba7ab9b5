package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.widget.EditText;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.AppTestBase;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel$Rst$Data$MPList$PList;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.model.ServiceAddressModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.DateUtils;
import com.rennenix.rennenix.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/** Steps the booking tests share: log in through LoginAct, save an address, the header a booking carries. */
public abstract class BookingTestBase extends AppTestBase {

    /** Logs phone in through the login screen with the code the server "sent". */
    static void login(final String phone) throws Exception {
        final LoginAct login = start(LoginAct.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_getcaptcha).performClick();
        // The code is "sent" before the answer (and the session cookie) reaches the app.
        waitFor(() -> server.lastCode(phone) != null && !PrefsUtil.get(login, "cookie", "").isEmpty());
        ((EditText) login.findViewById(R.id.et_captcha)).setText(server.lastCode(phone));
        login.findViewById(R.id.btn_signup_next).performClick();
        waitFor(login::isFinishing);
    }

    /** Saves an address (in Beijing unless said) through the app's request to addaddress; returns its aid. */
    static String address(String phone, String text) throws Exception {
        return address(phone, text, "110");
    }

    static String address(String phone, String text, String city) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("u_name", "小王");
        params.put("u_phone", phone);
        params.put("u_address", text);
        params.put("u_addrnum", "1-101");
        params.put("city_code", city);
        params.put("is_default", "1");
        final String[] aid = new String[1];
        AppController.getInstance().addToRequestQueue(new ApiRequest<>(1, "/user/address/addaddress", params,
                ServiceAddressModel.class, r -> aid[0] = r.rst.aid, null));
        waitFor(() -> aid[0] != null);
        return aid[0];
    }

    /** A new order (E19) placed through the app's request; returns its payorder_id. */
    static String order(String aid, String pdid, String bid, String btime) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pdid", pdid);
        params.put("bid", bid);
        params.put("btime", btime);
        params.put("aid", aid);
        params.put("type", "2");
        final String[] id = new String[1];
        AppController.getInstance().addToRequestQueue(new ApiRequest<>(1, "/user/order/addorder", params,
                AddOrderResp.class, r -> id[0] = r.rst.data.payorder_id, null));
        waitFor(() -> id[0] != null);
        return id[0];
    }

    /** yyyyMMdd of today plus offset days. */
    static String day(int offset) {
        return DateUtils.getUpcomingDates(offset + 1)[offset];
    }

    /** The header the address list passes on: the products, the address and its city. */
    static ProductHeaderModel header(String aid, String... pdids) {
        ProductHeaderModel header = new ProductHeaderModel();
        for (String id : pdids) {
            ProductTagModel$Rst$Data$MPList$PList p = new ProductTagModel$Rst$Data$MPList$PList();
            p.pdid = id;
            header.plists.add(p);
        }
        header.setAid(aid);
        header.city_code = "110";
        return header;
    }

    static Intent intent(Class<?> screen, ProductHeaderModel header, String payOrderId) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("hmodel", header).putExtra("pay_order_id", payOrderId);
    }
}
