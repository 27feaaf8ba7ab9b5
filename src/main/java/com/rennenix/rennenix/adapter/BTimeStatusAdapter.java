/*
 * Renders booking time slots whose availability comes from a status code rather than from the time
 * text. b_time is shown as is. b_status "0" means open and follows the isselected flag, "1" means
 * booked, and any other value shows no status text. Colors are read once from resources in the
 * constructor, and cells reuse the same item layout as BTimeAdapter.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BTimeModel;

public class BTimeStatusAdapter extends BaseListAdapter<BTimeModel> {
    /**选中背景色，0状态字体色*/
    private int priceColor;

    /**时间和1状态字体色*/
    private int timeColor;

    /**未选中背景色*/
    private int whiteColor;

    public BTimeStatusAdapter(Context context) {
        super(context);

        priceColor = context.getResources().getColor(R.color.c_pd_price);
        timeColor = context.getResources().getColor(R.color.c_pd_time);
        whiteColor = context.getResources().getColor(R.color.c_white);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BTimeModel time = items.get(position);
        BTimeStatusViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_btime_item, parent, false);
            holder = new BTimeStatusViewHolder();

            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);

        } else {
            holder = (BTimeStatusViewHolder) convertView.getTag();
        }

        holder.timeText.setText(time.b_time);

        // Open slot: selected uses white text on the price color, unselected the price color on
        // white. In both cases the status text is set after the colors.
        if ("0".equals(time.b_status)) {
            if (time.isselected) {
                holder.timeText.setTextColor(whiteColor);
                holder.statusText.setTextColor(whiteColor);
                convertView.setBackgroundColor(priceColor);
            } else {
                holder.timeText.setTextColor(priceColor);
                holder.statusText.setTextColor(priceColor);
                convertView.setBackgroundColor(whiteColor);
            }
            holder.statusText.setText("可预约");

        } else if ("1".equals(time.b_status)) {
            holder.timeText.setTextColor(timeColor);
            holder.statusText.setTextColor(timeColor);
            holder.statusText.setText("已预约");
            convertView.setBackgroundColor(whiteColor);

        } else {
            holder.timeText.setTextColor(timeColor);
            holder.statusText.setTextColor(timeColor);
            holder.statusText.setText(null);
            convertView.setBackgroundColor(whiteColor);
        }

        return convertView;
    }
}
