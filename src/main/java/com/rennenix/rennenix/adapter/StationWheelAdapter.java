/*
 * Feeds a fixed array of strings to a wheel. Each row is a centered 18sp TextView with 10dp
 * padding built in code, although a layout id is still passed to the superclass. getItemText
 * returns the raw string for the wheel's own text use.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.wheel.WheelAdapter;

/**
 * 站点滚轮适配器
 */
public class StationWheelAdapter extends WheelAdapter {

    /**
     * 数据
     */
    private String[] items;

    private LayoutInflater inflater;

    private Context context;

    /**
     * 构造函数
     * @param context 上下文
     */
    public StationWheelAdapter(Context context, String[] items, int rsId) {
        super(context, R.layout.layout_station_wheel_text);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        TextView text;
        // A recycled view is cast straight to TextView, so it must be one of the views built here.
        if (view == null) {
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            text.setGravity(Gravity.CENTER);
            int padding = CommonUtil.dpToPx(context, 10.0F);
            text.setPadding(padding, padding, padding, padding);
            text.setLayoutParams(layoutParams);
        } else {
            text = (TextView) view;
        }

        // i is not range-checked, so an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        text.setText(items[i]);
        return text;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null or empty array yields an empty string; any other index is used without a range
        // check.
        if (items == null || items.length == 0) {
            return "";
        }

        return items[index];
    }
}
