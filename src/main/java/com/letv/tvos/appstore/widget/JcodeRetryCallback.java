/*
 * Retry choice for a failed verification-code request: confirming resends the same phone, code and
 * captchaId, and back or negative do nothing.
 */
package com.letv.tvos.appstore.widget;

final class JcodeRetryCallback implements CancelableConfirmListener {
	
	final JcodeListener listener;
	
	JcodeRetryCallback(JcodeListener l) {
		listener = l;
	}

	@Override
	public final void onBack() {}

	@Override
	public final void onNegative() {
	}

	@Override
	public final void onPositive() {
		listener.dialog.requestJcode(listener.phone,listener.code,listener.captchaId);
	}
}
