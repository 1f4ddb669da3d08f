/*
 * Handles the buttons of the retry dialog that CheckAddressListener shows when an address check
 * fails without status 403. Positive reruns the same check with the view, code, province and
 * district that listener kept. Negative finishes the activity unless it is already finishing. Back
 * does nothing.
 */
package com.letv.tvos.appstore.appmodule.order;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class AddressCheckDialogListener implements CancelableConfirmListener {
	final CheckAddressListener outer;

	AddressCheckDialogListener(CheckAddressListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onPositive() {
		outer.activity.checkAddress(outer.view, outer.code,
				outer.provinceId, outer.districtId);
	}

	@Override
	public void onNegative() {
		if (outer.activity != null
				&& !outer.activity.isFinishing()) {
			outer.activity.finish();
		}
	}

	@Override
	public void onBack() {
		// to do nothing
	}

}
