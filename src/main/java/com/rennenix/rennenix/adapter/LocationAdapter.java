package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.rennenix.rennenix.R;

public class LocationAdapter extends BaseListAdapter<PoiInfo> {
    public LocationAdapter(Context context) {
        super(context);
    }

    /**
     * Reuses the holder kept in the row tag. priceText receives the POI name and timeText its
     * address.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PoiInfo info = items.get(i);
        LocationViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_bdlocation_item, viewGroup, false);
            holder = new LocationViewHolder();
            holder.priceText = (TextView) view.findViewById(R.id.tv_address);
            holder.timeText = (TextView) view.findViewById(R.id.tv_address_des);
            view.setTag(holder);
        } else {
            holder = (LocationViewHolder) view.getTag();
        }

        holder.priceText.setText(info.name);
        holder.timeText.setText(info.address);
        return view;
    }
}
