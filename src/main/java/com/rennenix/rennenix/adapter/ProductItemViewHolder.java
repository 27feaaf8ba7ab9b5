/*
 * Caches the select icon, tag, price, discount and name views of one product row, plus the
 * container for the current price.
 */
package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProductItemViewHolder {
    /**选择图标*/
    ImageView selectIcon;

    /**标签*/
    TextView tagText;

    /**标签名称*/
    TextView tagNameText;

    /**价格*/
    TextView priceText;

    /**现价容器*/
    LinearLayout container;

    /**优惠*/
    TextView discountText;

    /**产品名称*/
    TextView nameText;
}
