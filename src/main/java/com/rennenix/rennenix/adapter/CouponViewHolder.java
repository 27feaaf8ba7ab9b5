package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain package-private holder for the views of one order group row, with no behavior.
 */
class CouponViewHolder {
    /**
     * 订单图标
     */
    ImageView icon;

    /**
     * 标题
     */
    TextView title;

    /**
     * 子标题
     */
    TextView subtitle;

    /**
     * 日期
     */
    TextView date;

    /**
     * 状态
     */
    TextView status;

    /**
     * 容器
     */
    LinearLayout container;

    /**
     * 金额
     */
    TextView amount;

    /**
     * 箭头图标
     */
    ImageView arrowIcon;
}
