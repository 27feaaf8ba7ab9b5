package com.rennenix.rennenix.widget;

import android.support.v4.view.dn;

/**
 * Adds no members to dn.
 */
public interface PageChangeCallback  extends dn
{
}
