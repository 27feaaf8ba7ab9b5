/*
 * Renders coupon rows for a list and reuses each row's views through a holder kept in the row's
 * tag. Each row shows a price in two sizes, an optional description, the name, number and expiry
 * date, plus a check mark when selection is enabled and the coupon id equals defaultId. The status
 * sets the row's colors, tag icon and background, and setDefault_id moves the check mark and
 * refreshes the list.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.CouponModel;
import com.rennenix.rennenix.util.DateUtils;

public class CouponAdapter extends BaseListAdapter<CouponModel> {
    /**
     * Fixed at construction; when false, no row shows the check mark whatever defaultId is.
     */
    private boolean showSelection;
    private String defaultId;

    public CouponAdapter(Context context, boolean showSelection, String defaultId) {
        super(context);
        this.showSelection = showSelection;
        this.defaultId = defaultId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its views in the holder; a recycled row takes
        // the holder from its tag.
        CouponViewHolder holder = null;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_coupon,
                    null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
            holder.validDateText = (TextView) convertView.findViewById(R.id.tv_valid_date);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        CouponModel m = items.get(position);
        SpannableString spannableString = new SpannableString("￥" + m.value);//价格样式
        spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置字体大小 true表示前面的数字单位为dp
        // The second span runs from index 1 to the end of the value. Example: value "50" gives
        // "￥50", with the sign at 25dp over 0..1 and the digits at 45dp over 1..3.
        spannableString.setSpan(new AbsoluteSizeSpan(45, true), 1, m.value.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(spannableString);

        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // state; the check mark and tag icon below follow the same rule.
        if (!TextUtils.isEmpty(m.desc)) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(m.desc);
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        holder.nameText.setText(m.name);
        holder.numberText.setText("编号：" + m.coupon_id);
        // expire_time is scaled by 1000L, from seconds to milliseconds, using long arithmetic.
        holder.validDateText.setText("有效期至：" + DateUtils.formatTimestamp(m.expire_time * 1000L));
        // A null defaultId matches no coupon, since equals returns false for null.
        if (showSelection && m.coupon_id.equals(defaultId)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // "nouse" gets the active colors and no tag, and "used" gets grey with the used tag. Every
        // other status, including unknown ones, gets grey with the overtime tag.
        switch (m.status) {
            case "nouse":
                holder.priceText.setTextColor(context.getResources().getColor(R.color.detail_red));
                holder.descText.setTextColor(context.getResources().getColor(R.color.text_888));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_333));
                holder.tagIcon.setVisibility(View.GONE);
                holder.container.setBackgroundResource(R.drawable.bg_coupon_enabled);
                break;
            case "used":
                holder.priceText.setTextColor(context.getResources().getColor(R.color.c_aaa));
                holder.descText.setTextColor(context.getResources().getColor(R.color.c_aaa));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.c_aaa));
                holder.tagIcon.setBackgroundResource(R.drawable.ic_voucher_used);
                holder.tagIcon.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.drawable.bg_coupon_disable);

                break;
            default:
                holder.priceText.setTextColor(context.getResources().getColor(R.color.c_aaa));
                holder.descText.setTextColor(context.getResources().getColor(R.color.c_aaa));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.c_aaa));
                holder.tagIcon.setBackgroundResource(R.drawable.ic_voucher_overtime);
                holder.tagIcon.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.drawable.bg_coupon_disable);
                break;
        }

        return convertView;
    }

    /**
     * Changes the highlighted coupon and redraws the list so the check mark moves.
     */
    public void setDefault_id(String defaultId) {
        this.defaultId = defaultId;
        notifyDataSetChanged();
    }
}
