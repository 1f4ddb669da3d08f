/*
 * Runs pay-state messages for PayQrCodeFragment. Every message is dropped once the fragment is
 * destroyed. For what 0, the polling timer is cancelled and cleared before the status dialog opens
 * for the order carried in obj.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.os.Message;

import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

/**
 * what 0: 轮询两分钟仍未支付, 停止轮询并询问用户; what 1: 支付成功, 关闭支付页面.
 */
final class PayQrCodeHandler extends QueuedHandler {
	private final PayQrCodeFragment fragment;

	PayQrCodeHandler(PayQrCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void processMessage(Message message) {
		// Messages queued before destruction are dropped instead of touching a dead fragment.
		if (fragment.destroyed) {
			return;
		}
		switch (message.what) {
		case 0:
			if (fragment.timer != null) {
				fragment.timer.cancel();
				PayQrCodeFragment.clearTimer(fragment, fragment.timer);
			}
			PayQrCodeFragment.showPayStatusDialog(fragment, (LetvOrder) message.obj);
			break;
		case 1:
			PaySdk.finishPayActivities();
			break;
		default:
			break;
		}
	}
}
