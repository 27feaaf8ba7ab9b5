/*
 * Shows the chosen main product together with recommended extra products grouped by tag, and keeps
 * a running total and difference price as tags are toggled. On creation it silently fetches the
 * user's address list if a stored profile exists, builds the list with two header views and a
 * footer, and requests the tags for the product id. Request results come back through separate
 * handler classes, which feed tags in through the static loadTags. The next button leads through
 * login if needed, then to the address list, the service info form or another address fetch,
 * depending on pendingAction.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.ProductChoiceWheelAdapter;
import com.rennenix.rennenix.adapter.ProductTagAdapter;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.LoginNavigator;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.widget.MMLSwipeRefreshWithListView;
import com.rennenix.rennenix.widget.ProductHeaderView;
import com.rennenix.rennenix.widget.WheelPickerDialog;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductTagActivity extends BaseActivity implements ListView.OnItemClickListener{
    /**
     * These four values come from the launching intent in initViews and seed the main product
     * shown in the header.
     */
    public String productId;
    public String productName;
    public String productStPrice;
    public String productPrice;
    ProductHeaderView headerView;
    ProductTagAdapter tagAdapter;
    private TextView totalPriceView;
    private TextView diffPriceView;
    /**
     * Passed on unchanged to whichever screen goToNextStep opens.
     */
    private String payOrderId;
    MMLSwipeRefreshWithListView swipeRefresh;
    //大于0进入地址列表，等于0进入服务信息填写页，其他情况重新获取地址列表
    int pendingAction = -1;

    //供请求回调类调用
    static void loadTags(ProductTagActivity activity, List<ProductTagModel.Rst.Data.MPList> tlist) {
        activity.loadTagsIntoAdapter(tlist);
    }

    /**
     * Only the tag adapter is updated here; the header and the price views keep their state.
     */
    void loadTagsIntoAdapter(List<ProductTagModel.Rst.Data.MPList> tlist) {
        tagAdapter.setItems(tlist, 1);
    }

    //获取地址列表
    private void fetchAddressList(boolean showLoading){
        // The onCreate fetch passes false so it runs without a loading view; the call from
        // goToNextStep passes true because the user is waiting on it.
        if(showLoading) showLoading(null);
        ApiRequest<MyAddressModel> request = new ApiRequest<>(Request.Method.GET, "/user/address/addresslist",
                null, MyAddressModel.class, new ProductTagAddressHandler(this, showLoading), new ProductTagLoadErrorHandler(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void initViews() {
        Intent intent = getIntent();
        payOrderId = intent.getStringExtra("pay_order_id");
        productId=intent.getStringExtra("pdid");
        productName = intent.getStringExtra("pdname");
        productStPrice = intent.getStringExtra("pdstprice");
        productPrice = intent.getStringExtra("pdprice");
        swipeRefresh = (MMLSwipeRefreshWithListView)findViewById(R.id.swiperefresh);
        swipeRefresh.setPulltoRefreshable(false);
        totalPriceView = (TextView)findViewById(R.id.tv_total_price);
        diffPriceView = (TextView)findViewById(R.id.tv_diff_price);
        ListView pullToRefreshLv = (ListView)findViewById(R.id.pullToRefreshListView);
        tagAdapter = new ProductTagAdapter(this);
        headerView = new ProductHeaderView(this);
        //add main product
        ProductTagModel.Rst.Data.MPList.PList mainProduct = new ProductTagModel.Rst.Data.MPList.PList();
        // The main product is built from the intent extras; its belong_tid is "0", while products
        // picked in onItemClick get their tag's tid.
        mainProduct.pdid = productId;
        mainProduct.pd_name = productName;
        mainProduct.pd_price = productPrice;
        mainProduct.pd_st_price = productStPrice;
        mainProduct.belong_tid="0";
        mainProduct.pd_discount="0";
        headerView.addPList(mainProduct);
        headerView.refreshItems();
        // Needs totalPriceView and diffPriceView bound above, so this call cannot move before
        // those findViewById lines.
        refreshPriceViews();
        //add partial views
        pullToRefreshLv.addHeaderView(headerView, null, false);
        TextView tipView = new TextView(this);
        tipView.setText("其他人还选择了：");
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        int padding = CommonUtil.dpToPx(this, 10f);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setTextColor(Color.parseColor("#888888"));
        pullToRefreshLv.addHeaderView(tipView, null, false);
        // A blank 70dp footer adds empty space after the last tag row.
        View emptyFooter = new View(this);
        emptyFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(this, 70f)));
        pullToRefreshLv.addFooterView(emptyFooter, null, false);
        pullToRefreshLv.setAdapter(tagAdapter);
        pullToRefreshLv.setOnItemClickListener(this);
        // The refresh indicator shows while the tag request started below is running, since
        // pull-to-refresh itself is turned off.
        swipeRefresh.setRefreshing(true);
        //load model
        fetchProductTags();
    }

    /**
     * Reads the totals from the header view, so it must run after every header add, remove and
     * refresh.
     */
    final void refreshPriceViews(){
        totalPriceView.setText(headerView.getTotalPrice());
        diffPriceView.setText(headerView.getDiffPrice());
    }

    private void fetchProductTags(){
        Map<String, String> params = new HashMap<>();
        params.put("pdid", productId);
        ApiRequest<ProductTagModel> request = new ApiRequest<>(Request.Method.GET,
                "/user/product/producttag", params, ProductTagModel.class,
                new ProductTagSuccessHandler(this), new ProductTagFailHandler(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onRetry() {
        // Retry reloads only the tags, not the address list.
        fetchProductTags();
    }

    @Override
    protected boolean useEmptyLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tag);
        setTitle("推荐项目");
        // Without a stored profile no address fetch happens here; pendingAction stays -1, and
        // goToNextStep fetches after login.
        if(ProfileDbUtil.hasProfile(getDbHelper())){
            fetchAddressList(false);
        }
        initViews();
        AppController.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        AppController.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The wheel lists the tag's products and always opens at index 0; the picked product is
     * handled by ProductTagSelectListener with the same tag.
     */
    public void showTagChooser(final ProductTagModel.Rst.Data.MPList tag){
        ProductChoiceWheelAdapter adapter = new ProductChoiceWheelAdapter(this, tag);
        WheelPickerDialog pickerDialog = new WheelPickerDialog(this, String.format("%s全部产品", tag.tag_name), adapter);
        pickerDialog.showPicker(new ProductTagSelectListener(this, tag), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent adapter wraps tagAdapter with the two header views, so positions count those
        // headers; position 2 maps to the first tag, which is why tagAdapter.getItem is not used
        // directly.
        ProductTagModel.Rst.Data.MPList tag = (ProductTagModel.Rst.Data.MPList) parent.getAdapter().getItem(position);
        tag.isselected = !tag.isselected;
        // A tap toggles the tag and adds or removes only its first product. belong_tid is set so
        // the header knows which tag the product came from.
        ProductTagModel.Rst.Data.MPList.PList choice = tag.plist.get(0);
        choice.belong_tid = tag.tid;
        if(!tag.isselected){
            headerView.removePList(choice);
        }else{
            headerView.addPList(choice);
        }
        headerView.refreshItems();
        refreshPriceViews();
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.endPageTrack("recommendProductPage");
    }

    @Subscribe
    public void onReceiveIntent(Intent intent){
        switch (intent.getAction()){
            case "action_login_success":
                // Reacts only to logins started from this screen, since click passes the same tag
                // string to LoginNavigator.
                if("ProductTagActivity".equals(intent.getStringExtra("tag"))){
                    goToNextStep();
                }
                break;
            case "action_add_order_success":
                // Once an order is added this recommendation screen closes as well.
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("recommendProductPage");
    }

    @Override
    public void click(View view) {
        switch (view.getId()){
            case R.id.btn_next:{
                if(ProfileDbUtil.hasProfile(getDbHelper())){
                    goToNextStep();
                }else{
                    LoginNavigator.startLogin(this, "ProductTagActivity");
                }
                break;
            }
            default:break;
        }
    }

    /**
     * Both target screens get the pay order id and the header model holding the selected products;
     * the address list also gets action_addr set to 1.
     */
    final void goToNextStep(){
        if(pendingAction >0){
            Intent intent = new Intent(this, MyAddressListActivity.class);
            intent.putExtra("pay_order_id", payOrderId);
            intent.putExtra("hmodel", headerView.getHeaderModel());
            intent.putExtra("action_addr", 1);
            startActivity(intent);
        }else if(pendingAction==0){
            Intent intent = new Intent(this, FillingServiceInfoActivity.class);
            intent.putExtra("pay_order_id", payOrderId);
            intent.putExtra("hmodel", headerView.getHeaderModel());
            startActivity(intent);
        }else{
            fetchAddressList(true);
        }
    }
}
