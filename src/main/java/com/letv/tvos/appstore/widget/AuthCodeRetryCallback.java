/*
 * Reload choice for a failed captcha load: confirming fetches a new captcha, and back or negative
 * do nothing.
 */
package com.letv.tvos.appstore.widget;

final class AuthCodeRetryCallback implements CancelableConfirmListener {
	
	final AuthCodeListener listener;
	
	AuthCodeRetryCallback(AuthCodeListener l) {
		listener = l;
	}

	@Override
	public final void onBack() {}

	@Override
	public final void onNegative() {
	}

	@Override
	public final void onPositive() {
		listener.dialog.refreshAuthCode();
	}
}
