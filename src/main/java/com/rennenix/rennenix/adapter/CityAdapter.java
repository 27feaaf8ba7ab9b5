/*
 * Renders a list of city names, one text view per row, from a raw list whose items must be
 * CityModel objects.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CityModel;

public class CityAdapter extends BaseListAdapter {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_city, parent, false);
            holder = new CityViewHolder();
            holder.cityName = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // getItem is untyped here, so this cast throws if setItems was given anything other than
        // CityModel objects.
        CityModel cityModel = (CityModel) getItem(position);
        holder.cityName.setText(cityModel.city_name);

        return convertView;
    }
}
