/*
 * Retry from the network error dialog: it dismisses the fragment's dialog and reloads order info
 * for the same order through PayQrCodeFragment.reloadOrderInfo.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.appmodule.RetryListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

/**
 * 网络错误: 重新获取订单信息
 */
final class NetErrorReloadListener implements RetryListener {
	private final PayQrCodeFragment fragment;
	private final LetvOrder order;

	NetErrorReloadListener(PayQrCodeFragment fragment, LetvOrder order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onRetry() {
		fragment.netErrorDialog.dismiss();
		PayQrCodeFragment.reloadOrderInfo(fragment, order);
	}
}
