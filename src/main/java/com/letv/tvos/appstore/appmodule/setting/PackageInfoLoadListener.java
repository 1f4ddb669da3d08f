/*
 * Completes the single-package lookup started by PackageChangeReceiver and adds the result to
 * UninstallAppActivity's appList. Both callbacks create the list if it is null, append at most one
 * model and call refreshAppList. They then sort with AppSimpleInfoComparator and reverse, so the
 * list ends in the inverse of the comparator's order, and notify the activity when an adapter
 * exists. Without an adapter, only the success path creates a ManagedAppAdapter over appList and
 * attaches it to appListView.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.setting.adapter.ManagedAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel.AppSimpleInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PackageInfoLoadListener implements OnNetworkCompleteListener<List<AppSimpleInfoModel>> {
	final PackageChangeReceiver receiver;
	final String packageName;

	PackageInfoLoadListener(PackageChangeReceiver receiver, String packageName) {
		this.receiver = receiver;
		this.packageName = packageName;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<List<AppSimpleInfoModel>> request, String errorMsg) {
		// On failure a model is built from local package data and flagged unknow; if none can be
		// built, nothing is added but the list is still refreshed and resorted.
		AppSimpleInfoModel unknowModel = AppSimpleInfoModel
				.getAppSimpleInfoModelByPackageName(this.receiver.activity, this.packageName);
		if (this.receiver.activity.appList == null) {
			this.receiver.activity.appList = new ArrayList();
		}
		if (unknowModel != null) {
			unknowModel.unknow = true;
			this.receiver.activity.appList.add(unknowModel);
		}
		this.receiver.activity.refreshAppList(this.receiver.activity);
		Collections.sort(this.receiver.activity.appList, new AppSimpleInfoComparator());
		Collections.reverse(this.receiver.activity.appList);
		if (this.receiver.activity.adapter != null) {
			this.receiver.activity.notifyAppAdded(this.receiver.activity);
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<List<AppSimpleInfoModel>> request, String result) {
		List<AppSimpleInfoModel> apps = (List) request.getResponseObject().getEntity();
		if (this.receiver.activity.appList == null) {
			this.receiver.activity.appList = new ArrayList();
		}
		// Anything but exactly one server result falls back to a locally built model flagged
		// localOnly, e.g. a response with 2 entries adds neither of them.
		if (apps == null || apps.size() != 1) {
			if (this.receiver.activity != null) {
				AppSimpleInfoModel localModel = AppSimpleInfoModel
						.getAppSimpleInfoModelByPackageName(this.receiver.activity, this.packageName);
				if (localModel != null) {
					localModel.localOnly = true;
					this.receiver.activity.appList.add(localModel);
				}
				if (AppConfig2.debug) {
				}
			}
		} else {
			this.receiver.activity.appList.add(apps.get(0));
		}
		this.receiver.activity.refreshAppList(this.receiver.activity);
		Collections.sort(this.receiver.activity.appList, new AppSimpleInfoComparator());
		Collections.reverse(this.receiver.activity.appList);
		if (this.receiver.activity.adapter != null) {
			this.receiver.activity.notifyAppAdded(this.receiver.activity);
			return;
		}
		// The new adapter wraps the same appList object, so later edits to that list are the ones
		// it shows.
		this.receiver.activity.adapter = new ManagedAppAdapter(this.receiver.activity,
				this.receiver.activity.appList, R.layout.item_myapp);
		this.receiver.activity.appListView.setAdapter(this.receiver.activity.adapter);
	}
}
