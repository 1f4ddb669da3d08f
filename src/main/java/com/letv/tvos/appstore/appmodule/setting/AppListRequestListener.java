/*
 * Receives the result of the request for info on the fragment's launcher packages and turns it
 * into the grid's contents. Both callbacks write the fragment's shared fields directly: localApps
 * is built, flagged through LocalAppFragment.updateCount, sorted, then either handed to the
 * existing adapter with the empty layout toggled, or used to create the adapter when none exists
 * yet. On success the server list is the base, topped up with local-only entries. On failure every
 * launcher package is built locally and marked unknow.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.setting.adapter.MyAppAdapter;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AppListRequestListener implements OnNetworkCompleteListener<List<AppSimpleInfoModel>> {

	AppListRequestListener(LocalAppFragment localAppFragment) {
		super();
		owner = localAppFragment;
	}

	/**
	 * The fragment whose localApps, launcherPackageNames, adapter and views both callbacks read
	 * and replace.
	 */
	final LocalAppFragment owner;
	
	@Override
	public void onNetworkCompleteFailed(IRequest<List<AppSimpleInfoModel>> request,
			String errorMessage) {
		owner.dismissLoadingDialog();
		// An existing list is kept, so entries already in it stay and the locally built ones are
		// appended after them.
		if (owner.localApps == null) {
			owner.localApps = new ArrayList<AppSimpleInfoModel>();
		}
		for (int i = 0; i < owner.launcherPackageNames.size(); i++) {
			if (owner.getActivity() != null) {
				AppSimpleInfoModel simpleInfoModel = AppSimpleInfoModel.getAppSimpleInfoModelByPackageName(owner.getActivity(), owner.launcherPackageNames.get(i));
				if (simpleInfoModel != null) {
					simpleInfoModel.unknow = true;
					owner.localApps.add(simpleInfoModel);
				}
			}
		}
 		LocalAppFragment.updateCount(owner);
		// Sorting comes before padGridList, so whatever the padding adds is not reordered by the
		// comparator.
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
			// With no adapter and no activity nothing is shown, and this first-display path leaves
			// the layout visibility as it was.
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
		// The server list replaces localApps; if the entity is null the callback does nothing
		// beyond closing the dialog.
		owner.localApps = request.getResponseObject().getEntity();
		if (owner.localApps != null) {
			// Runs only when the server returned fewer entries than there are launcher packages.
			// For example, with 5 launcher packages and 3 returned, the 3 are removed from
			// launcherPackageNames and the 2 left become localOnly entries. The removal stays in
			// the fragment's shared list.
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
			LocalAppFragment.updateCount(owner);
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
