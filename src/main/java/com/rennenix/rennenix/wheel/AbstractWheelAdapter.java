package com.rennenix.rennenix.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Base adapter for the wheel. getView returns null by default, and the observer list is created on
 * the first registration.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	// Observers
	private List<DataSetObserver> datasetObservers;

	@Override
	public View getView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		// The list is a LinkedList, so it accepts the same observer twice.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Unregistering before any registration does nothing, and remove drops only the first
		// matching entry.
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}
}
