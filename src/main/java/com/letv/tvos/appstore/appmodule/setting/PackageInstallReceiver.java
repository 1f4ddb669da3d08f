/*
 * Passes each package broadcast on to the install fragment as the bare package name with status 5.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was added: the fragment marks it installed (state 5).
 */
final class PackageInstallReceiver extends BroadcastReceiver {
	final AppInstallFragment owner;

	PackageInstallReceiver(AppInstallFragment appInstallFragment) {
		owner = appInstallFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// For a package: URI such as package:com.example.app, the scheme-specific part is
		// com.example.app.
		owner.updateInstallStatus(intent.getData().getSchemeSpecificPart(), 5);
	}
}
