/*
 * Reloads the app list of the fragment it was built with whenever its broadcast arrives, as long
 * as that fragment still has a host activity.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载后重新加载卸载页列表
 */
final class AppListPackageReceiver extends BroadcastReceiver {
	final AppListFragment fragment;

	AppListPackageReceiver(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// getActivity() is null once the fragment is detached, so a broadcast that comes late is
		// dropped instead of reloading a list with no screen.
		if (fragment.getActivity() != null) {
			fragment.loadApps();
		}
	}
}
