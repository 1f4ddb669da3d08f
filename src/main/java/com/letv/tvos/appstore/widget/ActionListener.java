/*
 * Callback pair that reports whether the user chose the positive or the negative action.
 */
package com.letv.tvos.appstore.widget;

public interface ActionListener {
	void onPositive();

	void onNegative();
}
