/*
 * Confirm listener that is also told when the back key closes the dialog.
 */
package com.letv.tvos.appstore.widget;

public interface CancelableConfirmListener extends ConfirmListener {
	void onBack();
}
