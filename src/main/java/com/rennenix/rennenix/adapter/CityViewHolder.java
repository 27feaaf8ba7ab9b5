/*
 * Holds the city name view of one recycled row.
 */
package com.rennenix.rennenix.adapter;

import android.widget.TextView;

class CityViewHolder {
    TextView cityName;
}
