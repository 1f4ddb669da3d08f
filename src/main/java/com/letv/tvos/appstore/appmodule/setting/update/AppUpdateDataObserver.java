/*
 * Data-set observer that asks the update activity to refresh download state whenever the observed
 * data changes.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.database.DataSetObserver;

final class AppUpdateDataObserver extends DataSetObserver {
	final AppUpdateActivity activity;

	AppUpdateDataObserver(AppUpdateActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onChanged() {
		activity.refreshDownloadState();
	}

}
