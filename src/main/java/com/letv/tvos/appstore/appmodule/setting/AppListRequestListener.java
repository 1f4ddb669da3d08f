package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.database.AppStartUpRecord;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.adapter.MyAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills localApps from the network reply, with gaps filled from the device. The adapter is created
 * on the first completion and reused on later ones.
 */
final class AppListRequestListener implements OnNetworkCompleteListener<List<AppSimpleInfoModel>> {

	AppListRequestListener(LocalAppFragment localAppFragment) {
		super();
		owner = localAppFragment;
	}

	final LocalAppFragment owner;
	
	/**
	 * Every launcher package is built from the device alone and marked unknow. Entries are
	 * appended, so a non-null localApps keeps its old items. Nothing is added while the fragment
	 * is detached.
	 */
	@Override
	public void onNetworkCompleteFailed(IRequest<List<AppSimpleInfoModel>> request,
			String errorMessage) {
		owner.dismissLoadingDialog();
		if (owner.localApps == null) {
			owner.localApps = new ArrayList<AppSimpleInfoModel>();
		}
		for (int i = 0; i < owner.launcherPackageNames.size(); i++) {
			if (owner.getActivity() != null) {
				AppSimpleInfoModel simpleInfoModel = AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(owner.getActivity(), owner.launcherPackageNames.get(i));
				simpleInfoModel.unknow = true;
				owner.localApps.add(simpleInfoModel);
			}
		}
 		// update is set when pkg appears in the app details list, laterInstall when it appears in
 		// getAppIds. Each check compares every item against every entry.
 		if (owner.localApps != null && owner.localApps.size() > 0) {
			List<AppDetailsModel> downloads = AndroidApplication.instance.getAppDetails();
			if (downloads != null && downloads.size() > 0) {
				for (AppDetailsModel download : downloads) {
					for (AppSimpleInfoModel item : owner.localApps) {
						if (item.pkg.equals(download.pkg)) {
							item.update = true;
						}
					}
				}
			}
			List<String> installs = AndroidApplication.getAppIds();
			if (installs != null && installs.size() > 0) {
				for (String install : installs) {
					for (AppSimpleInfoModel item : owner.localApps) {
						if (item.pkg.equals(install)) {
							item.laterInstall = true;
						}
					}
				}
			}
			if (owner.usageRecords != null && owner.usageRecords.size() > 0) {
				// usedCounts counts matches across all records, not per app, so only the first
				// five matching records set usedCount.
				int usedCounts = 0;
				for (AppStartUpRecord usageRecord : owner.usageRecords) {
					for (AppSimpleInfoModel item : owner.localApps) {
						if (item.pkg.equals(usageRecord.packageName)) {
							usedCounts ++;
							// one week in milliseconds
							if (System.currentTimeMillis() - usageRecord.time < 604800000L) {
								// 604800000 = 7 × 24 × 3600 × 1000. Older records leave
								// lastUsedTime unchanged.
								item.lastUsedTime = usageRecord.time;
							}
							if (usedCounts <= 5) {
								item.usedCount = usageRecord.count;
							}
						}
					}
				}
			}
		}
		Collections.sort(owner.localApps, new AppSimpleInfoModel.AppSimpleInfoComparator());
		// Only an existing adapter switches the empty and list layouts. A newly created adapter
		// leaves them as initEvents set them.
		if (owner.adapter != null) {
			AppUtils.padGridList(owner.localApps);
			owner.adapter.updateData(owner.localApps);
			owner.adapter.notifyDataSetChanged();
			if (owner.localApps != null && owner.localApps.size() > 0) {
				owner.emptyLayout.setVisibility(View.GONE);
				owner.appListLayout.setVisibility(View.VISIBLE);
			} else {
				owner.emptyLayout.setVisibility(View.VISIBLE);
				owner.appListLayout.setVisibility(View.GONE);
			}
		} else {
			if (owner.getActivity() != null) {
				AppUtils.padGridList(owner.localApps);
				owner.adapter = new MyAppAdapter(owner.getActivity(), owner.localApps, R.layout.item_myapp);
				owner.recyclerView.setAdapter(owner.adapter);
			}
		}
	}

	@Override
	public void onNetworkCompleteSuccess(
			IRequest<List<AppSimpleInfoModel>> request, String message) {
		owner.dismissLoadingDialog();
		// The entity replaces localApps. A null entity leaves the adapter and layouts untouched.
		owner.localApps = request.getResponseObject().getEntity();
		if (owner.localApps != null) {
			// With fewer results than names, the returned names are removed from
			// launcherPackageNames and the rest become localOnly device entries. For example, 5
			// names and 3 results give 2 extra entries and leave 2 names in the list. With as many
			// results as names, no filling happens.
			if (owner.localApps.size() < owner.launcherPackageNames.size()) {
				for (int i = 0; i < owner.localApps.size(); i++) {
					owner.launcherPackageNames.remove(owner.localApps.get(i).pkg);
				}
				for (int i = 0; i < owner.launcherPackageNames.size(); i++) {
					if (owner.getActivity() != null) {
						AppSimpleInfoModel simpleInfoModel = AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(owner.getActivity(), owner.launcherPackageNames.get(i));
						simpleInfoModel.localOnly = true;
						owner.localApps.add(simpleInfoModel);
					}
				}
			}
			// Flagging and usage rules match onNetworkCompleteFailed.
			if (owner.localApps != null && owner.localApps.size() > 0) {
				List<AppDetailsModel> downloads = AndroidApplication.instance.getAppDetails();
				if (downloads != null && downloads.size() > 0) {
					for (AppDetailsModel download : downloads) {
						for (AppSimpleInfoModel item : owner.localApps) {
							if (item.pkg.equals(download.pkg)) {
								item.update = true;
							}
						}
					}
				}
				List<String> installs = AndroidApplication.getAppIds();
				if (installs != null && installs.size() > 0) {
					for (String install : installs) {
						for (AppSimpleInfoModel item : owner.localApps) {
							if (item.pkg.equals(install)) {
								item.laterInstall = true;
							}
						}
					}
				}
				if (owner.usageRecords != null && owner.usageRecords.size() > 0) {
					int usedCounts = 0;
					for (AppStartUpRecord usageRecord : owner.usageRecords) {
						for (AppSimpleInfoModel item : owner.localApps) {
							if (item.pkg.equals(usageRecord.packageName)) {
								usedCounts ++;
								// one week in milliseconds
								if (System.currentTimeMillis() - usageRecord.time < 604800000L) {
									item.lastUsedTime = usageRecord.time;
								}
								if (usedCounts <= 5) {
									item.usedCount = usageRecord.count;
								}
							}
						}
					}
				}
			}
			Collections.sort(owner.localApps, new AppSimpleInfoModel.AppSimpleInfoComparator());
			if (owner.adapter != null) {
				AppUtils.padGridList(owner.localApps);
				owner.adapter.updateData(owner.localApps);
		        owner.adapter.notifyDataSetChanged();
		        if (owner.localApps != null && owner.localApps.size() > 0) {
		            owner.emptyLayout.setVisibility(View.GONE);
		            owner.appListLayout.setVisibility(View.VISIBLE);
		        } else {
		            owner.emptyLayout.setVisibility(View.VISIBLE);
		            owner.appListLayout.setVisibility(View.GONE);
		        }
			} else {
				if (owner.getActivity() != null) {
					AppUtils.padGridList(owner.localApps);
					owner.adapter = new MyAppAdapter(owner.getActivity(), owner.localApps, R.layout.item_myapp);
			        owner.recyclerView.setAdapter(owner.adapter);
				}
			}
		}
	}

}
