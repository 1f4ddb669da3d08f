/*
 * Receiver for ManageFragment that reacts to install outcome broadcasts for the TV manager tools.
 * On each of the four success actions it dismisses the fragment's download dialog if it is
 * showing, then launches the matching activity class through fragment.launchApp. The failure
 * action only dismisses the dialog, and any other action is ignored.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InstallSuccessReceiver extends BroadcastReceiver {
	final ManageFragment fragment;

	InstallSuccessReceiver(ManageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.letv.tvos.appstore.quite.accelerate_install_success_dl")) {
			if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
				this.fragment.downloadDialog.dismiss();
			}
			// launchApp receives a fully qualified activity class name; the dialog is closed first
			// so it does not remain over the launched screen.
			this.fragment.launchApp("com.duole.tvmgrserver.LetvAccelerateActivity");
		} else if (intent.getAction().equals("com.letv.tvos.appstore.quite.clean_install_success_dl")) {
			if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
				this.fragment.downloadDialog.dismiss();
			}
			this.fragment.launchApp("com.duole.tvmgrserver.LetvCleanActivity");
		} else if (intent.getAction().equals("com.letv.tvos.appstore.quite.install_failed_dl")) {
			if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
				this.fragment.downloadDialog.dismiss();
			}
		} else if (intent.getAction().equals("com.letv.tvos.appstore.quite.nettest_install_success_dl")) {
			if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
				this.fragment.downloadDialog.dismiss();
			}
			this.fragment.launchApp("com.duole.tvmgrserver.LetvSpeedTestActivity");
		} else if (intent.getAction().equals("com.letv.tvos.appstore.quite.netspeedup_install_success_dl")) {
			if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
				this.fragment.downloadDialog.dismiss();
			}
			this.fragment.launchApp("com.duole.tvmgrserver.LetvNetworkUpActivity");
		}
	}
}
