package com.rennenix.rennenix.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Adds no members to OnPageChangeListener.
 */
public interface PageChangeCallback  extends OnPageChangeListener
{
}
