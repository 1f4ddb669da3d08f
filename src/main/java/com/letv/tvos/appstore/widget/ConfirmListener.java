/*
 * Receives the choice made with a confirm dialog's positive or negative button.
 */
package com.letv.tvos.appstore.widget;

public interface ConfirmListener {
	void onPositive();

	void onNegative();
}
