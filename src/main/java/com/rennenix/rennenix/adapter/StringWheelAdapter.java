/*
 * Feeds a list of strings to a wheel picker, one text row per item. The constructor copies the
 * given strings into its own list, so later changes to the caller's list do not show. Rows are
 * built from item_simple_text and filled through getItemText.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串滚轮
 */
public class StringWheelAdapter extends WheelAdapter {
    private List<String> items = new ArrayList<>();
    private LayoutInflater inflater;

    public StringWheelAdapter(Context context, List<String> items) {
        super(context, R.layout.item_simple_text);
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices return null instead of a view; for example, index 5 of a 5-item
        // list.
        if (index >= 0 && index < getItemCount()) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_simple_text, parent, false);
            }
            TextView contentText = (TextView) convertView.findViewById(R.id.tv_content);
            contentText.setText(getItemText(index));
        } else {
            convertView = null;
        }
        return convertView;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items.get(index);
    }
}
