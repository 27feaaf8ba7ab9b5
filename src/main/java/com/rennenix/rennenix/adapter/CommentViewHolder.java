/*
 * Caches the avatar, icon and text views of one comment row for reuse.
 */
package com.rennenix.rennenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rennenix.rennenix.widget.WebImageView;

class CommentViewHolder {
    /** 头像*/
    WebImageView avatar;

    ImageView icon;

    /**手机号*/
    TextView name;

    /**评价*/
    TextView statusText;

    /**时间*/
    TextView timeText;

    /**评价内容*/
    TextView content;
}
