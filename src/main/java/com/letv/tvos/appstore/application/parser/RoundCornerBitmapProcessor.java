/*
 * Extends the image loader's RoundedBitmapDisplayer, handing it the corner radius truncated to an
 * int (7.9 becomes 7); w and h are not passed on.
 */
package com.letv.tvos.appstore.application.parser;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RoundCornerBitmapProcessor extends RoundedBitmapDisplayer {

	/** 通过控制这一个Int字段，可以任意组合四个方向:(左，右，上，下)的弧度是否保留 **/
	public static final int RADIUS_STYLE_KEPT_LEFT = 0x00000001;
	public static final int RADIUS_STYLE_KEPT_RIGHT = 0x00000002;
	public static final int RADIUS_STYLE_KEPT_TOP = 0x00000004;
	public static final int RADIUS_STYLE_KEPT_BOTTOM = 0x00000008;
	// 四个方向的弧度是否保留
	private int leftRadius = 0;
	private int rightRadius = 0;
	private int topRadius = 0;
	private int bottomRadius = 0;

	private int tagetWidth, tagetHeight;
	private float radius;

	public RoundCornerBitmapProcessor(int w, int h, float r) {
		super((int) r);
	}

	public RoundCornerBitmapProcessor(int w, int h, float r, int rs) {
		super((int) r);
		// Same bit layout as IconBitmapProcessor: each field keeps the masked bit value (1, 2, 4
		// or 8) or 0.
		leftRadius = rs & RADIUS_STYLE_KEPT_LEFT;
		rightRadius = rs & RADIUS_STYLE_KEPT_RIGHT;
		topRadius = rs & RADIUS_STYLE_KEPT_TOP;
		bottomRadius = rs & RADIUS_STYLE_KEPT_BOTTOM;
	}

}
