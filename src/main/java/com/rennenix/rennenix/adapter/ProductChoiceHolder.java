/*
 * Holds the three text views of one product-choice wheel row, kept in the row tag by
 * ProductChoiceWheelAdapter.
 */
package com.rennenix.rennenix.adapter;

import android.widget.TextView;

class ProductChoiceHolder {
    TextView productName;

    TextView price;

    TextView priceDiff;
}
