/*
 * Shows the service details of one order in a list. The order id comes from the "orderId" extra
 * and is posted to the server once on creation, while the refresh indicator shows. The result and
 * any error go to separate handler classes that get this activity. The right action icon opens the
 * service phone dialog.
 */
package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.ServiceInfoAdapter;
import com.rennenix.rennenix.model.Resp.ServiceInfoResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务信息
 */
public class ServiceInfoAct extends BaseActivity{
    MMLSwipeRefreshWithListView swipeRefresh;
    private ListView serviceList;
    private ServiceInfoAdapter serviceAdapter;
    private String orderId;

    private void loadServiceInfo(){
        Map<String, String> params = new HashMap<>();
        // The order id is sent as "orderid"; if the extra is missing the parameter holds null.
        params.put("orderid", this.orderId);
        ApiRequest<ServiceInfoResp> request = new ApiRequest<>(Request.Method.POST, "/user/user/update",
                params, ServiceInfoResp.class, new ServiceInfoSuccessHandler(this), new ServiceInfoErrorHandler(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_info);
        setRightIcon(R.drawable.ic_call_phone);
        orderId = getIntent().getStringExtra("orderId");
        swipeRefresh = (MMLSwipeRefreshWithListView)findViewById(R.id.swiperefresh);
        swipeRefresh.setPulltoRefreshable(false);
        serviceList = (ListView)findViewById(R.id.lv_sinfo);
        serviceAdapter  = new ServiceInfoAdapter(this);
        serviceList.setAdapter(serviceAdapter);
        // Pull-to-refresh is disabled, so this indicator shows only while the single request runs.
        swipeRefresh.setRefreshing(true);
        loadServiceInfo();
    }

    @Override
    public void on_right_click(View v) {
        CommonUtil.showServiceDialog(this);
    }
}
