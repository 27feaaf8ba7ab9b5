/*
 * Backs an expandable list in which each group is an order and each child is one of its items.
 * Group views are plain inflated layouts, and all content lives in the child rows. setOrders
 * replaces the data on page 1 and appends on later pages. getChildView shows the title section
 * only on an order's first item and the totals and action button only on its last, so the rows of
 * one order read as a single block. Button clicks go through two small listener classes to
 * gotoPayType, which starts PayTypeActivity with the order's ids.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.activity.PayTypeActivity;
import com.rennenix.rennenix.model.OrderListModel;
import com.rennenix.rennenix.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private List<OrderListModel.Rst.OrderList> orders;

    private Context context;

    /**
     * The three status colors are parsed once in the constructor and then used by
     * setStatusTextColor.
     */
    private int darkColor;

    private int accentColor;

    private int grayColor;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public OrderListAdapter(Context context) {

        this.context = context;
        orders = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        darkColor = Color.parseColor("#333333");
        accentColor = Color.parseColor("#c92d5f");
        grayColor = Color.parseColor("#999999");

    }

    /**
     * Only the last item of an order can show the button. Every other path clears the listener and
     * hides the button, so a recycled row never keeps another order's click target. A null status
     * would make the String switch throw NullPointerException.
     */
    private void bindActionButton(final View actionButton, final OrderListModel.Rst.OrderList order, final int childPos) {
        if (childPos == order.orderlist.size() - 1) {
            switch (order.status) {
                case "home":
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(new OrderHomeClickListener(this, order));
                    break;
                case "wait_pay":
                    // The break sits inside the if, so a wait_pay order whose wait_pay_status is
                    // not "0" or "1" falls through to default and hides the button.
                    if ("0".equals(order.wait_pay_status) || "1".equals(order.wait_pay_status)) {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setOnClickListener(new OrderPayClickListener(this, order));
                        break;
                    }
                default:
                    actionButton.setOnClickListener(null);
                    actionButton.setVisibility(View.GONE);
            }
        } else {
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * wait_pay, refund and any unlisted status use the dark color. paid and success use the accent
     * color, and both cancel states use gray.
     */
    private void setStatusTextColor(TextView textView, String status) {
        switch (status) {
            case "wait_pay":
            case "refund":

                textView.setTextColor(darkColor);
                break;
            case "payed":
            case "success":
                textView.setTextColor(accentColor);
                break;
            case "syscancel":
            case "canceled":
                textView.setTextColor(grayColor);
                break;
            default:
                textView.setTextColor(darkColor);
        }
    }

    /**
     * Package-private and final so that both listener classes can call it. It starts the activity
     * from the adapter's own context.
     */
    final void gotoPayType(OrderListModel.Rst.OrderList order) {
        Intent intent = new Intent(context, PayTypeActivity.class);
        intent.putExtra("orderId", order.payorder_id);
        intent.putExtra("wait_pay_status", order.wait_pay_status);
        intent.putExtra("pay_home_switch", order.pay_home_switch);

        context.startActivity(intent);

    }

    /**
     * 设置订单列表
     *
     * @param list 列表
     * @param page 请求的页码
     */
    public void setOrders(List<OrderListModel.Rst.OrderList> list, int page) {
        // Page 1 replaces the list, and every other page appends. Pages must therefore arrive in
        // order, and loading the same page twice duplicates its orders.
        if (page == 1) {
            orders.clear();
        }

        orders.addAll(list);
        notifyDataSetChanged();

    }

    @Override
    public Object getChild(int group, int child) {
        return orders.get(group).orderlist.get(child);
    }

    @Override
    public long getChildId(int group, int child) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return child;
    }

    @Override
    public View getChildView(int group, int child, boolean b, View view, ViewGroup viewGroup) {
        OrderListModel.Rst.OrderList order = orders.get(group);
        OrderListModel.Rst.OrderItem item = order.orderlist.get(child);
        OrderChildHolder childHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_orderlist_item, viewGroup, false);
            childHolder = new OrderChildHolder();
            childHolder.beauticianName = (TextView) view.findViewById(R.id.tv_bname);
            childHolder.statusText = (TextView) view.findViewById(R.id.tv_status);

            childHolder.productPhoto = (WebImageView) view.findViewById(R.id.iv_bphoto);
            childHolder.productName = (TextView) view.findViewById(R.id.tv_pd_name);
            childHolder.productPrice = (TextView) view.findViewById(R.id.tv_pd_price);
            childHolder.productCount = (TextView) view.findViewById(R.id.tv_pd_count);
            childHolder.totalPrice = (TextView) view.findViewById(R.id.tv_total_price);
            childHolder.discountText = (TextView) view.findViewById(R.id.tv_coupon_des);
            childHolder.couponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            childHolder.titleLayout = view.findViewById(R.id.rl_title);
            childHolder.bottomLayout = view.findViewById(R.id.rl_bottom);
            childHolder.topLine = view.findViewById(R.id.v_line1);
            childHolder.bottomLine = view.findViewById(R.id.v_line2);
            childHolder.payButton = view.findViewById(R.id.btn_pay);
            view.setTag(childHolder);
        } else {
            childHolder = (OrderChildHolder) view.getTag();
        }

        // Only the first item carries the title. Other items clear the text and hide the views,
        // because a recycled row may still show a previous title.
        if (child == 0) {
            childHolder.titleLayout.setVisibility(View.VISIBLE);
            childHolder.topLine.setVisibility(View.VISIBLE);
            childHolder.beauticianName.setText("美容师：" + item.b_name);
            childHolder.statusText.setText(order.status_show);
            setStatusTextColor(childHolder.statusText, order.status);
        } else {
            childHolder.beauticianName.setText(null);
            childHolder.statusText.setText(null);
            childHolder.titleLayout.setVisibility(View.GONE);
            childHolder.topLine.setVisibility(View.GONE);
        }
        // A one-item order is both first and last, so it shows both the title and the bottom
        // section.
        if (child == order.orderlist.size() - 1) {
            childHolder.bottomLayout.setVisibility(View.VISIBLE);
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            childHolder.bottomLayout.setVisibility(View.GONE);
            childHolder.bottomLine.setVisibility(View.GONE);
        }

        // couponPrice stays 0 when the coupon is empty or not a whole number, so the discount
        // below then adds nothing. Example: coupon_price "20" and discount "5" show "(含美丽券￥20)"
        // and "优惠:￥25".
        int couponPrice = 0;

        try {
            if (TextUtils.isEmpty(order.coupon_price)) {
                childHolder.couponPrice.setText(null);
            } else {
                couponPrice = Integer.parseInt(order.coupon_price);
                childHolder.couponPrice.setText("(含美丽券￥" + couponPrice + ")");
            }
        } catch (Exception e) {
            childHolder.couponPrice.setText(null);
        }

        // Any parse failure, such as "12.5", clears the text instead of failing the whole row.
        try {
            if (TextUtils.isEmpty(order.discount)) {
                childHolder.discountText.setText(null);
            } else {
                int discount = couponPrice + Integer.parseInt(order.discount);
                childHolder.discountText.setText("优惠:￥" + discount);
            }
        } catch (Exception e) {
            childHolder.discountText.setText(null);
        }
        this.bindActionButton(childHolder.payButton, order, child);

        childHolder.productPhoto.setImageUrl(item.pd_photo);
        childHolder.productName.setText(item.pd_name);
        childHolder.productPrice.setText("价格：￥" + item.pd_price);
        // Shows the size of the order's item list, so every child of one group shows the same
        // number.
        childHolder.productCount.setText(String.valueOf(order.orderlist.size()));
        childHolder.totalPrice.setText("￥" + order.amount);

        return view;
    }

    @Override
    public int getChildrenCount(int group) {
        return orders.get(group).orderlist.size();
    }

    @Override
    public Object getGroup(int group) {
        return orders.get(group);
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public View getGroupView(int group, boolean b, View view, ViewGroup viewGroup) {
        // No data is bound to the group view; a recycled group view is returned as it is.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_order_list_group, viewGroup, false);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
