package com.rennenix.rennenix.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口 (AbstractWheelAdapter实现)
 */
public interface WheelViewAdapter {

	/**
	 * Returns the view shown where the wheel has no item.
	 */
	View getView(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
