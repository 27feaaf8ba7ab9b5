/*
 * Shows points of interest from a map search in a list, one row per PoiInfo, using the items list
 * and inflater inherited from BaseListAdapter.
 */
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
     * Reuses the holder kept in the row tag. nameText receives the POI name and addressText its
     * address.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PoiInfo info = items.get(i);
        LocationViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_bdlocation_item, viewGroup, false);
            holder = new LocationViewHolder();
            // nameText is found by R.id.tv_address and addressText by R.id.tv_address_des, so the
            // POI name goes into the view with the address id.
            holder.nameText = (TextView) view.findViewById(R.id.tv_address);
            holder.addressText = (TextView) view.findViewById(R.id.tv_address_des);
            view.setTag(holder);
        } else {
            holder = (LocationViewHolder) view.getTag();
        }

        holder.nameText.setText(info.name);
        holder.addressText.setText(info.address);
        return view;
    }
}
