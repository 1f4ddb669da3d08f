/*
 * Answers the retry dialog: the positive choice reruns the list request through
 * notifyInputModeChanged, while the negative choice and back both finish the activity.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RetryDialogListener implements CancelableConfirmListener {

	final InstallNeceRequestListener parent;

	RetryDialogListener(InstallNeceRequestListener installNeceRequestListener) {
		parent = installNeceRequestListener;
	}

	@Override
	public final void onNegative() {
		parent.activity.finish();
	}

	@Override
	public final void onPositive() {
		parent.activity.notifyInputModeChanged();
	}

	@Override
	public final void onBack() {
		parent.activity.finish();
	}
	
}
