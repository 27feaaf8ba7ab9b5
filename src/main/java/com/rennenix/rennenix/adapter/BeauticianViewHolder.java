/*
 * Caches the views of one beautician row, including the photo, rating totals, book button, tag
 * view and the cover laid over out-of-area rows.
 */
package com.rennenix.rennenix.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennenix.rennenix.widget.BTagsView;
import com.rennenix.rennenix.widget.WebImageView;

class BeauticianViewHolder {
    /**头像*/
    WebImageView photo;

    /**名字*/
    TextView name;

    /**专业分*/
    TextView specialtyTotal;

    /**礼貌分*/
    TextView politeTotal;

    /**技术分*/
    TextView techTotal;

    /**简介*/
    TextView info;

    /**预约*/
    Button subscribeButton;

    /**可选标签*/
    BTagsView tagsView;

    /**遮盖层*/
    View coverView;
}
