package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one product row so recycled rows skip repeated lookups.
 */
class ProductItemViewHolder {
    /**图片*/
    ImageView image;

    /**标签*/
    TextView tagText;

    /**标题*/
    TextView titleText;

    /**二级标题*/
    TextView subtitleText;

    /**现价容器*/
    LinearLayout container;

    /**现价*/
    TextView priceText;

    /**原价*/
    TextView oldPriceText;
}
