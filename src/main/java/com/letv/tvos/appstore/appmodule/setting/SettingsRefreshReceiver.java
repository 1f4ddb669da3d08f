/*
 * Every broadcast this receiver gets, whatever its action or extras, makes the owning install
 * fragment query its downloads again.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingsRefreshReceiver extends BroadcastReceiver{

    SettingsRefreshReceiver(AppInstallFragment appInstallFragment) {
		super();
		owner = appInstallFragment;
	}

	final AppInstallFragment owner;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    owner.queryDownloads();
	}


}
