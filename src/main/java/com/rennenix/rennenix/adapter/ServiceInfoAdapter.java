/*
 * Draws a fixed timeline of ten rows with no backing data: getCount is always 10 and getItem
 * returns the position itself. Only the first row differs, with a red head marker and its
 * connecting line hidden. Every other row uses a grey circle with the line shown.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenix.rennenix.R;

public class ServiceInfoAdapter extends BaseListAdapter {

    public ServiceInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceInfoViewHolder holder;
        if (null == convertView) {
            // A null parent means the layout params of the XML root are not applied to the row.
            convertView = inflater.inflate(R.layout.item_service_info, null);
            holder = new ServiceInfoViewHolder(this);
            holder.circle = (ImageView) convertView.findViewById(R.id.iv_circle);
            holder.line = convertView.findViewById(R.id.line_v_up);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_order_info);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ServiceInfoViewHolder) convertView.getTag();
        }

        // Both branches set visibility and background, so a recycled first-row view does not carry
        // the red marker to later rows.
        if (position == 0) {
            holder.circle.setBackgroundResource(R.drawable.ic_headitem_red);
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.circle.setBackgroundResource(R.drawable.shape_circle_grey_10);
        }


        return convertView;
    }
}
