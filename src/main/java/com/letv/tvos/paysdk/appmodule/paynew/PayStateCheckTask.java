/*
 * Timer task that runs an automatic, non-manual status check. It reads the fragment's current
 * signedOrder on every run.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

import java.util.TimerTask;

/**
 * 定时查询订单支付状态
 */
final class PayStateCheckTask extends TimerTask {
	private final PayQrCodeFragment fragment;
	private final LetvOrder order;

	PayStateCheckTask(PayQrCodeFragment fragment, LetvOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void run() {
		PayQrCodeFragment.checkPayState(fragment, order, fragment.signedOrder, false);
	}
}
