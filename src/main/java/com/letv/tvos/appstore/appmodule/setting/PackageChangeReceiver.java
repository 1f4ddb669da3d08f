/*
 * Keeps UninstallAppActivity's appList and packageNames in step with package broadcasts. On
 * removal it finds the first appList entry whose pkg matches the package, deletes it from both
 * collections and, if an adapter exists, notifies the activity. On add or replace of a package not
 * yet in packageNames, it records the name at once and starts a network request for that one
 * package. PackageInfoLoadListener then merges the result into the list.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.ArrayList;
import java.util.List;

final class PackageChangeReceiver extends BroadcastReceiver {
	final UninstallAppActivity activity;

	PackageChangeReceiver(UninstallAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			// For a package: data URI, the scheme-specific part is the bare package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (AppConfig2.debug) {
			}
			int position = -1;
			if (this.activity.appList != null && this.activity.appList.size() > 0) {
				int i = 0;
				while (i < this.activity.appList.size()) {
					if (((AppSimpleInfoModel) this.activity.appList.get(i)).pkg.equals(packageName)) {
						position = i;
						break;
					}
					i++;
				}
				// A removed package that is absent from appList leaves packageNames untouched as
				// well.
				if (position != -1) {
					this.activity.appList.remove(position);
					this.activity.packageNames.remove(packageName);
					if (this.activity.adapter != null) {
						this.activity.notifyAppRemoved(this.activity);
					}
				}
			}
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
				|| intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			String id = intent.getData().getSchemeSpecificPart();
			if (AppConfig2.debug) {
			}
			if (!TextUtils.isEmpty(id) && !this.activity.packageNames.contains(id)) {
				List<String> needLoad = new ArrayList();
				needLoad.add(id);
				// The name is recorded before the request starts, so a replace broadcast that
				// arrives during the load does not start a second request for it.
				this.activity.packageNames.add(id);
				IRequest<List<AppSimpleInfoModel>> appSimpleInfoIdsByPackNamesRequest = RequestMaker
						.getInstance().getAppSimpleInfoByPackageNamesRequest(needLoad);
				appSimpleInfoIdsByPackNamesRequest
						.setOnNetworkCompleteListener(new PackageInfoLoadListener(this, id));
				appSimpleInfoIdsByPackNamesRequest.start();
			}
		}
	}
}
