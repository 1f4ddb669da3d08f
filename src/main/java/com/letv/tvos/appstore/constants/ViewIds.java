package com.letv.tvos.appstore.constants;

/**
 * Bases of the ids given to views made in code; view i gets base + i.
 */
public final class ViewIds {

	public static int CATEGORY_ID_BASE = ActionCodes.codeBase + 100000;

	/** the detail page's screenshots */
	public static int screenshotIdBase = ActionCodes.codeBase + 110000;

	/** the detail page's accessories, then its "more" item and hot accessories */
	public static int accessoryIdBase = ActionCodes.codeBase + 120000;

}
