package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain package-private holder for the views of one coupon row, with no behavior.
 */
class CouponViewHolder {
    /**
     * 选中图标
     */
    ImageView selectedIcon;

    /**
     * 价格
     */
    TextView priceText;

    /**
     * 描述
     */
    TextView descText;

    /**
     * 名称
     */
    TextView nameText;

    /**
     * 有效期
     */
    TextView validDateText;

    /**
     * 容器
     */
    LinearLayout container;

    /**
     * 编号
     */
    TextView numberText;

    /**
     * 状态标签图标
     */
    ImageView tagIcon;
}
