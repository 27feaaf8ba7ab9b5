/*
 * Renders home-page product cards with a photo, name, struck-through store price, current price,
 * tags and duration. The photo height is computed once in the constructor as half of
 * getScreenSize(context)[0] minus 20dp. That height is applied to each newly inflated card. Cards
 * are recycled through HomeProductViewHolder.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.HomeModels;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.widget.WebImageView;

/**
 * Lists home products.
 */
public class HomeProductAdapter extends BaseListAdapter<HomeModels.Rst.HomeModel> {

    /**图片高度*/
    private int imageHeight;

    public HomeProductAdapter(Context context) {
        super(context);

        imageHeight = CommonUtil.getScreenSize(context)[0] - CommonUtil.dpToPx(context, 20.0F);
        // Multiplying before dividing keeps integer precision: 1060 px gives 1060*300/600 = 530
        // px.
        imageHeight = (imageHeight * 300) / 600;
    }

    private String formatStorePrice(String price) {
        return "店价：￥" + price;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeModels.Rst.HomeModel model = items.get(position);
        HomeProductViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_home_item, parent, false);
            holder = new HomeProductViewHolder();
            holder.photo = (WebImageView) convertView.findViewById(R.id.iv_pdphoto);
            // Set only at inflation; recycled cards keep the height already assigned.
            holder.photo.getLayoutParams().height = imageHeight;

            holder.tipsIcon = (ImageView) convertView.findViewById(R.id.iv_tips);
            holder.name = (TextView) convertView.findViewById(R.id.tv_pdname);
            holder.price = (TextView) convertView.findViewById(R.id.tv_pd_price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_pdst_price);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_pdtag);
            holder.time = (TextView) convertView.findViewById(R.id.tv_pdtime);

            convertView.setTag(holder);
        } else {
            holder = (HomeProductViewHolder) convertView.getTag();
        }

        holder.photo.setImageUrl(model.pd_photo);
        holder.name.setText(model.pd_name);
        holder.originalPrice.setText(formatStorePrice(model.pd_st_price));
        // OR-ing in the strike-through flag keeps the paint's other flags, and repeating it on a
        // recycled card changes nothing.
        holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Prices are plain strings prefixed with the yuan sign; no number formatting is done.
        holder.price.setText("￥" + model.pd_price);
        holder.tag.setText(model.getTags());
        holder.time.setText(model.pd_time + "分钟");

        return convertView;
    }
}
