/*
 * Cancelling the network error dialog finishes the QR code fragment's activity, if the fragment is
 * still attached.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.content.DialogInterface;

/**
 * 取消网络错误对话框时关闭二维码页面
 */
final class NetErrorDialogCallback implements DialogInterface.OnCancelListener {
	private final PayQrCodeFragment fragment;

	NetErrorDialogCallback(PayQrCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
