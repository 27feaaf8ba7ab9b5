/*
 * Lists the user's saved addresses in a paged, pull-to-refresh list. Rows are deleted by long
 * press after a confirm dialog, and the right action adds a new one. When started with action_addr
 * 1, a tapped row becomes the selection, and the beautician or time button continues to the next
 * screen with the product header and pay_order_id. If the chosen address's city code differs from
 * AppController.lastCityCode, a getCity request for the products runs first and its callbacks
 * decide how to proceed; otherwise it proceeds directly. Network results go to separate callback
 * classes that receive this activity. A bus event that an order was added closes the screen.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.AddressAdapter;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.model.Resp.SimpleMapResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.AlertDialogBuilder;
import com.rennenix.rennenix.widget.LoadMoreListView;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProgressLayoutListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAddressListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ProgressLayoutListener {
    MMLSwipeRefreshWithListView refreshLayout;
    LoadMoreListView listView;
	AddressAdapter addressAdapter;

	/**
	 * Defaults to -1 when the extra is missing; only 1 enables selection and the next-step bar.
	 */
	public int actionAddr;
	/**
	 * Stays null until a row is tapped in selection mode; pickCityThenNext refuses to continue
	 * while it is null.
	 */
	MyAddressModel.Rst.Address selectedAddress;
	private LinearLayout nextStepLayout;
	private LinearLayout pickBeauticianLayout;
	private LinearLayout pickTimeLayout;
	private View lineView;
	private String payOrderId;

	/**
	 * Sent unchanged with every list request; onRefresh resets it to 1.
	 */
	int pageId = 1;
	/**
	 * -1 means no row starts highlighted.
	 */
	private int checkedPosition = -1;

	private ProductHeaderModel header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_list);
		setTitle("选择地址");
		setRightText("新增");

		initViews();
        AppController.getBus().register(this);
	}

	private void initViews() {
		Intent intent = getIntent();
		payOrderId = intent.getStringExtra("pay_order_id");
		// The header is needed in selection mode, for plists here and in goToNextStep.
		header = (ProductHeaderModel) getIntent().getSerializableExtra(
				"hmodel");

		actionAddr = intent.getIntExtra("action_addr", -1);
        refreshLayout = (MMLSwipeRefreshWithListView) findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListView) findViewById(R.id.pullToRefreshListView);
		addressAdapter = new AddressAdapter(this);
		addressAdapter.setSelectedPosition(checkedPosition);

        nextStepLayout = (LinearLayout) findViewById(R.id.ll_nextstep);
		pickBeauticianLayout = (LinearLayout) findViewById(R.id.ll_pick_b);
		pickTimeLayout = (LinearLayout) findViewById(R.id.ll_pick_time);
		lineView = findViewById(R.id.line_v);

		if (actionAddr == 1) {
            nextStepLayout.setVisibility(View.VISIBLE);
			// With more than one product, the time path and its divider are hidden and only the
			// beautician path remains.
			if (header.plists != null && header.plists.size() > 1) {
				pickTimeLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			pickBeauticianLayout.setOnClickListener(this);
			pickTimeLayout.setOnClickListener(this);
		}

		// The hint row explains the long-press delete.
		TextView hint = new TextView(this);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		hint.setText("注：长按地址，可以删除地址！");

        int padding = CommonUtil.dpToPx(this, 12);
		hint.setPadding(padding, padding, padding, padding);
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
        hint.setLayoutParams(p);
        // The header is not selectable and shifts list positions by getHeaderViewsCount(), which
        // onItemClick subtracts.
        listView.addHeaderView(hint, null, false);

        listView.setAdapter(addressAdapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        // Reaching the last row forwards to onLastItemVisible, which reloads with the current
        // pageId; setupView here does nothing.
        listView.setOnLastItemVisibleListener(new ProgressLayoutListener() {
            @Override
            public void onRefresh() {
                onLastItemVisible();
            }

            @Override
            public void setupView(LinearLayout mProgressLayout, ProgressBar mProgress) {
                MyAddressListActivity.this.setupView(mProgressLayout, mProgress);
            }
        });

        // The spinner shows before the first request completes.
        refreshLayout.setRefreshing(true);

		loadAddressList();
	}

	private void loadAddressList() {
		String url = "/user/address/addresslist";
		Map<String, String> map = new HashMap<String, String>();
		// Page size is 10; pay_order_id is only sent when non-empty.
		map.put("count", "10");
		map.put("pageId", String.valueOf(pageId));
		if (!TextUtils.isEmpty(payOrderId)) {
			map.put("pay_order_id", payOrderId);
		}
		ApiRequest<MyAddressModel> request = new ApiRequest<MyAddressModel>(
				Request.Method.GET, url, map, MyAddressModel.class, new AddressListSuccessCallback(this), new AddressListErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}

    /**
     * Has three outcomes: no selection shows a toast; a city mismatch shows loading on the given
     * view and asks the server for the products' city; a match goes straight to goToNextStep.
     */
    private void pickCityThenNext(final View nextStepLayout, final boolean isQuickReserve) {
        if (selectedAddress == null) {
            ToastUtil.show(context, "请选择地址");
            return;
        } else if (!isCityMatched()) {
            showLoading(nextStepLayout);
            String url = "/user/product/getCity";
            Map<String, String> map = new HashMap<String, String>();
            map.put("pdid", buildPdidList());
            ApiRequest<SimpleMapResp> request = new ApiRequest<SimpleMapResp>(
                    Request.Method.GET, url, map, SimpleMapResp.class, new AddressSelectSuccessCallback(this, nextStepLayout, isQuickReserve),
                    new AddressOperationErrorCallback(this, nextStepLayout));
            AppController.getInstance().addToRequestQueue(request);
        } else {
            goToNextStep(isQuickReserve);
        }
	}

    /**
     * Both branches write the address id and city code into the shared header object before
     * passing it on; they differ only in the target screen.
     */
    void goToNextStep(boolean isQuickReserve) {
        if (isQuickReserve) {
            Intent intent = new Intent(context, QuickReserveAct.class);
            header.setAid(selectedAddress.aid);
            header.city_code = selectedAddress.citycode;
            intent.putExtra("hmodel", header);
            intent.putExtra("pay_order_id", payOrderId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, BeauticianListActivity.class);
            header.setAid(selectedAddress.aid);
            header.city_code = selectedAddress.citycode;
            intent.putExtra("hmodel", header);
            intent.putExtra("pay_order_id", payOrderId);
            startActivity(intent);
        }
    }

	/**
	 * Joins product ids with commas and drops the trailing one, e.g. pdids 12 and 34 give "12,34,"
	 * and then "12,34". No products give "".
	 */
	private String buildPdidList() {
        StringBuilder sBuilder = new StringBuilder();
		// A null product list is treated as empty, which gives "".
		for (ProductTagModel.Rst.Data.MPList.PList p : header.plists != null ? header.plists
				: new ArrayList<ProductTagModel.Rst.Data.MPList.PList>()) {
			sBuilder.append(p.pdid);
			sBuilder.append(",");
		}
		String s = sBuilder.toString();
		return s.isEmpty() ? s : s.substring(0, s.length() - 1);
	}

	/**
	 * True when the codes are equal, or when no last city code is set at all, in which case any
	 * address passes.
	 */
	private boolean isCityMatched() {
		return selectedAddress.citycode.equals(AppController.lastCityCode) || TextUtils.isEmpty(AppController.lastCityCode);
	}

    void deleteAddress(final MyAddressModel.Rst.Address item) {
        // A null view is passed here, unlike the next-step flow, which passes its layout.
        showLoading(null);
        String url = "/user/address/deladdress";
        Map<String, String> map = new HashMap<>();
        map.put("aid", item.aid);
        ApiRequest<BaseResp> request = new ApiRequest<BaseResp>(
                Request.Method.POST, url, map, BaseResp.class, new AddressDeleteSuccessCallback(this, item),
                new AddressDeleteErrorCallback(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Left empty, so the load-more progress views keep their default setup.
     */
    @Override
    public void setupView(LinearLayout layout, ProgressBar pb) {
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page.
        pageId = 1;
        loadAddressList();
    }

    public void onLastItemVisible() {
        loadAddressList();
    }

    @Override
    protected boolean useEmptyLayout() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1000 is the code from on_right_click, so a successful add reloads the list from
                // page 1.
                case 1000:
                    onRefresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_pick_b:
            pickCityThenNext(nextStepLayout, false);
			break;
		case R.id.ll_pick_time:
            pickCityThenNext(nextStepLayout, true);
            break;
		}

	}

	@Override
	public void on_right_click(View view) {
		Intent intent = new Intent(this, CreateAndModifyAddrActivity.class);
		startActivityForResult(intent, 1000);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, so position still counts the header. With one
        // header, position 1 becomes adapter row 0 for the highlight.
        MyAddressModel.Rst.Address item = (MyAddressModel.Rst.Address) parent.getAdapter()
                .getItem(position);
        // Outside selection mode, a tap does nothing.
        if (actionAddr == 1) {
            selectedAddress = item;
            addressAdapter.setSelectedPosition(position - listView.getHeaderViewsCount());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The delete listener gets the raw position and parent, so it must resolve the item the
        // same header-aware way.
        new AlertDialogBuilder(this).setTitle("确定删除")
                .setPositiveButton("确定", new AddressDeleteClickListener(this, parent, position))
                .setNegativeButton("取消", null).create().show();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startPageTrack in onResume.
        AnalyticsUtil.endPageTrack("addresslist");
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus registered in onCreate.
        AppController.getBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe public void onReceiveIntent(Intent intent){
        // Calling the method on the constant means a null action just fails the test.
        if ("action_add_order_success".equalsIgnoreCase(intent.getAction())) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("addresslist");
    }
}
