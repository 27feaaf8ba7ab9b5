/*
 * Renders beautician rows with photo, name, three rating totals, info text and tags, and wires
 * each row's book button. Rows whose local_area is "0" show a cover view over the row; the same
 * field decides in BeauticianBookClickListener whether booking proceeds. Views are recycled
 * through BeauticianViewHolder.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BeauticianListModel;
import com.rennenix.rennenix.widget.BTagsView;
import com.rennenix.rennenix.widget.WebImageView;

public class BeauticianListAdapter extends BaseListAdapter<BeauticianListModel.Rst.Model> {

    public BeauticianListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeauticianListModel.Rst.Model beautician = items.get(position);
        BeauticianViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_bea_list_item, parent, false);

            holder = new BeauticianViewHolder();
            holder.photo = (WebImageView) convertView.findViewById(R.id.iv_b_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_b_name);
            holder.specialtyTotal = (TextView) convertView.findViewById(R.id.tv_b_specialty_total);
            holder.politeTotal = (TextView) convertView.findViewById(R.id.tv_b_polite_total);
            holder.techTotal = (TextView) convertView.findViewById(R.id.tv_b_tech_total);
            holder.info = (TextView) convertView.findViewById(R.id.tv_b_info);
            holder.subscribeButton = (Button) convertView.findViewById(R.id.btn_subscribe);
            holder.tagsView = (BTagsView) convertView.findViewById(R.id.btags_view);
            holder.coverView = convertView.findViewById(R.id.v_cover);

            convertView.setTag(holder);
        } else {
            holder = (BeauticianViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, since a recycled view still shows the previous
        // beautician.
        holder.photo.setCycleImageUrl(beautician.b_photo);
        holder.name.setText(beautician.b_name);
        // String.valueOf keeps setText from receiving a raw number, which TextView would treat as
        // a string resource id if it were an int.
        holder.specialtyTotal.setText(String.valueOf(beautician.b_specialty_total));
        holder.politeTotal.setText(String.valueOf(beautician.b_polite_total));
        holder.techTotal.setText(String.valueOf(beautician.b_tech_total));
        holder.info.setText(beautician.b_info);
        holder.tagsView.setTags(beautician.b_tag);

        // GONE rather than INVISIBLE removes the cover from the layout for in-area rows.
        if ("0".equals(beautician.local_area)) {
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }

        // A new listener is set on each call so a recycled button books the beautician now shown,
        // not the one it was created for.
        holder.subscribeButton.setOnClickListener(new BeauticianBookClickListener(this, beautician, position));
        return convertView;
    }
}
