/*
 * Buttons of the load-failure dialog: the positive button reloads the same page through
 * GuessYouLikeFragment.reload, while negative and back both finish the host activity.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class RetryDialogListener implements CancelableConfirmListener {
	final GuessYouLikeRequestListener listener;

	RetryDialogListener(GuessYouLikeRequestListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void onNegative() {
		this.listener.fragment.getActivity().finish();
	}

	@Override
	public final void onPositive() {
		GuessYouLikeFragment.reload(this.listener.fragment, this.listener.position, 3);
	}

	@Override
	public final void onBack() {
		this.listener.fragment.getActivity().finish();
	}
}
