/*
 * Maps style and theme names to int resource ids held as compile-time constants.
 */
package com.letv.tvos.paysdk;

public final class R$style {
	/**
	 * The 17 ids fill 2131427328 to 2131427344 without gaps, but not in the listed order.
	 * AppBaseTheme is 2131427328, while keybutton is 2131427333 and KeyBoardTextView is
	 * 2131427344, so no value can be inferred from a name's position.
	 */
	public static final int AppBaseTheme = 2131427328;
	public static final int AppTheme = 2131427329;
	public static final int CategoryTextView = 2131427335;
	public static final int ExPushDialog = 2131427340;
	public static final int ExitDialog = 2131427341;
	public static final int KeyBoardTextView = 2131427344;
	public static final int MainTabRelative = 2131427336;
	public static final int MyFullHeightDialog = 2131427338;
	public static final int PopupAnimation = 2131427337;
	public static final int PushDialog = 2131427339;
	public static final int T9KeyboardKey = 2131427334;
	public static final int Transparent = 2131427330;
	public static final int dialog = 2131427331;
	public static final int dialog_animation = 2131427342;
	public static final int dialogstyle = 2131427343;
	public static final int item_search_textview = 2131427332;
	public static final int keybutton = 2131427333;
}
