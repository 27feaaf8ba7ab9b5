/*
 * Renders customer comments with avatar, display name, time, content and a status label. Each
 * field is rebound on every call, with fallbacks for a missing avatar or phone. Views are recycled
 * through CommentViewHolder.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CommentModel;
import com.rennenix.rennenix.widget.WebImageView;

public class CommentAdapter extends BaseListAdapter<CommentModel> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (null == convertView) {
            // Inflating with a null parent means the layout params of the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_item_comment, null);
            holder = new CommentViewHolder();
            holder.avatar = (WebImageView) convertView.findViewById(R.id.iv_avatar);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        CommentModel comment = items.get(position);

        // On an empty avatar URL or phone, the row shows the layout's default image or name, since
        // the row may be recycled.
        if (!TextUtils.isEmpty(comment.avatar_url)) {
            holder.avatar.setCycleImageUrl(comment.avatar_url);
        } else {
            holder.avatar.setCycleImageUrl(null);
        }

        if (!TextUtils.isEmpty(comment.phone)) {
            holder.name.setText(comment.phone);
        } else {
            // A missing phone shows the fixed label "匿名用户", so no earlier name survives recycling.
            holder.name.setText("匿名用户");
        }

        // Time and note are shown as given, with no formatting.
        holder.timeText.setText(comment.c_ctime);
        holder.content.setText(comment.c_note);

        // Only "good" sets a status text. Any other value shows the layout's default text.
        if ("good".equals(comment.c_status)) {
            // "good" maps to "好评"; every other status, null included, falls to the else branch and
            // gets "已评价".
            holder.statusText.setText("好评");
        } else {
            holder.statusText.setText("已评价");
        }
        return convertView;
    }
}
