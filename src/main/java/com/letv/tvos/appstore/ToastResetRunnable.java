/*
 * Re-enables the no-network toast by setting the receiver's toastShown flag back to true when run.
 */
package com.letv.tvos.appstore;

final class ToastResetRunnable implements Runnable {
	final NetworkStateReceiver networkStateReceiver;

	ToastResetRunnable(NetworkStateReceiver paramNetworkStateReceiver) {
		this.networkStateReceiver = paramNetworkStateReceiver;
	}

	@Override
	public final void run() {
		networkStateReceiver.toastShown = true;
	}
}
