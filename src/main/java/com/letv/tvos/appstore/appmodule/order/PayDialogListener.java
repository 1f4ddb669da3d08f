/*
 * Handles the buttons of the retry dialog shown when a pay-info request fails with a status other
 * than 403 or 410. Positive refreshes accountId from the current user token, rebinds listeners and
 * requests pay info again. Negative and back both finish the activity unless it is already
 * finishing.
 */
package com.letv.tvos.appstore.appmodule.order;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.widget.CancelableConfirmListener;

final class PayDialogListener implements CancelableConfirmListener {
	final PayInfoListener outer;

	PayDialogListener(PayInfoListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onPositive() {
		outer.activity.accountId = AndroidApplication.instance
				.getUserToken();
		outer.activity.bindListeners();
		outer.activity.requestPayInfo(outer.code, outer.provinceId);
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
		if (outer.activity != null
				&& !outer.activity.isFinishing()) {
			outer.activity.finish();
		}
	}
}
