/*
 * Lets the user rate a finished order with three rating bars, mark the visit on time or late (late
 * opens a wheel picker of delay ranges), write a note, and post it as a form. If the screen is
 * opened with is_comment "2", it instead fetches the saved comment and shows it read-only.
 * bindComment is where both paths end: it hides every input, locks the rating bars and fills the
 * summary labels. Request callbacks get this activity and reach bindComment through the static
 * showComment hook.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.StationWheelAdapter;
import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.model.OrderCommentModel;
import com.rennenix.rennenix.model.Resp.OrderCommentResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.CommentLayout;
import com.rennenix.rennenix.widget.MMLSwipeRefreshLayout;
import com.rennenix.rennenix.widget.MyRatingBar;
import com.rennenix.rennenix.widget.WheelPickerDialog;

import java.util.HashMap;
import java.util.Map;

public class OrderCommentAct extends BaseActivity implements View.OnClickListener {

    private String orderId;
    MMLSwipeRefreshLayout swipeRefresh;

    View onTimeView;
    TextView lateView;
    private EditText commentEdit;

    private MyRatingBar techRating;//技师评分
    private MyRatingBar politeRating;//客户服务
    private MyRatingBar specialtyRating;//专业特色

    private CommentLayout commentLayout;
    private Button submitButton;


    /**
     * Sent as late_time only while the late view is selected. When shown back, bindComment reads
     * late_time as a 1-based position in lateTimeOptions.
     */
    String lateTime = "0";


    /**
     * Six delay labels. bindComment maps late_time n to index n-1 and clamps anything above 6 to
     * the last label, so "3" shows "30-40分钟" and "9" shows "1小时以上".
     */
    final static String[] lateTimeOptions = {"10分钟以内", "10-20分钟", "30-40分钟", "40-50分钟", "50-60分钟", "1小时以上"};

    /**
     * Static hook that lets other classes in this package hand a loaded CommentModel to the
     * instance method bindComment.
     */
    static void showComment(OrderCommentAct act, CommentModel model) {
        act.bindComment(model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_comment);
        setTitle("订单评论");
        Intent intent = getIntent();
        // Sent under both "pay_order_id" and "oid" when posting, and as "pay_order_id" when
        // loading an existing comment.
        orderId = intent.getStringExtra("pay_order_id");
        initViews();

        String commented = intent.getStringExtra("is_comment");
        // "2" is the value OrderInfoActivity passes for an order that already has a comment. Any
        // other value leaves the form editable.
        if ("2".equals(commented)) {
            loadComment();
        }
    }


    /**
     * 初始化布局
     */
    private void initViews() {

        swipeRefresh = (MMLSwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // Pull-to-refresh is turned off, so this layout only serves as the loading spinner that
        // loadComment starts.
        swipeRefresh.setPulltoRefreshable(false);

        onTimeView = findViewById(R.id.tv_ontime);
        lateView = (TextView) findViewById(R.id.tv_late);

        // On time is the default choice, so a submit without touching either option sends b_time
        // "ontime" with late_time "0".
        onTimeView.setSelected(true);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        // Caps the note at 140 characters on input, so the posted c_note never exceeds that
        // length.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});


        /**
         * 评论打分
         */
        techRating = (MyRatingBar) findViewById(R.id.rb_tech_total);
        politeRating = (MyRatingBar) findViewById(R.id.rb_polite_total);
        specialtyRating = (MyRatingBar) findViewById(R.id.rb_specialty_total);

        /**
         * 好评 中评 差评
         */
        commentLayout = (CommentLayout) findViewById(R.id.cl_comment);

        /**
         * 提交评论
         */
        submitButton = (Button) findViewById(R.id.btn_add_comment);
        submitButton.setOnClickListener(this);
        onTimeView.setOnClickListener(this);
        lateView.setOnClickListener(this);
    }


    /**
     * Builds a CommentModel from the current inputs, using the same fields submitComment posts,
     * and renders it through bindComment, which switches the screen to read-only. Unlike
     * submitComment, any state other than on time counts as "late" here.
     */
    final void previewComment() {
        CommentModel model = new CommentModel();
        model.b_tech_total = techRating.getRatingStr();

        model.b_polite_total = politeRating.getRatingStr();

        model.b_specialty_total = specialtyRating.getRatingStr();

        if (onTimeView.isSelected()) {
            model.b_time = "ontime";
        } else {
            model.b_time = "late";
        }

        /**
         * 迟到时间
         */
        model.late_time = lateTime;

        model.c_note = commentEdit.getText().toString();
        model.c_status = commentLayout.getCommentStatus();
        bindComment(model);
    }


    /**
     * 提交评论
     */
    private void submitComment(View view) {
        showLoading(view);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_order_id", orderId);
        params.put("oid", orderId);

        params.put("c_status", commentLayout.getCommentStatus());
        params.put("b_tech_total", techRating.getRatingStr());
        params.put("b_polite_total", politeRating.getRatingStr());
        params.put("b_specialty_total", specialtyRating.getRatingStr());
        params.put("c_note", commentEdit.getText().toString());

        // onClick keeps exactly one of the two views selected. If neither were selected, b_time
        // and late_time would both be left out of the form.
        if (onTimeView.isSelected()) {
            params.put("b_time", "ontime");
            params.put("late_time", "0");
        } else if (lateView.isSelected()) {
            params.put("b_time", "late");
            params.put("late_time", lateTime);
        }

        // POSTs the form and parses the reply as OrderCommentModel. Both callbacks receive this
        // activity and the tapped button.
        ApiRequest<OrderCommentModel> request = new ApiRequest<OrderCommentModel>(Request.Method.POST, "/user/comment/newAdd", params, OrderCommentModel.class, new OrderCommentSubmitSuccessCallback(this, view), new OrderCommentSubmitErrorCallback(this, view));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void loadComment() {
        swipeRefresh.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_order_id", orderId);
        // GET keyed by the order id only. The reply is parsed as OrderCommentResp and handed to
        // callbacks that hold this activity.
        ApiRequest<OrderCommentResp> request = new ApiRequest<OrderCommentResp>(Request.Method.GET, "/user/order/getOrderComment", params, OrderCommentResp.class, new OrderCommentSuccessCallback(this), new OrderCommentErrorCallback(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * 评论数据
     */
    void bindComment(CommentModel comment) {

        // Hides every input control so the screen shows the comment only.
        commentLayout.setVisibility(View.GONE);
        onTimeView.setVisibility(View.GONE);
        lateView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        commentEdit.setVisibility(View.GONE);
        // Integer.valueOf needs numeric rating strings; a null or non-numeric value throws
        // NumberFormatException here.
        techRating.setRatingBar(Integer.valueOf(comment.b_tech_total));
        politeRating.setRatingBar(Integer.valueOf(comment.b_polite_total));
        specialtyRating.setRatingBar(Integer.valueOf(comment.b_specialty_total));
        /**
         * 屏蔽按钮
         */
        techRating.setEnable(false);
        politeRating.setEnable(false);
        specialtyRating.setEnable(false);


        TextView specialty = (TextView) findViewById(R.id.tv_s_fraction);
        TextView polite = (TextView) findViewById(R.id.tv_c_fraction);
        TextView tech = (TextView) findViewById(R.id.tv_a_fraction);

        specialty.setText(comment.b_specialty_total + " 分");
        polite.setText(comment.b_polite_total + " 分");
        tech.setText(comment.b_tech_total + " 分");

        TextView cstatus = (TextView) findViewById(R.id.tv_final_pingjia);
        cstatus.setText(statusLabel(comment.c_status));

        TextView lateStatus = (TextView) findViewById(R.id.tv_late_des);
        if ("ontime".equals(comment.b_time)) {
            lateStatus.setText("准时");
        } else {
            // Expects late_time of 1 or more. Only the upper end is clamped, so the index stays
            // within the array for large values.
            int index = Integer.parseInt(comment.late_time) - 1;
            if(index > lateTimeOptions.length - 1){
                index = lateTimeOptions.length - 1;
            }
            lateStatus.setText("迟到" + lateTimeOptions[index]);
        }

        TextView comment_des = (TextView) findViewById(R.id.tv_comment_lable);
        comment_des.setText("技师评语");

        TextView comment_note = (TextView) findViewById(R.id.tv_comment_des);
        comment_note.setText(comment.c_note);
    }


    /**
     * 评论等级
     */
    private String statusLabel(final String c_status) {
        String status = "";
        // Switching on a String calls hashCode, so c_status must not be null. "good", "noraml" and
        // "bad" get labels; any other value yields an empty label.
        switch (c_status) {
            case "good":
                status = "好评";
                break;
            case "noraml":
                status = "中评";
                break;
            case "bad":
                status = "差评";
                break;
        }
        return status;
    }


    /**
     * 验证评论信息
     */
    private boolean validateComment() {
        boolean isValidate = true;
        // Only the note is required. Ratings and the good/neutral/bad choice are sent as the
        // widgets report them.
        if (TextUtils.isEmpty(commentEdit.getText())) {
            ToastUtil.show(this, "请填写评论");
            isValidate = false;
        }


        return isValidate;
    }


    private void showLateTimePicker() {
        // The wheel lists lateTimeOptions starting at position 0, and the chosen entry is reported
        // to an OrderCommentPickerListener holding this activity.
        WheelPickerDialog dialog = new WheelPickerDialog(this,
                "选择迟到时间", new StationWheelAdapter(this, lateTimeOptions, 0));
        dialog.showPicker(new OrderCommentPickerListener(this), 0);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_ontime:
            /*
            选择准时
             */
                onTimeView.setSelected(true);
                lateView.setSelected(false);
                // Going back to on time restores the late option's default label.
                lateView.setText("不准时");

                break;
            case R.id.tv_late:
            /*
            选择不准时, 需要弹出窗口
             */
                lateView.setSelected(true);
                onTimeView.setSelected(false);

                // Selection flips before the picker opens; a cancel of the picker, however it
                // comes, reverts to on time.
                showLateTimePicker();
                break;

            case R.id.btn_add_comment:
                // On a failed check, validateComment has already shown a toast, so nothing is
                // sent.
                if (validateComment()) {
                    submitComment(view);
                }
                break;

        }
    }
}
