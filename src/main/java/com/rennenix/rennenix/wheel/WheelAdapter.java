package com.rennenix.rennenix.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器: WheelView shows getItemView of each index, top to bottom.
 */
public abstract class WheelAdapter {

	protected Context context;

	/**
	 * Layout of one item, for subclasses that inflate it.
	 */
	protected int itemResourceId;

	protected WheelAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResourceId = itemResource;
	}

	public abstract int getItemCount();

	public abstract View getItemView(int index, View convertView, ViewGroup parent);

	protected abstract CharSequence getItemText(int index);
}
