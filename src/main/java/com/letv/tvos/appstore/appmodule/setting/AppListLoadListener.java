/*
 * Turns the server's answer for the package list into AppListFragment.appList. On success, the
 * server entries are kept and each local package the server didn't return is added from local info
 * with localOnly set. On failure, every local package is built from local info with unknow set.
 * Either way showApps draws the result, unless the fragment no longer has an activity.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 卸载页应用信息回调：服务器没有的包用本机信息补上（localOnly），请求失败时全部用本机信息（unknow）
 */
final class AppListLoadListener implements OnNetworkCompleteListener<List<AppSimpleInfoModel>> {
	final AppListFragment fragment;

	AppListLoadListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<List<AppSimpleInfoModel>> request, String errorMsg) {
		// A detached fragment has no context for local lookups or views, so the answer is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.appList = new ArrayList<AppSimpleInfoModel>();
		for (String packageName : fragment.packageNames) {
			AppSimpleInfoModel model = AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(fragment.getActivity(), packageName);
			// Packages that local info can't describe are left out.
			if (model != null) {
				model.unknow = true;
				fragment.appList.add(model);
			}
		}
		AppListFragment.showApps(fragment);
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<List<AppSimpleInfoModel>> request, String result) {
		if (fragment.getActivity() == null) {
			return;
		}
		List<AppSimpleInfoModel> apps = request.getResponseObject().getEntity();
		fragment.appList = apps == null ? new ArrayList<AppSimpleInfoModel>() : apps;
		// Works on a copy of the names, so removing found packages leaves packageNames intact; for
		// example, local [a, b, c] and server [a, c] leave missing = [b].
		List<String> missing = new ArrayList<String>(fragment.packageNames);
		for (AppSimpleInfoModel app : fragment.appList) {
			// remove(Object) drops only the first match; a server entry whose pkg isn't installed
			// locally removes nothing.
			missing.remove(app.pkg);
		}
		for (String packageName : missing) {
			AppSimpleInfoModel model = AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(fragment.getActivity(), packageName);
			if (model != null) {
				model.localOnly = true;
				fragment.appList.add(model);
			}
		}
		AppListFragment.showApps(fragment);
	}
}
