/*
 * Lists product tags, one row per tag, showing a selection icon, the tag name and the name, price
 * and discount of the tag's first product. Each bind attaches a new ProductTagClickListener,
 * holding this adapter and the row's tag, to the row's "more" container.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductTagModel;

/**
 * 产品标签适配器
 */
public class ProductTagAdapter extends BaseListAdapter<ProductTagModel.Rst.Data.MPList> {

    public ProductTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ProductItemViewHolder holder = null;

        ProductTagModel.Rst.Data.MPList productTag = items.get(i);
        if (view != null) {
            holder = (ProductItemViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.layout_pd_tag_item, viewGroup, false);

            holder = new ProductItemViewHolder();
            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_selected);
            holder.tagText = (TextView) view.findViewById(R.id.tv_more_action);
            holder.nameText = (TextView) view.findViewById(R.id.tv_pd_name);
            holder.discountText = (TextView) view.findViewById(R.id.tv_price_diff);
            holder.priceText = (TextView) view.findViewById(R.id.tv_pd_st_price);
            holder.tagNameText = (TextView) view.findViewById(R.id.tv_tag_name);
            holder.container = (LinearLayout) view.findViewById(R.id.ll_more);

            view.setTag(holder);
        }


        // The icon is set on every bind, so a recycled row never keeps the selection state of
        // another tag.
        if (productTag.isselected) {
            holder.selectIcon.setImageResource(R.drawable.ic_selected_s);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_selected_n);
        }

        // Only the first product of the tag is shown, and an empty plist throws
        // IndexOutOfBoundsException.
        ProductTagModel.Rst.Data.MPList.PList pdinfo = productTag.plist.get(0);
        holder.nameText.setText(pdinfo.pd_name);
        holder.priceText.setText("￥" + pdinfo.pd_price);
        holder.discountText.setText(pdinfo.pd_discount);
        holder.tagNameText.setText(productTag.tag_name);


        // The new listener replaces the one left by an earlier bind, so a click always refers to
        // the tag now shown in the row.
        holder.container.setOnClickListener(new ProductTagClickListener(this, productTag));

        return view;
    }

}
