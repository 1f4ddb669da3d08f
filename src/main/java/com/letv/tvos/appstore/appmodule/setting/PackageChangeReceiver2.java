/*
 * Keeps the fragment's grid in step with package broadcasts. A removal deletes the first localApps
 * entry whose pkg matches from both localApps and launcherPackageNames, then redraws through the
 * adapter. An addition or replacement of a package not yet in launcherPackageNames records the
 * name and requests info for that one package, with AppInfoLoadListener handling the reply.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.util.ArrayList;
import java.util.List;

final class PackageChangeReceiver2 extends BroadcastReceiver{

	PackageChangeReceiver2(LocalAppFragment localAppFragment) {
		super();
		owner = localAppFragment;
	}

	final LocalAppFragment owner;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
		    String packageName = intent.getData().getSchemeSpecificPart();
		    // -1 means no match; an empty list or an unknown package leaves everything unchanged.
		    int index = -1;
		    if (owner.localApps != null && owner.localApps.size() > 0) {
		    	for (int i = 0; i < owner.localApps.size(); i++) {
					if (owner.localApps.get(i).pkg.equals(packageName)) {
						index = i;
						break;
					}
				}
		    	if (index != -1) {
		    		owner.localApps.remove(index);
		    		owner.launcherPackageNames.remove(packageName);
		    		if (owner.adapter != null) {
		    			AppUtils.padGridList(owner.localApps);
		    			owner.adapter.updateData(owner.localApps);
		    	        owner.adapter.notifyDataSetChanged();
		    	        // Removing the last app switches to the empty layout.
		    	        if (owner.localApps != null && owner.localApps.size() > 0) {
		    	            owner.emptyLayout.setVisibility(View.GONE);
		    	            owner.appListLayout.setVisibility(View.VISIBLE);
		    	        } else {
		    	            owner.emptyLayout.setVisibility(View.VISIBLE);
		    	            owner.appListLayout.setVisibility(View.GONE);
		    	        }
		    		}
		    	}
		    }
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) 
				|| intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			final String packageName = intent.getData().getSchemeSpecificPart();
			// The name is added to launcherPackageNames before the request starts, so a repeat
			// broadcast for it sends no second request; a replaced package already listed is
			// skipped.
			if (!TextUtils.isEmpty(packageName) && !owner.launcherPackageNames.contains(packageName)) {
				final List<String> requestPackageName = new ArrayList<String>();
				requestPackageName.add(packageName);
				owner.launcherPackageNames.add(packageName);
				IRequest<List<AppSimpleInfoModel>> request 
					= RequestMaker.getInstance().getAppSimpleInfoByPackageNamesRequest(requestPackageName);
				// The listener gets this receiver and the package name, not the fragment.
				request.setOnNetworkCompleteListener(new AppInfoLoadListener(this, packageName));
				request.start();
			}
		}
	}

}
