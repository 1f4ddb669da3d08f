/*
 * Receives the server response for UninstallAppActivity's full package list and builds appList
 * from it. Both callbacks dismiss the loading dialog, fill appList, call refreshAppList, sort with
 * AppSimpleInfoComparator and reverse the result. They then notify through the existing adapter or
 * create a ManagedAppAdapter and attach it to appListView. On failure, every name in packageNames
 * gets a locally built model flagged unknow. On success the server list is used, and local models
 * flagged localOnly stand in for packages the server left out.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.setting.adapter.ManagedAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel.AppSimpleInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class UninstallLoadListener implements OnNetworkCompleteListener<List<AppSimpleInfoModel>> {
	final UninstallAppActivity activity;

	UninstallLoadListener(UninstallAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<List<AppSimpleInfoModel>> request, String errorMsg) {
		this.activity.dismissLoadingDialog();
		if (this.activity.appList == null) {
			this.activity.appList = new ArrayList();
		}
		// Names for which no local model can be built are skipped, so appList can end up shorter
		// than packageNames.
		for (int i = 0; i < this.activity.packageNames.size(); i++) {
			if (this.activity != null) {
				AppSimpleInfoModel appSimpleInfoModel = AppSimpleInfoModel
						.getAppSimpleInfoModelByPackageName(this.activity, (String) this.activity.packageNames.get(i));
				if (appSimpleInfoModel != null) {
					appSimpleInfoModel.unknow = true;
					this.activity.appList.add(appSimpleInfoModel);
				}
			}
		}
		this.activity.refreshAppList(this.activity);
		Collections.sort(this.activity.appList, new AppSimpleInfoComparator());
		Collections.reverse(this.activity.appList);
		if (this.activity.adapter != null) {
			this.activity.notifyAppListChanged(this.activity);
			return;
		}
		if (this.activity != null) {
			this.activity.adapter = new ManagedAppAdapter(this.activity, this.activity.appList,
					R.layout.item_myapp);
			this.activity.appListView.setAdapter(this.activity.adapter);
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<List<AppSimpleInfoModel>> request, String result) {
		int i = 0;
		this.activity.dismissLoadingDialog();
		// The server list replaces appList outright; if the entity is null, nothing below runs and
		// dismissing the loading dialog is the only visible change.
		this.activity.appList = (List) request.getResponseObject().getEntity();
		if (this.activity.appList != null) {
			int index;
			// Only when the server returned fewer entries than were requested, the names it did
			// return are removed from packageNames. For example, 5 requested and 3 returned leaves
			// 2 names, and each gets a local model. packageNames itself is shrunk to the unmatched
			// names.
			if (this.activity.appList.size() < this.activity.packageNames.size()) {
				for (index = 0; index < this.activity.appList.size(); index++) {
					this.activity.packageNames.remove(
							((AppSimpleInfoModel) this.activity.appList.get(index)).pkg);
				}
				while (i < this.activity.packageNames.size()) {
					if (this.activity != null) {
						AppSimpleInfoModel app = AppSimpleInfoModel
								.getAppSimpleInfoModelByPackageName(this.activity,
										(String) this.activity.packageNames.get(i));
						app.localOnly = true;
						this.activity.appList.add(app);
					}
					i++;
				}
			}
			this.activity.refreshAppList(this.activity);
			Collections.sort(this.activity.appList, new AppSimpleInfoComparator());
			Collections.reverse(this.activity.appList);
			if (this.activity.adapter != null) {
				this.activity.notifyAppListChanged(this.activity);
				return;
			}
			if (this.activity != null) {
				this.activity.adapter = new ManagedAppAdapter(this.activity, this.activity.appList,
						R.layout.item_myapp);
				this.activity.appListView.setAdapter(this.activity.adapter);
			}
		}
	}
}
