/*
 * Caches a timeline row's line, circle and text views, and keeps a reference to the adapter that
 * created it.
 */
package com.rennenix.rennenix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ServiceInfoViewHolder {
    final ServiceInfoAdapter owner;
    View line;
    ImageView circle;
    TextView infoText;
    TextView timeText;

    ServiceInfoViewHolder(ServiceInfoAdapter owner) {
        this.owner = owner;
    }
}
