/*
 * Handles the confirm dialog shown after a failed guess-you-like load: the negative button and
 * back both finish the activity, while the positive button calls its notifyInputModeChanged.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ErrorDialogListener implements CancelableConfirmListener {
	final GuessYouLikeLoadListener parent;

	ErrorDialogListener(GuessYouLikeLoadListener guessyoulikeloadlistener) {
		parent = guessyoulikeloadlistener;
	}

	@Override
	public void onNegative() {
		parent.activity.finish();
	}

	@Override
	public void onPositive() {
		parent.activity.notifyInputModeChanged();
	}

	@Override
	public void onBack() {
		parent.activity.finish();
	}

}
