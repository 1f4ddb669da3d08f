/*
 * Holds public static arrays of integer attribute ids used as attribute sets. Each array's name
 * suffix gives its length, and the 7a/7b suffix letters tell apart two sets of the same size.
 */
package com.letv.tvos.appstore;

/**
 * 样式集合
 */
public final class StyleableAttributes {
	public static final int[] attrs8 = { 2130771968, 2130771969, 2130771970,
			2130771971, 2130771972, 2130771973, 2130771974, 2130771975 };

	public static final int[] attrs5 = { 2130772009, 2130772010, 2130772011,
			2130772012, 2130772013 };

	public static final int[] attrs2 = { 2130772007, 2130772008 };
	public static final int[] attrs3 = { 2130771990, 2130771991, 2130771992 };

	public static final int[] attrs14 = { 2130771976, 2130771977, 2130771978,
			2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
			2130771989 };

	public static final int[] attrs1 = { 2130771993 };

	/**
	 * attrs7a and attrs7b start with the same first id and differ only in their remaining six
	 * entries.
	 */
	public static final int[] attrs7a = { 16843033, 2130771995, 2130771996,
			2130771997, 2130771998, 2130771999, 2130772000 };

	public static final int[] attrs7b = { 16843033, 2130772001, 2130772002,
			2130772003, 2130772004, 2130772005, 2130772006 };

	/**
	 * This set of four ids has several small values that sit outside the 2130771968–2130772013
	 * range used by the other entries.
	 */
	public static final int[] attrs4a = { 16842976, 16843049, 16843685,
			2130771994 };

}
