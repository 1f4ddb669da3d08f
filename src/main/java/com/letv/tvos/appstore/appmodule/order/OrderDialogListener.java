/*
 * Handles the buttons of the retry dialog shown when an order submission fails with a status other
 * than 403 or 410. Positive rebinds the activity's listeners and resubmits with the stored code,
 * province and district. Negative finishes the activity unless it is already finishing. Back does
 * nothing.
 */
package com.letv.tvos.appstore.appmodule.order;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class OrderDialogListener implements CancelableConfirmListener {
	final OrderListener outer;

	OrderDialogListener(OrderListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onPositive() {
		outer.activity.bindListeners();
		outer.activity.submitOrder(outer.code, outer.provinceId,
				outer.districtId);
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
