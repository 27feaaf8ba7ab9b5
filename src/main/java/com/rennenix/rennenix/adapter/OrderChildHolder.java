/*
 * Caches the views of one order item row, so OrderListAdapter.getChildView looks them up once per
 * inflated row and then reuses them through the view tag.
 */
package com.rennenix.rennenix.adapter;

import android.view.View;
import android.widget.TextView;

import com.rennenix.rennenix.widget.WebImageView;

/**
 * The fields are package-private and set directly by the adapter. The title views show only on an
 * order's first item, and bottomLayout, bottomLine and payButton only on its last.
 */
class OrderChildHolder {

    /**
     * 美容师名称
     */
    TextView beauticianName;

    /**
     * 产品图片
     */
    WebImageView productPhoto;

    /**
     * 产品名称
     */
    TextView productName;

    /**
     * 状态
     */
    TextView statusText;


    /**
     * 产品价格
     */
    TextView productPrice;

    /**
     * 产品数量
     */
    TextView productCount;

    /**
     * 总价
     */
    TextView totalPrice;

    /**
     * 优惠
     */
    TextView discountText;

    /**
     * 美丽券
     */
    TextView couponPrice;

    /**
     * 支付按钮
     */
    View payButton;

    /**
     * top line
     */
    View topLine;

    /**
     * bottom line
     */
    View bottomLine;

    /**
     * 美容师等信息
     */
    View titleLayout;

    /**
     * 价格等布局
     */
    View bottomLayout;
}
