/*
 * Holds a page kept back by LoopPagerAdapter's boundary caching: its container, position and page
 * object.
 */
package com.rennenix.rennenix.widget;

import android.view.ViewGroup;

class CachedPage {
	ViewGroup container;
	int position;
	Object object;
	
	public CachedPage(ViewGroup container, int position, Object object) {
		this.container = container;
		this.position = position;
		this.object = object;
	}
}
