/*
 * Renders invited users as phone and date rows, followed by one extra trailing row that shows the
 * reward view instead of the register view. getCount reports one more than the stored items.
 * getView tells the extra row apart by comparing position with the base count. List items must be
 * InviteListModel.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.InviteListModel;

public class InviteAdapter extends BaseListAdapter {

    public InviteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // With 3 invites the list shows 4 rows, positions 0–3, and even an empty list shows the
        // trailing row.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteViewHolder holder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_item_reward, parent, false);

            holder = new InviteViewHolder();
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.register = (TextView) convertView.findViewById(R.id.tv_register);
            holder.reward = (TextView) convertView.findViewById(R.id.tv_jl);

            convertView.setTag(holder);
        } else {
            holder = (InviteViewHolder) convertView.getTag();
        }

        // The position equal to the item count is the trailing row. It has no model, so phone and
        // date are cleared of any recycled text.
        if (position == super.getCount()) {
            holder.phone.setText("");
            holder.date.setText("");
            // Register and reward visibility are swapped in each branch, so a recycled row never
            // shows both.
            holder.register.setVisibility(View.GONE);
            holder.reward.setVisibility(View.VISIBLE);

        } else {
            InviteListModel model = (InviteListModel) getItem(position);

            holder.phone.setText(model.name);
            holder.date.setText(model.ctime);

            holder.register.setVisibility(View.VISIBLE);
            holder.reward.setVisibility(View.GONE);
        }

        return convertView;
    }
}
