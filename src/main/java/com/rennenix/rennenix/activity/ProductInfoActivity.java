/*
 * Shows one product fetched from "/user/product/productinfo" and starts the booking flow for it.
 * bindProduct stores the ProductChild model and fills the page, delegating to helpers for tags,
 * service steps, activity notes and cosmetics. The service steps appear twice: as one tappable
 * text where '>' becomes an arrow image and one step is highlighted, and as a horizontal row of
 * step cards in the same order. The subscribe button either opens the tag page or, when
 * mproduct_switch is "0", follows subscribeMode to the address list, the fill-in page, or a fresh
 * address load. Otto bus events close the page once an order is added and reload addresses after a
 * login tagged for this screen.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductInfoModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.util.ShareContent;
import com.rennenix.rennenix.util.ShareUtil;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.WebImageView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductInfoActivity extends BaseActivity implements
		View.OnTouchListener {
    /**
     * 300dp对应的像素值
     */
	int scrollThreshold;
    /**
     * 项目订阅模式，-1：重新加载地址。0：跳转到订阅信息填写页。>0：跳转到地址选择页
     */
	int subscribeMode = -1;
	/**
	 * Created with the activity on the main thread; onDestroy clears its pending task and sets it
	 * to null.
	 */
	Handler handler = new Handler();
    /**
     * 阴影视图
     */
	private View shadowView;
    /**
     * 下拉刷新控件
     */
	MMLSwipeRefreshLayout refreshLayout;
    /**
     * 项目信息Model，用户订阅时提交订单使用
     */
	private ProductInfoModel.Rst.ProductChild productChild;
    /**
     * 检测滚动界面
     */
	private ScrollSettleRunnable scrollCheckTask;
    /**
     * 服务步骤链接文本
     */
	TextView processLinkView;
    /**
     * 服务步骤横向滚动
     */
	HorizontalScrollView processScroll;
    /**
     * 服务步骤展开内容
     */
	LinearLayout processContainer;
	int scrollOffset;
	/**
	 * Read from the Intent in loadProduct; sent with the product request only when non-empty, and
	 * forwarded to the tag, address and fill-in pages.
	 */
	private String pay_order_id;

	/**
	 * Joins the notes with no separator; an empty array gives an empty string, and the array must
	 * not be null.
	 */
	private String joinNotes(String[] notes){
		StringBuilder sb = new StringBuilder();
		for (String string : notes) {
			sb.append(string);
		}
		return sb.toString();
	}
	/**
	 * 处理服务步骤项目高亮
	 */
	void setProcessSpans(TextView textView, String text, int index) {
		// Walks the '>' separators in order: each text segment before one becomes step i and is
		// made clickable, the segment whose number equals index also gets a background color, and
		// each '>' itself is drawn as an arrow image.
		SpannableString span = new SpannableString(text);
		Pattern pattern = Pattern.compile(">");
		Matcher matcher = pattern.matcher(text);
		int i = 0;
		int start = 0;
		while (matcher.find()) {
			if (i == index) {
				span.setSpan(new BackgroundColorSpan(getResources().getColor(
						R.color.bg_pd_process)), start, matcher.start(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			span.setSpan(new ProcessStepClickSpan(this, i), start,
					matcher.start(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			span.setSpan(new CenteredImageSpan(this, this,
					R.drawable.ic_process_arrow), matcher.start(),
					matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// Moves past the '>' so the next segment starts after the arrow, not on it.
			start = matcher.end();
			i++;
		}
		// Drops the final character, so the trailing '>' and its arrow are not shown. " 洗脸 > 按摩 >"
		// displays as two steps with one arrow; an empty text stays empty.
		textView.setText(span.subSequence(0, Math.max(span.length() - 1, 0)));
		// Without LinkMovementMethod the click spans receive no taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Set product information
	 * 
	 * @param childModel
	 */
	void bindProduct(ProductInfoModel.Rst.ProductChild childModel) {
		// Keeps the model for subscribe, openProductTag and sharing; the share icon appears only
		// when a product URL is present.
		this.productChild = childModel;
		if (!TextUtils.isEmpty(productChild.pd_url)) {
			setRightIcon(R.drawable.ic_toshare);
		}
		// The same "0" value also makes the subscribe button call subscribe() instead of opening
		// the tag page; notes are shown only when at least one exists.
		if ("0".equals(productChild.mproduct_switch)
				&& productChild.mproduct_note != null
				&& productChild.mproduct_note.length > 0) {
			findViewById(R.id.ll_activity_container).setVisibility(View.VISIBLE);
			showNotes();
		}
		WebImageView imageView = (WebImageView) findViewById(R.id.iv_pd_des);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = CommonUtil.scaleWidth(this, 600, 320);
		imageView.setLayoutParams(lp);
		imageView.setImageUrl(childModel.pd_photo);

		((TextView) findViewById(R.id.tv_pd_des)).setText(childModel.pd_name);
		showTags(childModel.pd_tag);
		((TextView) findViewById(R.id.tv_pd_price)).setText("￥"
				+ childModel.pd_price);
		TextView stPriceView = (TextView) findViewById(R.id.tv_pdst_price);
		stPriceView.setText("美容店价:￥" + childModel.pd_st_price);
		// ORs in the strike-through flag so the paint's other flags, such as antialiasing, are
		// kept.
		stPriceView.getPaint().setFlags(stPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) findViewById(R.id.tv_pd_time))
				.setText(childModel.pd_time + "分钟");
		((TextView) findViewById(R.id.tv_service_effect))
				.setText(childModel.pd_intro);
		((TextView) findViewById(R.id.tv_pd_range)).setText(childModel.pd_range);
		showProcess(childModel.pd_process);
		((TextView) findViewById(R.id.tv_pd_freq)).setText(childModel.pd_freq);
		((TextView) findViewById(R.id.tv_pd_note)).setText(joinNotes(childModel.pd_note));
		showMaquillage(childModel.maquillage);
	}

	/**
	 * 显示化妆品属性
	 * 
	 * @param maquillages
	 */
	private void showMaquillage(
			List<ProductInfoModel.Rst.ProductChild.Maquillage> maquillages) {
		LinearLayout layoutMaquillage = (LinearLayout) findViewById(R.id.ll_maquillage_container);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 25, 0);
		int descColor = Color.parseColor("#888888");
		LayoutInflater inflater = LayoutInflater.from(this);
		// The list must not be null. Rows are appended without clearing the container first, so
		// binding a second product would add a second set.
		for (ProductInfoModel.Rst.ProductChild.Maquillage m : maquillages) {
			View view = inflater.inflate(R.layout.layout_maquillage, null);
			WebImageView iconView = (WebImageView) view
					.findViewById(R.id.iv_m_img);
			iconView.setImageUrl(m.ma_photo);

			TextView desView = (TextView) view.findViewById(R.id.tv_m_des);
			desView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			desView.setTextColor(descColor);
			desView.setText(m.ma_name);

			layoutMaquillage.addView(view, layoutParams);
		}
	}

	/**
	 * 显示美容流程
	 * 
	 * @param pd_process
	 */
	private void showProcess(
			List<ProductInfoModel.Rst.ProductChild.pd_process> pd_process) {
		TextView processTitle = (TextView) findViewById(R.id.tv_service_procedure);
		processLinkView = (TextView) findViewById(R.id.tv_service_procedure_link);
		StringBuilder sb = new StringBuilder();
		int time = 0;
		for (Iterator<ProductInfoModel.Rst.ProductChild.pd_process> iterator = pd_process
				.iterator(); iterator.hasNext();) {
			ProductInfoModel.Rst.ProductChild.pd_process model = iterator
					.next();
			// Step times arrive as strings; Integer.valueOf throws NumberFormatException on
			// non-numeric text. Steps of "10" and "15" give a title of 25 minutes.
			time += Integer.valueOf(model.pr_time);
			// Each step becomes " name >", the form setProcessSpans splits on '>'. A step name
			// containing '>' would therefore be split into extra steps.
			sb.append(" ").append(model.pr_name).append(" ").append(">");
		}
		processTitle.setText("服务步骤（" + time + "分钟）");
		// Stores the full text, with its last '>', as the tag, because the view's own text has
		// lost its final character and cannot be passed to setProcessSpans again.
		processLinkView.setTag(sb.toString());
		setProcessSpans(processLinkView, sb.toString(), 0);

		addProcessItems(pd_process);
	}

	/**
	 * 加载美容地址信息
	 * 
	 * @param showprogress
	 */
	private void loadAddress(final boolean showprogress) {
		// With showprogress false the load runs silently; the flag is also handed to the success
		// handler.
		if (showprogress)
			showLoading(null);
		ApiRequest<MyAddressModel> req = new ApiRequest<>(Request.Method.GET,
				"/user/address/addresslist", null, MyAddressModel.class,
				new AddressLoadedHandler(ProductInfoActivity.this, showprogress), new ProductInfoLoadErrorHandler(
						ProductInfoActivity.this));
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * 处理服务步骤展开面板
	 * 
	 * @param pd_process
	 */
	private void addProcessItems(
			List<ProductInfoModel.Rst.ProductChild.pd_process> pd_process) {
		// Cards are added in the same order as the steps in the link text, so step index i matches
		// child i of ll_process_container, the view also held in processContainer.
		LinearLayout processItemContainer = (LinearLayout) findViewById(R.id.ll_process_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 25, 0);
		for (Iterator<ProductInfoModel.Rst.ProductChild.pd_process> iterator = pd_process
				.iterator(); iterator.hasNext();) {
			ProductInfoModel.Rst.ProductChild.pd_process process = iterator
					.next();
			View processView = inflater.inflate(R.layout.layout_process_item,
					null);
			WebImageView processImg = (WebImageView) processView
					.findViewById(R.id.iv_process_img);
			processImg.setImageUrl(process.pr_photo);
			TextView nameView = (TextView) processView
					.findViewById(R.id.tv_process_name);
			TextView desView = (TextView) processView
					.findViewById(R.id.tv_process_des);
			nameView.setText(process.pr_name);
			desView.setText(process.pr_abs);
			processItemContainer.addView(processView, lp);
		}
	}

	/**
	 * show product custom which was called tag
	 * 
	 * @param pd_tag
	 */
	private void showTags(List<ProductInfoModel.Rst.ProductChild.pd_tag> pd_tag) {
		// Joins tag names with '/' and drops the trailing one, so tags "A" and "B" give "A/B". An
		// empty list leaves nothing and hides the view.
		StringBuilder sb = new StringBuilder();
		for (Iterator<ProductInfoModel.Rst.ProductChild.pd_tag> iterator = pd_tag
				.iterator(); iterator.hasNext();) {
			ProductInfoModel.Rst.ProductChild.pd_tag tag = iterator.next();
			sb.append(tag.tag_name).append("/");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		TextView tagView = (TextView) findViewById(R.id.tv_pd_tags);
		if (TextUtils.isEmpty(sb.toString())) {
			tagView.setVisibility(View.GONE);
		} else {
			tagView.setText(sb.toString());
		}
	}

	/**
	 * Initialize views
	 */
	private void initViews() {
		shadowView = findViewById(R.id.shadow);
		refreshLayout = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
		// Pull-to-refresh is disabled; the refreshing spinner is still started by loadProduct as a
		// loading indicator.
		refreshLayout.setPulltoRefreshable(false);
		scrollThreshold = CommonUtil.dpToPx(this, 300);
		// services procedure
		processScroll = (HorizontalScrollView) findViewById(R.id.hsv_process);
		processContainer = (LinearLayout) findViewById(R.id.ll_process_container);
		processScroll.setOnTouchListener(this);
		// The product load starts here, after every view it needs has been looked up.
		loadProduct();
	}

	private void loadProduct() {
		refreshLayout.setRefreshing(true);
		String pdid = getIntent().getStringExtra("pdid");
		pay_order_id = getIntent().getStringExtra("pay_order_id");
		// deal with android scheme
		if (TextUtils.isEmpty(pdid)) {
			pdid = getIntent().getData().getQueryParameter("pdid");
		}
		Map<String, String> params = new HashMap<>();
		params.put("pdid", pdid);
		if (!TextUtils.isEmpty(pay_order_id)) {
			params.put("pay_order_id", pay_order_id);
		}
		ApiRequest<ProductInfoModel> req = new ApiRequest<ProductInfoModel>(
				Request.Method.GET, "/user/product/productinfo", params, ProductInfoModel.class,
				new ProductInfoSuccessHandler(ProductInfoActivity.this), new ProductInfoFailHandler(ProductInfoActivity.this));
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * show activity notes
	 */
	private void showNotes() {
		LinearLayout containerOfActs = (LinearLayout) findViewById(R.id.ll_acts_container);
		int colorNotes = getResources().getColor(R.color.c_pd_content_des);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, CommonUtil.dpToPx(ProductInfoActivity.this, 4),
				0, 0);
		String[] notes = productChild.mproduct_note;
		int i = 0;
		// Notes are numbered from 1, so the first two become "1、…" and "2、…".
		for (String string : notes) {
			TextView tx = new TextView(ProductInfoActivity.this);
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tx.setTextColor(colorNotes);
			tx.setText((i+1)+"、"+string);
			containerOfActs.addView(tx, lparams);

			i++;
		}
	}

	/**
	 * 延迟检测滚动状态
	 */
	private void scheduleScrollCheck() {
		// One runnable is created lazily and reused. Each ACTION_UP posts it again with a 50 ms
		// delay; earlier posts are not removed, so several can be queued at once.
		if (scrollCheckTask == null) {
			scrollCheckTask = new ScrollSettleRunnable(ProductInfoActivity.this);
		}
		handler.postDelayed(scrollCheckTask, 50);
	}

	/**
	 * 打开项目标签页
	 */
	private void openProductTag() {
		Intent intent = new Intent(ProductInfoActivity.this,
				ProductTagActivity.class);
		intent.putExtra("pay_order_id", pay_order_id);
		intent.putExtra("pdid", productChild.pdid);
		intent.putExtra("pdname", productChild.pd_name);
		intent.putExtra("pdstprice", productChild.pd_st_price);
		intent.putExtra("pdprice", productChild.pd_price);
		startActivity(intent);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_subscribe:
			// productChild stays null until bindProduct runs, so taps before the product has
			// loaded do nothing.
			if(productChild != null){
				if ("0".equals(productChild.mproduct_switch)) {
					subscribe();
				} else {
					openProductTag();
				}
			}
			break;
		}
	}
	
	/**
	 * For mode 0 or higher, wraps the current product as the single PList of a ProductHeaderModel
	 * with belong_tid "0". A positive mode opens the address list with action_addr 1, zero opens
	 * the fill-in page, and the starting value -1 only reloads addresses with a progress
	 * indicator.
	 */
	final void subscribe(){
		ProductHeaderModel model = null;
		if (subscribeMode >= 0) {
			// 将项目封装为ProductHeaderModel
			model = new ProductHeaderModel();
			ProductTagModel.Rst.Data.MPList.PList plist = new ProductTagModel.Rst.Data.MPList.PList();
			plist.pdid = productChild.pdid;
			plist.pd_name = productChild.pd_name;
			plist.pd_st_price = productChild.pd_st_price;
			plist.pd_price = productChild.pd_price;
			plist.belong_tid = "0";
			model.plists.add(plist);
		}
		if (subscribeMode > 0) {
			Intent intent = new Intent(ProductInfoActivity.this,
					MyAddressListActivity.class);
			intent.putExtra("pay_order_id", pay_order_id);
			intent.putExtra("hmodel", model);
			intent.putExtra("action_addr", 1);
			startActivity(intent);
		} else if (subscribeMode == 0) {
			Intent intent = new Intent(ProductInfoActivity.this,
					FillingServiceInfoActivity.class);
			intent.putExtra("pay_order_id", pay_order_id);
			intent.putExtra("hmodel", model);
			startActivity(intent);
		} else {
			loadAddress(true);
		}
	}

	@Override
	protected boolean useEmptyLayout() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		setTitle("项目详情页");
		// Addresses are preloaded silently only when a stored profile exists; otherwise
		// subscribeMode stays -1 until a later load.
		if (ProfileDbUtil.hasProfile(getDbHelper())) {
			loadAddress(false);
		}
		initViews();
		AppController.getBus().register(this);
	}

	@Override
	protected void onDestroy() {
		AppController.getBus().unregister(this);
		if (handler != null) {
			// The pending task is removed before the handler is set to null, so a queued check
			// cannot run after destruction.
			handler.removeCallbacks(scrollCheckTask);
			scrollCheckTask = null;
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("productinfoPage");
	}

	@Subscribe
	public void onReceiveIntent(Intent intent) {
		// Matched case-insensitively, unlike the login action below.
		if ("action_add_order_success".equalsIgnoreCase(intent
				.getAction())) {
			finish();
		} else if ("action_login_success".equals(intent.getAction())) {
			String tag = intent.getStringExtra("tag");
			// Login events from other screens carry a different tag and are ignored here.
			if ("ProductInfoActivity".equals(tag)) {
				loadAddress(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("productinfoPage");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		// ACTION_MASK strips the pointer index bits, so ACTION_UP matches even in multi-touch
		// events.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			scheduleScrollCheck();
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
		return false;
	}

	@Override
	public void on_right_click(View view) {
		// The share icon is only set in bindProduct, after productChild has been assigned, so the
		// model is present whenever this click can happen.
		if (view.isSelected()) {
			view.setSelected(false);
		} else {
			view.setSelected(true);
		}
		ShareContent content = new ShareContent();
		content.description = "手机预约 上门美容";
		content.imageUrl = productChild.pd_photo;
		content.title = productChild.pd_name;
		content.webpageUrl = productChild.pd_url;
		ShareUtil.showShareDialog(shadowView, this, content);
	}

	@Override
	protected void onRetry() {
		// A retry closes the page instead of reloading the product.
		finish();
	}
}
