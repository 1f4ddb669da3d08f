/*
 * Redraws the detail screen's button when a broadcast names a failed install for the app on
 * screen. It asks AppPackageUtil for the failed package name. If that matches the shown package,
 * it sets state 3 when the package is still installed, or 0 otherwise.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.application.util.AppPackageUtil;

final class ApkInstallReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	ApkInstallReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = AppPackageUtil.getInstance().getFailedPackageName(intent);
		// A null name, no loaded details, or a different package leaves the state and button
		// untouched.
		if (packageName != null && activity.appDetails != null
					&& activity.appDetails.pkg.equals(packageName)) {

				if (AppPackageUtil.isPackageInstalled(
						context, activity.appDetails.pkg)) {
					activity.state = 3;
				} else {
					activity.state = 0;
				}
				DetailActivity.showButtonState(activity, activity.state);
			
		}
	}
}
