/*
 * Backs list adapters with an in-memory list that subclasses read directly in getView, along with
 * a shared context and layout inflater. Items arrive page by page through setItems. Each change
 * calls notifyDataSetChanged so the list redraws.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    List<T> items = new ArrayList<>();

    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void removeItem(T item) {
        items.remove(item);
        this.notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the contents and any other page number appends. For example, page 2 after
     * page 1, with 10 items each, yields 20.
     */
    public void setItems(List<T> items, int page) {
        if (page == 1) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
