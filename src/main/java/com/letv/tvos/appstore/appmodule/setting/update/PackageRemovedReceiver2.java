/*
 * Broadcast receiver that clears a removed app from the update screen. It drops the package from
 * the downloading map and the update list, returns focus to the update-all control, closes the
 * dialog if it shows that package, and then posts message 1 to the UI handler.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

final class PackageRemovedReceiver2 extends BroadcastReceiver {
	final AppUpdateActivity activity;

	PackageRemovedReceiver2(AppUpdateActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("packageName");
		// A broadcast without a package name changes nothing, not even focus.
		if (TextUtils.isEmpty(packageName))
			return;

		if (activity.downloadingApps != null
				&& activity.downloadingApps.containsKey(packageName))
			activity.downloadingApps.remove(packageName);

		// The list holds app models, so the entry is found by its package name.
		if (activity.updateList != null) {
			// Only the first model with this package name is removed. Breaking right after the
			// removal ends the for-each loop before its iterator can detect the change.
			for (AppDetailsModel model : activity.updateList) {
				if (packageName.equals(model.pkg)) {
					activity.updateList.remove(model);
					break;
				}
			}
		}

		// Focus moves to a fixed control, because the removed item may have held it.
		activity.updateAllLayout.requestFocus();
		activity.updateAllLayout.requestFocusFromTouch();

		if (activity.updateDialog != null && activity.updateDialog.isShowing() &&
			activity.updateDialog.getPackageName().equals(packageName))
			activity.updateDialog.dismiss();

		// Message 1 goes out after 20 ms, so the update list is already changed when the UI
		// handler processes it.
		activity.uiHandler.sendEmptyMessageDelayed(1, 20);
	}

}
