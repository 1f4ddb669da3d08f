/*
 * Handles the buttons of the load-failure dialog shown by HomeDataListener: positive retries
 * through the fragment's reloadData, while negative and back finish the hosting activity, each
 * only while the fragment is still attached.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class ErrorDialogListener implements CancelableConfirmListener {

	final HomeDataListener parent;

	ErrorDialogListener(HomeDataListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onNegative() {
		if (this.parent.fragment.getActivity() != null) {
			this.parent.fragment.getActivity().finish();
		}
	}

	@Override
	public final void onPositive() {
		if (this.parent.fragment.getActivity() != null) {
			this.parent.fragment.reloadData();
		}
	}

	@Override
	public final void onBack() {
		if (this.parent.fragment.getActivity() != null) {
			this.parent.fragment.getActivity().finish();
		}
	}
}
