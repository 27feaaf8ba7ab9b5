package com.rennenix.rennenix.adapter;

import android.widget.TextView;

/**
 * Caches the name and address text views of one location row.
 */
class LocationViewHolder {
    TextView nameText;
    TextView addressText;
}
