/*
 * Merges the server's details for one package into the owner's local app list, then refreshes the
 * display. On success, a response of exactly one entry is added as given. Any other response falls
 * back to a model built from the installed package and marked localOnly. On failure, the locally
 * built model is marked unknow instead. Both paths create localApps when it is null, update the
 * count, sort, and refresh the adapter if one exists; only the success path builds the first
 * adapter.
 */
package com.letv.tvos.appstore.appmodule.setting;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.setting.adapter.MyAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 根据包名获取应用详细信息回调
 */
final class AppInfoLoadListener implements
			OnNetworkCompleteListener<List<AppSimpleInfoModel>> {
	
	/**
	 * 包名
	 */
	final String packageName;
	
	final PackageChangeReceiver2 owner;
	
	/**
	 * 构造函数
	 * @param callback
	 * @param packageName
	 */
	AppInfoLoadListener(PackageChangeReceiver2 callback, String packageName) {
		this.owner = callback;
		this.packageName = packageName;
	}
	
	@Override
	public void onNetworkCompleteFailed(
			IRequest<List<AppSimpleInfoModel>> request, String exceptionCode) {
		// Without an attached activity there is no context to read the package from, so nothing is
		// added.
		AppSimpleInfoModel appModel = owner.owner.getActivity() == null ? null
				: AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(owner.owner.getActivity(), packageName);
		if (appModel == null) {
			return;
		}
		appModel.unknow = true;
		if (owner.owner.localApps == null) {
			owner.owner.localApps = new ArrayList<AppSimpleInfoModel>();
		}
		owner.owner.localApps.add(appModel);
		LocalAppFragment.updateCount(owner.owner);
		Collections.sort(owner.owner.localApps, new AppSimpleInfoModel.AppSimpleInfoComparator());
		// With no adapter yet, the entry waits in localApps until a later success builds the
		// adapter from the whole list.
		if (owner.owner.adapter != null) {
			LocalAppFragment.refreshAdapter((owner.owner));
		}
	}

	@Override
	public void onNetworkCompleteSuccess(
			IRequest<List<AppSimpleInfoModel>> request, String exceptionCode) {
		List<AppSimpleInfoModel> resultList = request.getResponseObject().getEntity();
		if (owner.owner.localApps == null) {
			owner.owner.localApps = new ArrayList<AppSimpleInfoModel>();
		}
		// A null, empty or multi-entry response counts as no match and takes the local fallback.
		if (resultList != null && resultList.size() == 1) {
			owner.owner.localApps.add(resultList.get(0));
		} else {
			if (owner.owner.getActivity() != null) {
				AppSimpleInfoModel appModel = AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(owner.owner.getActivity(), packageName);
				if (appModel != null) {
					// 本地独有的应用
					appModel.localOnly = true;
					owner.owner.localApps.add(appModel);
				}
			}
		}
		// 按照应用名字排序
		LocalAppFragment.updateCount(owner.owner);
		Collections.sort(owner.owner.localApps, new AppSimpleInfoModel.AppSimpleInfoComparator());
		if (owner.owner.adapter != null) {
			LocalAppFragment.refreshAdapter((owner.owner));
		} else {
			AppUtils.padGridList(owner.owner.localApps);
			owner.owner.adapter = new MyAppAdapter(
					owner.owner.getActivity(), owner.owner.localApps, R.layout.item_myapp);
			owner.owner.recyclerView.setAdapter(owner.owner.adapter);
		}
	}

}
