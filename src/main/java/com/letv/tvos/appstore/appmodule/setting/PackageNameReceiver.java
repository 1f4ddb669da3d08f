/*
 * Takes the failed package name out of each broadcast through AppPackageUtil and hands it to the
 * owning install fragment's updateInstallStatus with status -1.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.application.util.AppPackageUtil;

final class PackageNameReceiver extends BroadcastReceiver{

	PackageNameReceiver(AppInstallFragment appInstallFragment) {
		super();
		owner = appInstallFragment;
	}
	final AppInstallFragment owner;
	@Override
	public void onReceive(Context context, Intent intent) {
		AppPackageUtil util=AppPackageUtil.getInstance();
		String packageName=util.getFailedPackageName(intent);
		owner.updateInstallStatus(packageName, -1);
	}
	

}
