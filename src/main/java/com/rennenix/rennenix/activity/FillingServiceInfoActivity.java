/*
 * Collects the service address for a product booking, checks it and saves it to the server, then
 * moves on to a beautician list or a quick-reserve screen. The city starts as AppController's last
 * city and changes when an "action_pick_city" intent arrives on the event bus. The address text,
 * coordinates and choice flag come back from BDLocationResultActivity under request code 1000. A
 * booking click runs validateInput, then an optional GET /user/product/getCity availability check,
 * then the POST in saveAddress. The response goes to ServiceAddressListener, which is handed the
 * loading view and the quick-reserve flag.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.model.Resp.SimpleMapResp;
import com.rennenix.rennenix.model.ServiceAddressModel;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ErrorHelper;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.ProductHeaderView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写服务信息
 * <li>
 * <p>
 * 1、填写需求
 * <p>
 * 2、获取Address并保存
 * </li>
 *
 */
public class FillingServiceInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * pickTimeLayout and divider are hidden when the product has more than one item, so only the
     * beautician path stays visible.
     */
    private LinearLayout pickTimeLayout, pickBeauticianLayout, bottomLayout;
    private View divider;
    private Handler handler;
    /**
     * Read from the incoming intent and passed unchanged to whichever screen comes next.
     */
    private String payOrderId;
    private ProductHeaderModel productModel;

    private String cityName;// 城市名称
    /**
     * Package-visible, as is addressId. It is non-empty after validateInput, is sent as city_code
     * in both requests, and is copied into productModel when leaving.
     */
    String cityCode;// 城市code 插入地址需要
    /**
     * goToBeauticianList and goToQuickReserve copy this into productModel through setAid.
     */
    String addressId; // 地址ID
    /**
     * Both come from the location result and default to 0, which saveAddress treats as "no
     * coordinates".
     */
    private double longitude, latitude;
    /**
     * Holds the "k_choice" extra from the location result; saveAddress sends it as is_choice "1"
     * or "0".
     */
    private boolean choiceSelected;

    private TextView cityView, addressView;
    private EditText nameInput, phoneInput, doorNumberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_service_info);
        setTitle("填写服务信息");
        // 当前选择城市或行政区
        cityName = AppController.lastCity;
        cityCode = AppController.lastCityCode;
        initViews();
        // Registering lets onReceiveIntent get city picks and order-success events; onDestroy
        // unregisters.
        AppController.getBus().register(this);
    }

    private void initViews() {
        Intent intent = getIntent();
        payOrderId = intent.getStringExtra("pay_order_id");
        productModel = (ProductHeaderModel) intent
                .getSerializableExtra("hmodel");
        addressView = (TextView) findViewById(R.id.tv_address_show);
        addressView = (TextView) findViewById(R.id.tv_address_show);
        cityView = (TextView) findViewById(R.id.tv_city_show);

        nameInput = (EditText) findViewById(R.id.et_uname);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        doorNumberInput = (EditText) findViewById(R.id.et_ucode);

        pickBeauticianLayout = (LinearLayout) findViewById(R.id.ll_pick_b);
        pickTimeLayout = (LinearLayout) findViewById(R.id.ll_pick_time);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        divider = findViewById(R.id.line_v);

        // With a null list or a single product, the time-picking row stays visible; two or more
        // products hide it.
        if (productModel.plists != null && productModel.plists.size() > 1) {
            pickTimeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        cityView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        pickBeauticianLayout.setOnClickListener(this);
        pickTimeLayout.setOnClickListener(this);

        // Shows the name taken from AppController.lastCity, which may differ from the code held in
        // cityCode after a pick.
        cityView.setText(cityName);
        ((ProductHeaderView) findViewById(R.id.pd_header_view))
                .setHeaderModel(productModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both booking rows go through the same check-and-save path with bottomLayout as the
            // loading view; the boolean ends up in ServiceAddressListener.
            case R.id.ll_pick_b:
                // 选择美容师
                checkAndSaveAddress(bottomLayout, false);
                break;
            case R.id.ll_pick_time:
                // 立即预约
                checkAndSaveAddress(bottomLayout, true);
                break;
            case R.id.tv_city_show:
                // 切换城市
                startActivity(new Intent(context, SwitchCityAct.class).putExtra("type",
                        "pick"));
                break;
            case R.id.tv_address_show:
                // Passes the current address text and city name; the pick comes back in
                // onActivityResult under code 1000.
                Intent intent = new Intent(this, BDLocationResultActivity.class);
                intent.putExtra("k_address", addressView
                        .getText().toString());
                intent.putExtra("city", cityName);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * Joins product ids with commas, e.g. pdids 12 and 34 give "12,34". plists must be non-null;
     * no products give "".
     */
    private String buildProductIdList() {
        StringBuilder sb = new StringBuilder();
        for (ProductTagModel.Rst.Data.MPList.PList pl : productModel.plists) {
            sb.append(pl.pdid + ",");
        }

        // 去掉结尾的逗号
        return sb.length() == 0 ? "" : sb.toString().substring(0, sb.length() - 1);
    }

    /**
     * 校验填写的信息，通过后保存服务地址
     */
    void checkAndSaveAddress(View loadingTipView, final boolean gotoQuickReserve) {
        // Running validation first means cityCode is non-empty when equals is called below.
        if (!validateInput()) {
            return;
        }
        // 所选城市与当前城市不一致时，先向服务端查询该城市
        if (!cityCode.equals(AppController.lastCityCode) && !TextUtils.isEmpty(AppController.lastCityCode)) {

            // Reached only when the held cityCode differs from AppController.lastCityCode and
            // lastCityCode is non-empty; otherwise the else branch saves at once.
            final View finalView = loadingTipView;
            Map<String, String> params = new HashMap<String, String>();
            params.put("pdid", buildProductIdList());
            // is_use answers for the city_code sent: the picked city, not the current one.
            params.put("city_code", cityCode);

            ApiRequest<SimpleMapResp> request = new ApiRequest<SimpleMapResp>(Request.Method.GET,
                    "/user/product/getCity", params, SimpleMapResp.class, new Response.Listener<SimpleMapResp>() {
                @Override
                public void onResponse(SimpleMapResp response) {
                    // The "is_use" value is parsed by CommonUtil.parseBoolean and then unboxed by
                    // the if below.
                    Boolean available = CommonUtil.parseBoolean(response.rst.get("is_use"));
                    // Only a true answer goes on to save; a false answer shows a toast and nothing
                    // is saved.
                    if (available) {
                        saveAddress(finalView, gotoQuickReserve);
                    } else {
                        ToastUtil.show(context, "您选择的城市无法提供该服务，如有疑问请拨打客服电话进行咨询！");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // No loading view has been shown on this branch yet (showLoading runs in
                    // saveAddress), so only a toast is needed.
                    ToastUtil.show(context, ErrorHelper.getErrorInfo(context, volleyError));
                }
            });
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // Same city, or no current city code: save without asking the server.
            saveAddress(loadingTipView, gotoQuickReserve);
        }
    }

    private void saveAddress(View loadingTipView, final boolean gotoQuickReserve) {
        // The same view is handed to both listeners below, so they can end the loading state.
        showLoading(loadingTipView);
        Map<String, String> params = new HashMap<String, String>();
        params.put("u_name", nameInput.getText().toString());
        params.put("u_phone", phoneInput.getText().toString());
        params.put("u_address", addressView.getText().toString());
        params.put("u_addrnum", doorNumberInput.getText().toString());

        // Coordinates are sent only when both are above zero; for example, no location result
        // leaves both at 0 and both are omitted.
        if (longitude > 0 && latitude > 0) {
            params.put("u_longitude", String.valueOf(longitude));
            params.put("u_latitude", String.valueOf(latitude));
        }

        params.put("city_code", cityCode);

        // The boolean from the location screen is sent as the string "1" or "0".
        if (choiceSelected) {
            params.put("is_choice", "1");
        } else {
            params.put("is_choice", "0");
        }

        // Each saved address is sent as the default one.
        params.put("is_default", "1");

        // The address id from the response is expected to reach addressId before a goTo method
        // runs; the listener gets gotoQuickReserve to pick the next screen.
        ApiRequest<ServiceAddressModel> request = new ApiRequest<ServiceAddressModel>(Request.Method.POST,
                "/user/address/addaddress", params, ServiceAddressModel.class,
                new ServiceAddressListener(this, loadingTipView, gotoQuickReserve),
                new ServiceAddressErrorListener(this, loadingTipView));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * 验证姓名，手机号，地址，门牌号，城市
     *
     * @return 验证通过返回true
     */
    private boolean validateInput() {
        // Checks run in field order and stop at the first empty one, so the user sees exactly one
        // toast; the city code is checked last.
        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtil.show(this, "姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastUtil.show(this, "手机号不能为空");
            return false;
        } else if (TextUtils.isEmpty(addressView.getText())) {
            ToastUtil.show(this, "地址不能为空");
            return false;
        } else if (TextUtils.isEmpty(doorNumberInput.getText())) {
            ToastUtil.show(this, "门牌号不能为空");
            return false;
        } else if (TextUtils.isEmpty(cityCode)) {
            ToastUtil.show(this, "城市不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1000:
                // Only a successful result for request 1000 updates fields. A cancel keeps the
                // previous address and coordinates.
                if (RESULT_OK == resultCode) {
                    String address = data.getStringExtra("k_address");// 地址
                    addressView.setText(address);
                    // Missing extras fall back to 0, which saveAddress reads as no coordinates.
                    longitude = data.getDoubleExtra("k_lon", 0);
                    latitude = data.getDoubleExtra("k_lat", 0);
                    choiceSelected = data.getBooleanExtra("k_choice", false);
                    // Only a picked row returns a city; the typed text keeps the current one.
                    if (data.hasExtra("city")) cityName = data.getStringExtra("city");

                }
                break;
            default:
                break;
        }
        // super is called for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts the address id and city code on productModel and sends it with the pay order id and
     * action 1; finishing removes this form from the back stack.
     */
    final void goToBeauticianList() {
        Intent intent = new Intent(this, BeauticianListActivity.class);
        intent.putExtra("hmodel", productModel);
        intent.putExtra("pay_order_id", payOrderId);
        productModel.setAid(addressId);
        productModel.city_code = cityCode;
        intent.putExtra("action", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as goToBeauticianList but without the action extra, opening QuickReserveAct
     * instead.
     */
    final void goToQuickReserve() {
        Intent intent = new Intent(this, QuickReserveAct.class);
        intent.putExtra("hmodel", productModel);
        intent.putExtra("pay_order_id", payOrderId);
        productModel.setAid(addressId);
        productModel.city_code = cityCode;
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onReceiveIntent(Intent intent) {
        switch (intent.getAction()) {
            case "action_pick_city":
                String newName = intent.getStringExtra("name");
                // A different city name clears the address and door number, since they belonged to
                // the old city; the same name keeps them. The code is replaced in both cases.
                if (!cityName.equals(newName)) {
                    cityName = newName;
                    addressView.setText("");
                    doorNumberInput.setText("");
                }
                cityView.setText(cityName);
                cityCode = intent.getStringExtra("code");
                break;

            // Once an order has been added, this form is no longer needed and closes.
            case "action_add_order_success":
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Drops any pending callbacks and messages before finishing; a null handler means there is
        // nothing to clear.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so the bus no longer delivers to a destroyed activity.
        AppController.getBus().unregister(this);
        super.onDestroy();
    }

}
