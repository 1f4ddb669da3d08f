/*
 * Dialog callback for a refused order. It dismisses the fragment's net error dialog and reports
 * failure with the stored order and code to the pay listener. It then closes all pay activities.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.appmodule.RetryListener;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

/**
 * 服务器拒绝下单: 确认后通知接入方支付失败并关闭支付页面
 */
final class HttpErrorReloadListener implements RetryListener {
	private final PayQrCodeFragment fragment;
	private final LetvOrder order;
	private final int errorCode;

	HttpErrorReloadListener(PayQrCodeFragment fragment, LetvOrder order, int errorCode) {
		this.fragment = fragment;
		this.order = order;
		this.errorCode = errorCode;
	}

	@Override
	public void onRetry() {
		fragment.netErrorDialog.dismiss();
		// The pay listener is optional; the activities close either way.
		if (PaySdk.getPayListener() != null) {
			PaySdk.getPayListener().onPayFailed(order, errorCode);
		}
		PaySdk.finishPayActivities();
	}
}
