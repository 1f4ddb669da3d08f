/*
 * Confirm listener for a ConfirmDialog2 shown by TouchusActivity; both the positive and the
 * negative choice only dismiss the dialog, and the activity reference is not used.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class TouchusDialogListener implements ConfirmListener {
	final TouchusActivity activity;
	final ConfirmDialog2 dialog;

	TouchusDialogListener(TouchusActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onNegative() {
		this.dialog.dismiss();
	}

	@Override
	public final void onPositive() {
		this.dialog.dismiss();
	}
}
