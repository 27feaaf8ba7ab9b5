/*
 * Layout params that add per-child spacing, a new-line flag and a row and column slot. When built
 * from XML, the three attributes come from the FlowLayout_LayoutParams styleable. The other
 * constructors leave both spacings at the -1 sentinel, which the has* methods read as not set.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.rennenix.rennenix.R;

public class FlowLayoutParams extends ViewGroup.LayoutParams
{
	/**
	 * -1 marks a spacing as not given; an explicit spacing of -1 px is indistinguishable from no
	 * spacing.
	 */
	private static int UNSPECIFIED = -1;
	
	int horizontalSpacing = UNSPECIFIED;
	int verticalSpacing = UNSPECIFIED;
	boolean newLine = false;
	/**
	 * Filled only through setPosition; both start at 0.
	 */
	int row;
	int column;
	 public FlowLayoutParams(int width, int height) 
	 {
		 super(width, height);
	 }
	
	 public FlowLayoutParams(Context context, AttributeSet attrs) 
	 {
		 super(context, attrs);
		 readAttributes(context, attrs);
	 }
	
	 /**
	  * Copies only the width and height from the source; spacing and newLine keep their defaults.
	  */
	 public FlowLayoutParams(ViewGroup.LayoutParams source) 
	 {
		 super(source);
	 }
	
	 private void readAttributes(Context context, AttributeSet attrs) 
	 {
		 // recycle runs even if a read throws.
		 TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
		 try 
		 {
			 this.horizontalSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_horizontalSpacing, UNSPECIFIED);
			 this.verticalSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_verticalSpacing, UNSPECIFIED);
			 // newLine defaults to false when the attribute is absent.
			 this.newLine = array.getBoolean(R.styleable.FlowLayout_LayoutParams_newLine, false);
		 } 
		 finally 
		 {
			 array.recycle();
		 }
	 }
	
	public void setPosition(int row, int column) 
	{
		 this.row = row;
		 this.column = column;
	}

	public boolean hasHorizontalSpacing() 
	{
		 return (this.horizontalSpacing != UNSPECIFIED);
	}

	public boolean hasVerticalSpacing() 
	{
		return (this.verticalSpacing != UNSPECIFIED);
	}
}
