/*
 * Handles the two buttons of the quit dialog shown over a PayQrCodeFragment. Both first dismiss
 * that fragment's reloadDialog; confirming then ends the payment, across the SDK for quick pay or
 * only for the hosting activity otherwise.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import com.letv.tvos.paysdk.AppConfig.ErrorInfo;
import com.letv.tvos.paysdk.PaySdk;

/**
 * 退出对话框: 确认放弃时, 快捷支付通知接入方并关闭全部支付页面, 否则回到支付首页.
 */
final class QuitDialogCallback implements QuitDialogListener {
	private final PayQrCodeFragment fragment;
	private final boolean quickPay;

	QuitDialogCallback(PayQrCodeFragment fragment, boolean quickPay) {
		this.fragment = fragment;
		this.quickPay = quickPay;
	}

	@Override
	public void onConfirm() {
		fragment.reloadDialog.dismiss();
		if (quickPay) {
			// The give-up code reaches the pay listener only when one is registered, but the pay
			// activities are closed either way.
			if (PaySdk.getPayListener() != null) {
				PaySdk.getPayListener().onPayFailed(fragment.letvOrder, ErrorInfo.STATE_CODE_USER_GIVEUP.getErrorCode());
			}
			PaySdk.finishPayActivities();
		} else if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}

	@Override
	public void onBack() {
		fragment.reloadDialog.dismiss();
	}
}
