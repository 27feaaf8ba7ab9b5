/*
 * Books a quick reservation for the products in the passed header model. On creation it asks the
 * server for free times at the address and city; the user then picks a day on a wheel and a time
 * slot in a grid. The next button writes the combined booking time into the header model and asks
 * for free beauticians. Submitting the order posts the products, beautician, time and address.
 * Responses go to separate handler classes, and an order-added event on the bus closes the screen.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.BTimeAdapter;
import com.rennenix.rennenix.adapter.StringWheelAdapter;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.QuickTimeModel;
import com.rennenix.rennenix.model.Resp.AddOrderResp;
import com.rennenix.rennenix.model.Resp.QuickTimeListResp;
import com.rennenix.rennenix.model.Resp.SimpleListResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.MyGridView;
import com.rennenix.rennenix.widget.WheelPickerDialog;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quick reserve: pick btime and perform booking
 */
public class QuickReserveAct extends BaseActivity implements View.OnClickListener{
    MMLSwipeRefreshLayout swipeRefresh;
    TextView selectedDateView;
    private RelativeLayout datePickLayout;
    private MyGridView timeGrid;
    private Button nextButton;
    /**
     * Comes from the "hmodel" intent extra and supplies product ids, address id, city code,
     * booking time and beautician id to all three requests.
     */
    ProductHeaderModel headerModel;
    List<QuickTimeModel> quickTimes;
    BTimeAdapter timeAdapter;
    StringWheelAdapter dayAdapter;
    String selectedTime;
    /**
     * Passed to the day wheel as its starting position.
     */
    int pickerIndex = 0;
    String payOrderId;
    int selectedTimeIndex = -1;

    //供请求回调类调用
    static void submitOrderFor(QuickReserveAct act, View footer){
        act.submitOrder(footer);
    }

    /**
     * The footer view passed in is handed to showLoading and to both response handlers.
     */
    private void requestFreeBeauticians(final View footer){
        showLoading(footer);
        Map<String, String> params = new HashMap<>();
        params.put("pdid", headerModel.getPdids());
        params.put("aid", headerModel.getAid());
        params.put("city_code", headerModel.city_code);
        params.put("serviceTime", headerModel.getBtime());
        // In all three requests the pay order id is sent only when present; an empty or missing id
        // leaves the parameter out.
        if(!TextUtils.isEmpty(payOrderId)){
            params.put("pay_order_id", payOrderId);
        }
        ApiRequest<SimpleListResp> request = new ApiRequest<>(Request.Method.GET,
                "/user/beautician/freeBeauticianList", params,
                SimpleListResp.class, new BidSuccessHandler(this, footer), new BidErrorHandler(this, footer));
        AppController.getInstance().addToRequestQueue(request);
    }

    void submitOrder(final View footer){
        showLoading(footer);
        Map<String, String> params = new HashMap<>();
        params.put("pdid", headerModel.getPdids());
        // Unlike the beautician query, this request also sends the beautician id from the header
        // model and uses POST.
        params.put("bid", headerModel.getBid());
        params.put("btime", headerModel.getBtime());
        params.put("aid", headerModel.getAid());
        params.put("city_code", headerModel.city_code);
        if(!TextUtils.isEmpty(payOrderId))
            params.put("pay_order_id", payOrderId);
        ApiRequest<AddOrderResp> request = new ApiRequest<>(Request.Method.POST,
                "/user/order/addSonOrder", params, AddOrderResp.class, new AddOrderSuccessHandler(this, footer),
                new AddOrderErrorHandler(this, footer));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Runs once from onCreate while the refresh indicator is showing; its handlers get the
     * activity to fill the time data.
     */
    private void loadFreeTimes(){
        Map<String, String> params = new HashMap<>();
        params.put("pdid", headerModel.getPdids());
        params.put("aid", headerModel.getAid());
        params.put("city_code", headerModel.city_code);
        if(!TextUtils.isEmpty(payOrderId))
            params.put("pay_order_id", payOrderId);
        ApiRequest<QuickTimeListResp> request = new ApiRequest<>(Request.Method.GET,
                "/user/beautician/freeTimesList", params, QuickTimeListResp.class, new QuickTimeListHandler(this), new QuickReserveErrorHandler(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quick_reserve);
        setTitle("快速预约");
        swipeRefresh = (MMLSwipeRefreshLayout)findViewById(R.id.swiperefresh);
        swipeRefresh.setPulltoRefreshable(false);
        selectedDateView = (TextView)findViewById(R.id.tv_time);
        datePickLayout = (RelativeLayout)findViewById(R.id.rl_pick_day);
        timeGrid = (MyGridView)findViewById(R.id.gv_btime);
        nextButton = (Button)findViewById(R.id.btn_nextstep);
        headerModel = (ProductHeaderModel)getIntent().getSerializableExtra("hmodel");
        payOrderId = getIntent().getStringExtra("pay_order_id");
        datePickLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        timeAdapter = new BTimeAdapter(context);
        timeGrid.setAdapter(timeAdapter);
        // Slot taps go to TimeSlotClickListener, which gets this activity.
        timeGrid.setOnItemClickListener(new TimeSlotClickListener(this));
        swipeRefresh.setRefreshing(true);
        loadFreeTimes();
        AppController.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getBus().unregister(this);
    }

    private void showDayPicker(){
        // Uses the day adapter as it is when opened.
        WheelPickerDialog picker = new WheelPickerDialog(context, "选择日期", dayAdapter);
        picker.showPicker(new DateSelectListener(this), pickerIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_pick_day:{
                showDayPicker();
                break;
            }
            case R.id.btn_nextstep:{
                // Without a chosen time slot the user only sees a toast and nothing is sent.
                if(TextUtils.isEmpty(selectedTime)){
                    ToastUtil.show(context, "请选择服务时间");
                    return;
                }
                // The date is the selected day's text up to its first space. Date and time are
                // joined, then every hyphen is removed, so a "yyyy-MM-dd" date becomes "yyyyMMdd"
                // with selectedTime right after it.
                String date = selectedDateView.getText().toString().split(" ")[0];
                // btime must be set before requestFreeBeauticians, which reads it from headerModel.
                headerModel.setBtime((date + selectedTime).replace("-", ""));
                requestFreeBeauticians(view);
                break;
            }
            default:break;
        }
    }

    @Subscribe
    public void onReceiveIntent(Intent intent){
        if("action_add_order_success".equalsIgnoreCase(intent.getAction())){
            finish();
        }
    }
}
