/*
 * A single-method interface that maps one int position to another.
 */
package com.rennenix.rennenix.widget;

public interface PositionMapper
{
	/**
	 * 位置转换
	 */
	int mapPosition(int i);
}
