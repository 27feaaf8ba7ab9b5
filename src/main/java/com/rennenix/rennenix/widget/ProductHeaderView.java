/*
 * Header that lists chosen products by name and shows their summed price and discount. headerModel
 * holds the PList entries. setHeaderModel and refreshItems rebuild one TextView per entry and
 * recompute the totals, which are written back into the model as strings for getTotalPrice and
 * getDiffPrice. addPList, removePList and updatePList only change the list, so refreshItems must
 * follow for the screen and totals to match.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProductHeaderModel;
import com.rennenix.rennenix.model.ProductTagModel;
import com.rennenix.rennenix.util.CommonUtil;

import java.math.BigDecimal;

public class ProductHeaderView extends FrameLayout {
    private TextView totalPriceView, diffPriceView;
    private LinearLayout itemContainer;
    private LinearLayout priceLayout;
    /**
     * Starts as an empty model so the price methods work before setHeaderModel. After
     * setHeaderModel it is the caller's own object, so list changes made here show up there.
     */
    private ProductHeaderModel headerModel = new ProductHeaderModel();

    public ProductHeaderView(Context context) {
        super(context);
        initView();
    }

    public ProductHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflates the layout as this frame's children, which the lookups below search.
        this.inflate(this.getContext(), R.layout.layout_pdinfo_header, this);
        totalPriceView = (TextView) this.findViewById(R.id.tv_price_total);
        diffPriceView = (TextView) this.findViewById(R.id.tv_price_diff);
        itemContainer = (LinearLayout) this.findViewById(R.id.ll_pditem_container);
        priceLayout=(LinearLayout)this.findViewById(R.id.ll_price);
    }

    public void setHeaderModel(ProductHeaderModel model) {
        headerModel = model;
        refreshItems();
    }

    public void updatePList(ProductTagModel.Rst.Data.MPList.PList pList) {// -----------更改分组主推
        for (int i = 0; i < headerModel.plists.size(); i++) {
            // Matches on belong_tid and handles only the first match; no match leaves the list
            // unchanged.
            if (pList.belong_tid.equals(headerModel.plists.get(i).belong_tid)) {
                headerModel.plists.set(i, pList);// -------若是要设置主推的商品（即替换由其他主推项）
                this.removePList(headerModel.plists.get(i));
                break;
            }
        }
    }

    public void refreshItems() {
        // Clears the old rows first so repeated calls do not stack duplicates.
        itemContainer.removeAllViews();
        for (ProductTagModel.Rst.Data.MPList.PList p : headerModel.plists) {
            this.addItemView(p.pd_name);
        }
        this.updatePrice();
    }

    private void updatePrice() {
        
        BigDecimal price = BigDecimal.ZERO;
        BigDecimal diff = BigDecimal.ZERO;
        // An empty value counts as 0 and a decimal one keeps its fraction, e.g. prices "100",
        // "49.90" with discounts none and "5" give price 149.9 and diff 5. Any other text stops the
        // summing.
        try {
            for (ProductTagModel.Rst.Data.MPList.PList p : headerModel.plists) {
                price = price.add(TextUtils.isEmpty(p.pd_price) ? BigDecimal.ZERO : new BigDecimal(p.pd_price));
                diff = diff.add(TextUtils.isEmpty(p.pd_discount) ? BigDecimal.ZERO : new BigDecimal(p.pd_discount));
                
            }
        } catch (Exception e) {}
        BigDecimal total = price.subtract(diff);
        // stripTrailingZeros then toPlainString turns 149.90 into 149.9 and 100.00 into 100, never
        // into an exponent form like 1E+2.
        headerModel.total_price = total.stripTrailingZeros().toPlainString();
        headerModel.diff_price = diff.stripTrailingZeros().toPlainString();
        totalPriceView.setText(headerModel.total_price);
        diffPriceView.setText(headerModel.diff_price);
    }

    private void addItemView(String text) {
        TextView tv = new TextView(this.getContext());
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setText(text);
        // Only rows after the first get a 5dp top margin, so the first sits flush with the top of
        // the container.
        if (itemContainer.getChildCount() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = CommonUtil.dpToPx(this.getContext(), 5);
            params.setMargins(0, margin, 0, 0);
            tv.setLayoutParams(params);
        }
        itemContainer.addView(tv);
    }

    public void addPList(ProductTagModel.Rst.Data.MPList.PList plist) {
        // Appends without a duplicate check or redraw; containsPdid can test first.
        headerModel.plists.add(plist);
    }

    public void removePList(ProductTagModel.Rst.Data.MPList.PList pList) {// ----------source: headerview中用于更改主推商品
        for (ProductTagModel.Rst.Data.MPList.PList p : headerModel.plists) {
            if (p.pdid.equals(pList.pdid)) {
                // The break right after the removal means the for-each never advances its iterator
                // past the change; only the first pdid match is removed.
                headerModel.plists.remove(p);
                break;
            }
        }
    }

    public boolean containsPdid(String pdid) {
        boolean contains = false;
        for (ProductTagModel.Rst.Data.MPList.PList p : headerModel.plists) {
            // Stops at the first match; an empty list gives false.
            if (p.pdid.equals(pdid)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public String getTotalPrice() {
        return  headerModel.total_price;
    }

    public String getDiffPrice() {
        return headerModel.diff_price;
    }

    public void hidePriceLayout() {
        priceLayout.setVisibility(View.GONE);
    }

    public ProductHeaderModel getHeaderModel() {
        return this.headerModel;
    }

}
