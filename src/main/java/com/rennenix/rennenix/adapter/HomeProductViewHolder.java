/*
 * Caches the photo, tip icon and text views of one home product card.
 */
package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rennenix.rennenix.widget.WebImageView;

class HomeProductViewHolder {
    WebImageView photo;
    ImageView tipsIcon;
    TextView name;
    TextView price;
    TextView originalPrice;
    TextView tag;
    TextView time;
}
