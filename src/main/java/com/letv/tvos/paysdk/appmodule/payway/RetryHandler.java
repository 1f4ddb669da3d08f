/*
 * On retry, dismisses the callback's reload dialog, printing any dismiss error, then reruns the
 * fragment's payment-type loading.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import com.letv.tvos.paysdk.appmodule.RetryListener;

final class RetryHandler implements RetryListener {
	final PaymentTypeCallback callback;

	RetryHandler(PaymentTypeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onRetry() {
		try {
			callback.loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.fragment.loadPaymentTypes();
	}
}
