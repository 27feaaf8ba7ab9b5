/*
 * Shows one order's details and lets the user rate it or view an existing rating. initViews takes
 * the order id from the oid extra or from the payOrderId query parameter, and loadOrderInfo
 * fetches /user/order/orderinfo. Depending on is_comment, showOrderInfo fills the screen and then
 * keeps the comment form, loads the saved comment through CommentLoadListener, or hides the
 * section. submitComment posts the form's ratings, the on-time or late choice, lateTime and the
 * note to /user/comment/add, and showComment and showCurrentComment turn the section into a
 * read-only view. Taps arrive through click, and onTouch posts a delayed ClickDelayRunnable
 * through a Handler that finish clears.
 */
package com.rennenix.rennenix.activity.old;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.StationWheelAdapter;
import com.rennenix.rennenix.activity.BaseActivity;
import com.rennenix.rennenix.activity.MainActivity;
import com.rennenix.rennenix.activity.ProductInfoActivity;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.OrderCommentModel;
import com.rennenix.rennenix.model.OrderInfo;
import com.rennenix.rennenix.model.PayOrderModel;
import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.CommentLayout;
import com.rennenix.rennenix.widget.WheelPickerDialog;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.MyRatingBar;
import com.rennenix.rennenix.widget.WebImageView;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Late-time labels shared by the picker and showComment; a late_time of n maps to index n-1,
     * capped at the last of the six entries.
     */
    static final String[] lateTimeOptions = new String[]{
            "10分钟以内", "10-20分钟", "30-40分钟",
            "40-50分钟", "50-60分钟", "1小时以上"};
    MMLSwipeRefreshLayout refreshLayout;
    ScrollView scrollContainer;
    View ontimeView;
    TextView lateTextView;
    /**
     * Late value sent with a late comment; it stays "0" until changed, and on-time submissions
     * send "0" whatever it holds.
     */
    String lateTime = "0";
    Button addCommentButton;
    private String orderId;
    private MyRatingBar techRatingBar;
    private MyRatingBar politeRatingBar;
    private MyRatingBar specialtyRatingBar;
    private CommentLayout commentLayout;
    private EditText commentEdit;
    private LinearLayout commentContainer;
    private TextView desTextView;
    /**
     * Product id of the first service item, used by the reorder button; when it is empty,
     * showOrderInfo hides that button.
     */
    private String pdId;
    /**
     * Created on the first touch of the comment box and cleared in finish.
     */
    private Handler handler;

    /**
     * Turns the comment section into a read-only view of commentInfo by hiding the inputs and the
     * submit button, then setting and disabling the three rating bars. Each total goes through
     * Integer.valueOf, so it must be a numeric string or a NumberFormatException is thrown.
     */
    void showComment(CommentModel commentInfo) {
        TextView desTextView = (TextView) this.findViewById(R.id.tv_orderinfo_des);
        View btn_add_comment = this.findViewById(R.id.btn_add_comment);
        desTextView.setText("订单评论");
        commentLayout.setVisibility(View.GONE);
        ontimeView.setVisibility(View.GONE);
        lateTextView.setVisibility(View.GONE);
        btn_add_comment.setVisibility(View.GONE);
        commentEdit.setVisibility(View.GONE);
        techRatingBar.setRatingBar(Integer.valueOf(commentInfo.b_tech_total));
        politeRatingBar.setRatingBar(Integer.valueOf(commentInfo.b_polite_total));
        specialtyRatingBar.setRatingBar(Integer.valueOf(commentInfo.b_specialty_total));
        techRatingBar.setEnable(false);
        politeRatingBar.setEnable(false);
        specialtyRatingBar.setEnable(false);
        // tv_s_fraction shows the specialty score, tv_c_fraction the polite score and
        // tv_a_fraction the tech score.
        TextView tv_s_fraction = (TextView) this.findViewById(R.id.tv_s_fraction);
        TextView tv_c_fraction = (TextView) this.findViewById(R.id.tv_c_fraction);
        TextView tv_a_fraction = (TextView) this.findViewById(R.id.tv_a_fraction);
        tv_s_fraction.setText(commentInfo.b_specialty_total + " 分");
        tv_c_fraction.setText(commentInfo.b_polite_total + " 分");
        tv_a_fraction.setText(commentInfo.b_tech_total + " 分");
        TextView tv_final_pingjia = (TextView) this.findViewById(R.id.tv_final_pingjia);
        tv_final_pingjia.setText(getCommentStatusText(commentInfo.c_status));
        TextView tv_late_des = (TextView) this.findViewById(R.id.tv_late_des);
        if ("ontime".equals(commentInfo.b_time)) {
            tv_late_des.setText("准时");
        } else {
            // A late_time of "3" gives index 2, the third label; "8" gives 7, which is clamped to
            // 5, the last label.
            int lateIndex = Integer.valueOf(commentInfo.late_time) - 1;
            if (lateIndex > lateTimeOptions.length - 1)
                lateIndex = lateTimeOptions.length - 1;
            tv_late_des.setText("迟到" + lateTimeOptions[lateIndex]);
        }
        TextView tv_comment_lable = (TextView) this.findViewById(R.id.tv_comment_lable);
        tv_comment_lable.setText("技师评语");
        TextView tv_comment_des = (TextView) this.findViewById(R.id.tv_comment_des);
        tv_comment_des.setText(commentInfo.c_note);
    }

    void showOrderInfo(PayOrderModel order) {
        // Assumes at least one service item; the first one supplies both pd_id and the product
        // name shown below.
        pdId = order.serverItem.get(0).pd_id;
        // The input form stays as laid out only when is_comment is "1". "2" loads and shows the
        // saved comment, and any other value hides the comment section.
        if (!"1".equals(order.is_comment)) {
            if (!"2".equals(order.is_comment)) {
                commentContainer.setVisibility(View.GONE);
                desTextView.setVisibility(View.GONE);
            } else {
                CommentLoadListener.load(this, order.id);
            }
        }
        // Without a pd_id, the reorder button is hidden and the underlined tv_pd_disable
        // text is shown. Clicking that text returns to MainActivity.
        if (TextUtils.isEmpty(pdId)) {
            this.findViewById(R.id.btn_again).setVisibility(View.GONE);
            TextView tv = (TextView) findViewById(R.id.tv_pd_disable);
            tv.setVisibility(View.VISIBLE);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        TextView tv = (TextView) this.findViewById(R.id.tv_order_no);
        tv.setText(String.format("订单编号：%s", order.id));

        tv = (TextView) this.findViewById(R.id.tv_plan_time);
        tv.setText(order.ctime);

        tv = (TextView) this.findViewById(R.id.tv_pd_name);
        tv.setText(order.serverItem.get(0).pd_name);

        tv = (TextView) this.findViewById(R.id.tv_o_statusinfo);
        tv.setText(order.statusinfo);

        tv = (TextView) this.findViewById(R.id.tv_u_name);
        tv.setText(order.orderDetail.u_name);

        tv = (TextView) this.findViewById(R.id.tv_u_phone);
        tv.setText(order.orderDetail.u_phone);

        tv = (TextView) this.findViewById(R.id.tv_u_address);
        tv.setText(order.orderDetail.u_address + " " + order.orderDetail.u_addrnum);

        tv = (TextView) this.findViewById(R.id.tv_o_ctime);
        tv.setText(order.orderDetail.plan_time);

        tv = (TextView) this.findViewById(R.id.tv_bname);
        tv.setText(order.orderDetail.b_name);

        WebImageView pic = (WebImageView) this.findViewById(R.id.iv_b_photo);
        pic.setImageUrl(order.orderDetail.b_photo);

        tv = (TextView) this.findViewById(R.id.tv_status_info);
        tv.setText(String.format("订单价格：￥%s", order.totalPrice));
    }

    /**
     * Maps "good", "noraml" and "bad" to their labels, and any other value to an empty string;
     * status must not be null, because a switch on a String dereferences it.
     */
    private String getCommentStatusText(String status) {
        String text = "";
        switch (status) {
            case "good":
                text = "好评";
                break;
            case "noraml":
                text = "中评";
                break;
            case "bad":
                text = "差评";
                break;
        }
        return text;
    }

    private void initViews() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("oid");
        // Falls back to the payOrderId query parameter of the launching URI when there is no oid
        // extra, which requires getData() to be non-null.
        if (TextUtils.isEmpty(orderId)) {
            orderId = getIntent().getData().getQueryParameter("payOrderId");
        }
        refreshLayout = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // The pull gesture is off; the layout is only driven through setRefreshing in
        // loadOrderInfo.
        refreshLayout.setPulltoRefreshable(false);
        TextView order_no = (TextView) findViewById(R.id.tv_order_no);
        order_no.setFocusable(true);
        order_no.setFocusableInTouchMode(true);
        // Gives initial focus to the order number view rather than to another focusable view such
        // as the comment box.
        order_no.requestFocus();
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment);
        ontimeView = findViewById(R.id.tv_ontime);
        lateTextView = (TextView) findViewById(R.id.tv_late);
        desTextView = (TextView) this.findViewById(R.id.tv_orderinfo_des);
        // On time is the default choice, so a comment submitted without touching either option
        // reports ontime.
        ontimeView.setSelected(true);

        commentEdit = (EditText) this.findViewById(R.id.et_comment);
        // Caps the note at 140 characters.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                140)});
        commentEdit.setOnTouchListener(this);

        scrollContainer = (ScrollView) findViewById(R.id.sv_container);
        techRatingBar = (MyRatingBar) findViewById(R.id.rb_tech_total);
        politeRatingBar = (MyRatingBar) findViewById(R.id.rb_polite_total);
        specialtyRatingBar = (MyRatingBar) findViewById(R.id.rb_specialty_total);
        commentLayout = (CommentLayout) findViewById(R.id.cl_comment);
        addCommentButton = (Button) findViewById(R.id.btn_add_comment);
        View btnAgain = findViewById(R.id.btn_again);
        // The reorder button appears only when the list screen passed again=true, and
        // showOrderInfo still hides it when pd_id is empty.
        if (intent.getBooleanExtra("again", false)) {
            btnAgain.setVisibility(View.VISIBLE);
        }
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        refreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("oid", orderId);
        ApiRequest<OrderInfo> req = new ApiRequest<OrderInfo>(Request.Method.GET,
                "/user/order/orderinfo", params,
                OrderInfo.class, new OrderInfoSuccessListener(this),
                new OrderInfoErrorListener(this));
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        setTitle("订单详情");
        setRightIcon(R.drawable.ic_call_phone);
        initViews();
    }

    private void showLateTimePicker() {
        // The wheel starts at index 0 of lateTimeOptions, and LateTimeSelectListener receives the
        // choice.
        new WheelPickerDialog(this, "选择迟到时间",
                new StationWheelAdapter(this, lateTimeOptions, 0)).showPicker(
                new LateTimeSelectListener(this), 0);
    }

    private void submitComment() {
        // Disabled before the request is queued, so repeat taps cannot post the same comment twice
        // while it is pending.
        addCommentButton.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("oid", orderId);
        params.put("c_status", commentLayout.getCommentStatus());
        params.put("b_tech_total", techRatingBar.getRatingStr());
        params.put("b_polite_total", politeRatingBar.getRatingStr());
        params.put("b_specialty_total", specialtyRatingBar.getRatingStr());
        params.put("c_note", commentEdit.getText().toString());
        // After any click on them, exactly one of the two options is selected, and ontime is
        // selected from initViews on; if neither were, b_time and late_time would be left out.
        if (ontimeView.isSelected()) {
            params.put("b_time", "ontime");
            params.put("late_time", "0");
        } else if (lateTextView.isSelected()) {
            params.put("b_time", "late");
            params.put("late_time", lateTime);
        }
        ApiRequest<OrderCommentModel> req = new ApiRequest<OrderCommentModel>(
                Request.Method.POST, "/user/comment/add", params,
                OrderCommentModel.class, new CommentSubmitSuccessListener(this),
                new CommentSubmitErrorListener(this));
        AppController.getInstance().addToRequestQueue(req);
    }

    // When the finger lifts from the comment box, run a delayed task for the touched view
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (handler == null)
                    handler = new Handler();
                handler.postDelayed(new ClickDelayRunnable(this, v), 500);
                break;
        }
        // Returning false lets the EditText handle the touch as well, so it still takes focus and
        // places the cursor.
        return false;
    }

    /**
     * Dispatches taps by view id and ignores ids not listed.
     */
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_ontime:
                ontimeView.setSelected(true);
                lateTextView.setSelected(false);
                // Resets the late option's label text when switching back to on time.
                lateTextView.setText("不准时");
                break;
            case R.id.tv_late:
                lateTextView.setSelected(true);
                ontimeView.setSelected(false);
                // The late option is selected before the picker opens; late_time is whatever
                // lateTime holds when the comment is submitted.
                showLateTimePicker();
                break;
            case R.id.btn_add_comment:
                if (validateComment())
                    submitComment();
                break;
            case R.id.btn_again:
                Intent intent = new Intent(this, ProductInfoActivity.class);
                intent.putExtra("pdid", pdId);
                startActivity(intent);
                break;
            case R.id.tv_pd_disable:
                Intent toMain = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity to the front and finishes the
                // activities above it in the task, this one included.
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toMain);
                break;
        }
    }

    /**
     * Builds a CommentModel from the current form state and displays it through showComment, which
     * parses the rating strings as integers and uses lateTime only when the on-time option is not
     * selected.
     */
    final void showCurrentComment() {
        CommentModel info = new CommentModel();
        info.b_tech_total = techRatingBar.getRatingStr();
        info.b_polite_total = politeRatingBar.getRatingStr();
        info.b_specialty_total = specialtyRatingBar.getRatingStr();
        if (ontimeView.isSelected()) {
            info.b_time = "ontime";
        } else {
            info.b_time = "late";
        }
        info.late_time = lateTime;
        info.c_note = commentEdit.getText().toString();
        info.c_status = commentLayout.getCommentStatus();
        showComment(info);
    }

    private boolean validateComment() {
        // Only a non-empty note is required; ratings and the time choice are not checked.
        boolean result = true;
        if (TextUtils.isEmpty(commentEdit.getText())) {
            ToastUtil.show(this, "请填写评论");
            result = false;
        }
        return result;
    }

    @Override
    public void finish() {
        if (handler != null) {
            // A null token removes every pending post, so no ClickDelayRunnable runs after the
            // activity has finished.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
    }

    @Override
    public void on_right_click(View v) {
        // The right title icon is the phone icon set in onCreate, and tapping it opens the service
        // dialog.
        CommonUtil.showServiceDialog(this);
    }
}
