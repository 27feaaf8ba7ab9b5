/*
 * Holds the time and status text views of one recycled slot cell.
 */
package com.rennenix.rennenix.adapter;

import android.widget.TextView;

class BTimeViewHolder {
    TextView timeText;
    TextView statusText;
}
