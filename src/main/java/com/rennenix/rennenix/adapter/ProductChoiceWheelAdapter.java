/*
 * Gives a wheel the products of one tag group. The products are copied into the adapter's own list
 * at construction, so later additions to mpList.plist are not shown. Rows are inflated from the
 * layout handed to the superclass and read back as itemResourceId. getItemText returns null, so
 * all row content comes from getItemView.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductChoiceWheelAdapter extends WheelAdapter {
    private LayoutInflater inflater;

    private List<ProductTagModel.Rst.Data.MPList.PList> items;
    public ProductChoiceWheelAdapter(Context context, ProductTagModel.Rst.Data.MPList mpList) {
        super(context, R.layout.layout_pdchoice_item);
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        items.addAll(mpList.plist);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        // items.get runs before the range check, so an out-of-range index throws
        // IndexOutOfBoundsException instead of returning null.
        final ProductTagModel.Rst.Data.MPList.PList info = items.get(i);
        if (i < 0 || i >= getItemCount()) {
            return null;
        }
        ProductChoiceHolder holder;
        if (view == null) {
            view = inflater.inflate(itemResourceId, viewGroup, false);
            holder = new ProductChoiceHolder();
            holder.productName = (TextView) view.findViewById(R.id.tv_pdname);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.priceDiff = (TextView) view.findViewById(R.id.tv_price_diff);
            view.setTag(holder);
        } else {
            holder = (ProductChoiceHolder) view.getTag();
        }

        holder.productName.setText(info.pd_name);
        try {
            // Any exception from setting the discount is ignored, which leaves the text a recycled
            // row showed before.
            holder.priceDiff.setText(info.pd_discount);

        } catch (Exception ignored) {
        }

        holder.price.setText("￥" + info.pd_price);
        return view;
    }

    @Override
    protected CharSequence getItemText(int i) {
        return null;
    }
}
