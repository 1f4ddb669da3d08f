/*
 * Describes sets of custom view attributes. Each int array lists the attribute resource ids that
 * one view accepts, and each int field named View_attribute gives a position in that array.
 * Android's obtainStyledAttributes returns a TypedArray indexed in the same order as the array
 * passed in, so these positions select the value read for each attribute. An array and its index
 * fields must change together, because reordering array entries without updating the indices reads
 * the wrong attribute.
 */
package com.letv.tvos.paysdk;

public final class R$styleable {
	/**
	 * Entries are in ascending numeric order. HorizontalListView_dividerWidth = 3 picks the fourth
	 * entry, 2130771994, while the three android_ indices pick the smaller values 16842976,
	 * 16843049 and 16843685.
	 */
	public static final int[] HorizontalListView = new int[] { 16842976, 16843049, 16843685, 2130771994 };
	public static final int HorizontalListView_android_divider = 1;
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int HorizontalListView_dividerWidth = 3;
	public static final int[] MetroGridView = new int[] { 2130772009, 2130772010, 2130772011, 2130772012,
			2130772013 };
	/**
	 * Index fields are declared by name, not by position: numColumns is 0 and so maps to
	 * 2130772009, and itemWidth is 1 and maps to 2130772010.
	 */
	public static final int MetroGridView_itemHeight = 2;
	public static final int MetroGridView_itemSpaceLeft = 4;
	public static final int MetroGridView_itemSpaceTop = 3;
	public static final int MetroGridView_itemWidth = 1;
	public static final int MetroGridView_numColumns = 0;

	public static final int[] MetroView = new int[] { 16843033, 2130771995, 2130771996, 2130771997, 2130771998,
			2130771999, 2130772000 };
	public static final int MetroView_android_src = 0;
	public static final int MetroView_bgcolor = 6;
	public static final int MetroView_bottomShadowingWidth = 3;
	public static final int MetroView_leftShadowingWidth = 4;
	public static final int MetroView_rightShadowingWidth = 5;
	public static final int MetroView_shadowingWidth = 1;
	public static final int MetroView_topShadowingWidth = 2;

	/**
	 * Eight attributes with indices 0 to 7, each used once; RoundProgressBar_style = 7 selects the
	 * last entry, 2130771975.
	 */
	public static final int[] RoundProgressBar = new int[] { 2130771968, 2130771969, 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974, 2130771975 };
	public static final int RoundProgressBar_max = 5;
	public static final int RoundProgressBar_roundColor = 0;
	public static final int RoundProgressBar_roundProgressColor = 1;
	public static final int RoundProgressBar_roundWidth = 2;
	public static final int RoundProgressBar_style = 7;
	public static final int RoundProgressBar_textColor = 3;
	public static final int RoundProgressBar_textIsDisplayable = 6;
	public static final int RoundProgressBar_textSize = 4;

	public static final int[] ScrollBar = new int[] { 2130771990, 2130771991, 2130771992 };
	public static final int ScrollBar_scrolBarBackgroundDrawable = 1;
	public static final int ScrollBar_scrolBarDrawable = 0;
	public static final int ScrollBar_scrolBarMode = 2;

	/**
	 * ScrollView_offset = 0 reads 2130772007, and ScrollView_ischange = 1 reads 2130772008.
	 */
	public static final int[] ScrollView = new int[] { 2130772007, 2130772008 };
	public static final int ScrollView_ischange = 1;
	public static final int ScrollView_offset = 0;

	/**
	 * Fourteen entries, indexed 0 to 13 by the SlidingMenu_ fields below with no gaps or repeats;
	 * selectorDrawable = 13 is the last entry, 2130771989.
	 */
	public static final int[] SlidingMenu = new int[] { 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
			2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
			2130771989 };
	public static final int SlidingMenu_behindOffset = 3;
	public static final int SlidingMenu_behindScrollScale = 5;
	public static final int SlidingMenu_behindWidth = 4;
	public static final int SlidingMenu_fadeDegree = 11;
	public static final int SlidingMenu_fadeEnabled = 10;
	public static final int SlidingMenu_mode = 0;
	public static final int SlidingMenu_selectorDrawable = 13;
	public static final int SlidingMenu_selectorEnabled = 12;
	public static final int SlidingMenu_shadowDrawable = 8;
	public static final int SlidingMenu_shadowWidth = 9;
	public static final int SlidingMenu_touchModeAbove = 6;
	public static final int SlidingMenu_touchModeBehind = 7;
	public static final int SlidingMenu_viewAbove = 1;
	public static final int SlidingMenu_viewBehind = 2;
	/**
	 * Shares its first entry, 16843033, with MetroView, so android_src is index 0 in both arrays,
	 * while the other six indices point at ids 2130772001 to 2130772006.
	 */
	public static final int[] TextViewMetroView = new int[] { 16843033, 2130772001, 2130772002, 2130772003,
			2130772004, 2130772005, 2130772006 };
	public static final int TextViewMetroView_android_src = 0;
	public static final int TextViewMetroView_shadowingbackgroundHeight = 2;
	public static final int TextViewMetroView_shadowingbackgroundwidth = 1;
	public static final int TextViewMetroView_shadowingbottom = 3;
	public static final int TextViewMetroView_shadowingleft = 4;
	public static final int TextViewMetroView_shadowingright = 5;
	public static final int TextViewMetroView_shadowingtop = 6;

	/**
	 * A one-entry array, so its only valid index is myviewpager_skip_left_right = 0.
	 */
	public static final int[] myviewpager = new int[] { 2130771993 };
	public static final int myviewpager_skip_left_right = 0;
}
