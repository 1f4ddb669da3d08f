/*
 * Timeout dialog actions. Retry dismisses the dialog and reloads order info. Poll dismisses it and
 * restarts status polling for the same order through startPayStateCheck.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.appmodule.pay.RetryOrPollListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

/**
 * 超时对话框: 重新下单, 或继续等待支付
 */
final class PayStatusDialogListener implements RetryOrPollListener {
	private final PayQrCodeFragment fragment;
	private final LetvOrder order;

	PayStatusDialogListener(PayQrCodeFragment fragment, LetvOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onRetry() {
		fragment.payStatusDialog.dismiss();
		PayQrCodeFragment.reloadOrderInfo(fragment, order);
	}

	@Override
	public void onPoll() {
		fragment.payStatusDialog.dismiss();
		fragment.startPayStateCheck(order);
	}
}
