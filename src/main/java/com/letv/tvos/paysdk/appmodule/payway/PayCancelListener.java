/*
 * When the reload dialog is cancelled, it reports the failure with the stored status code to the
 * global pay listener if both an order and a listener exist. It then always finishes the pay
 * activities.
 */
package com.letv.tvos.paysdk.appmodule.payway;

import android.content.DialogInterface;

import com.letv.tvos.paysdk.PaySdk;

final class PayCancelListener implements DialogInterface.OnCancelListener {
	final PaymentTypeCallback callback;
	private final int errorCode;

	PayCancelListener(PaymentTypeCallback callback, int errorCode) {
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (callback.fragment.order != null && PaySdk.getPayListener() != null) {
			PaySdk.getPayListener().onPayFailed(callback.fragment.order, errorCode);
		}
		PaySdk.finishPayActivities();
	}
}
