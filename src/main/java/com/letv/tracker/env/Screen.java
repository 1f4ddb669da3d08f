package com.letv.tracker.env;

/**
 * 屏幕分辨率
 */
public class Screen {
	/**
	 * Width and height are kept as text, not numbers, exactly as they were passed to the
	 * constructor.
	 */
	private String widthPixel;
	private String heightPixel;

	public Screen(String widthPixel, String heightPixel) {
		this.widthPixel = widthPixel;
		this.heightPixel = heightPixel;
	}

	public String getWidthPixel() {
		return widthPixel;
	}

	public String getHeightPixel() {
		return heightPixel;
	}
}
