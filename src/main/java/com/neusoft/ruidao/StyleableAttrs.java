/*
 * Holds attribute id arrays for four view styleables, plus index constants; each index gives the
 * position of one attribute inside its array.
 */
package com.neusoft.ruidao;

public final class StyleableAttrs {
	/**
	 * The index constants below select entries of this array; for example,
	 * CircleProgressBar_Paint_Color = 3 selects the fourth id, so the constants must be kept in
	 * step if entries move.
	 */
	public static final int[] CircleProgressBar = { 
		2130771968, 2130771969, 2130771970,
		2130771971, 2130771972, 2130771973
	};
	public static final int CircleProgressBar_Inside_Interval = 5;
	public static final int CircleProgressBar_Paint_Color = 3;
	public static final int CircleProgressBar_Paint_Width = 2;
	public static final int CircleProgressBar_Sub_Paint_Color = 4;
	public static final int CircleProgressBar_fill = 1;
	public static final int CircleProgressBar_max = 0;
	public static final int[] HorizontalListView = { 
		16842976, 
		16843049,
		16843685, 
		2130771977
	};
	/**
	 * Index order here differs from declaration order: fadingEdgeLength is 0 and divider is 1.
	 */
	public static final int HorizontalListView_android_divider = 1;
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int HorizontalListView_dividerWidth = 3;
	public static final int[] Title = { 2130771974 };
	public static final int Title_text = 0;
	public static final int[] ViewPagerIndicator = { 2130771975, 2130771976 };
	public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
	public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
}
