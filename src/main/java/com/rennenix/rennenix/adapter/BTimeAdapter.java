/*
 * Renders booking time slots as a two-line cell of time and status, coloring each cell by fullness
 * and selection. Each BTimeModel carries b_time as "time,status" text and an isselected flag set
 * elsewhere. The three colors are resolved once from resources in the constructor. Cells are
 * recycled through BTimeViewHolder.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BTimeModel;

public class BTimeAdapter extends BaseListAdapter<BTimeModel> {
    /**选中背景色*/
    private int selectedColor;

    /**时间和状态字体色*/
    private int timeColor;

    /**未选中背景色*/
    private int whiteColor;


    public BTimeAdapter(Context context) {
        super(context);
        selectedColor = context.getResources().getColor(R.color.detail_red);
        timeColor = context.getResources().getColor(R.color.c_pd_time);
        whiteColor = context.getResources().getColor(R.color.c_white);
    }

    /**
     * Adds nothing to the inherited item count.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BTimeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_btime_item, parent, false);
            holder = new BTimeViewHolder();

            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (BTimeViewHolder) convertView.getTag();
        }

        BTimeModel time = (BTimeModel) getItem(position);
        // An empty b_time shows a blank slot on white.
        if (TextUtils.isEmpty(time.b_time)) {
            // Only the texts and background are reset here; text colors stay as the recycled view
            // last had them.
            holder.timeText.setText("");
            holder.statusText.setText("");
            convertView.setBackgroundColor(whiteColor);
        } else {
            // Example: "10:00,满" gives time "10:00" and status "满"; only the first two
            // comma-separated parts are shown.
            String[] ss = time.b_time.split(",");

            holder.timeText.setText(ss[0]);
            holder.statusText.setText(ss[1]);

            // A full slot is drawn grey on white whatever isselected says, so it never looks
            // chosen.
            if ("满".equals(ss[1])) {
                holder.timeText.setTextColor(timeColor);
                holder.statusText.setTextColor(timeColor);

                convertView.setBackgroundColor(whiteColor);
            } else {
                // Open slots invert: selected ones get white text on the red fill, unselected ones
                // red text on white.
                if (time.isselected) {
                    holder.timeText.setTextColor(whiteColor);
                    holder.statusText.setTextColor(whiteColor);
                    convertView.setBackgroundColor(selectedColor);
                } else {
                    holder.timeText.setTextColor(selectedColor);
                    holder.statusText.setTextColor(selectedColor);
                    convertView.setBackgroundColor(whiteColor);
                }
            }
        }


        return convertView;
    }
}
