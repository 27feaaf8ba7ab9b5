package com.rennenix.rennenix;

/**
 * Stands in for R.styleable.FlowLayout_LayoutParams: FlowLayoutParams reads index 0 as newLine,
 * 1 as horizontalSpacing and 2 as verticalSpacing. obtainStyledAttributes expects the ids in
 * ascending order, so the attrs must be declared so that their ids follow this order.
 */
public final class AppStyleable {

    public static final int[] FlowLayout_LayoutParams = {
            R.attr.newLine,
            R.attr.horizontalSpacing,
            R.attr.verticalSpacing
    };
}
