/*
 * Renders address rows for a list, showing name, phone, and the address with its house number, and
 * marks one row with an icon. The marked row is the one passed to setSelectedPosition. While none
 * is set (-1), each row whose is_default is "1" shows the icon instead. Row views are recycled
 * through an AddressViewHolder kept in the view's tag.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.MyAddressModel;

public class AddressAdapter extends BaseListAdapter<MyAddressModel.Rst.Address> {
    /**选中的position*/
    private int selectedPosition = -1;


    public AddressAdapter(Context context) {
        super(context);
    }

    /**
     * Redraws every visible row so the icon moves at once. Passing -1 falls back to the server's
     * is_default flags.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAddressModel.Rst.Address address = items.get(position);
        AddressViewHolder holder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_address_item, parent, false);

            holder = new AddressViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address_des);
            holder.defaultIcon = (ImageView) convertView.findViewById(R.id.iv_address_default);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        holder.name.setText(address.u_name);
        holder.phone.setText(address.u_phone);
        holder.address.setText(address.u_address + "门牌号:" +address.u_addrnum);

        // Example: with selectedPosition 2, only row 2 shows the icon, even if row 0 is the
        // default. With -1, row 0 would show it.
        if (selectedPosition == position) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else if (selectedPosition == -1 && "1".equals(address.is_default)) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            holder.defaultIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
