package com.rennenix.rennenix.adapter;

import android.widget.TextView;

/**
 * Caches the price and time text views of one row.
 */
class LocationViewHolder {
    TextView priceText;
    TextView timeText;
}
