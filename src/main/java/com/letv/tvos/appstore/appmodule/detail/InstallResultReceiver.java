/*
 * Handles two install result broadcasts while the detail screen is up. On the clean-install
 * success action it closes any showing loading dialog and starts the cleaner activity named in the
 * call. On the install failed action it closes the dialog and shows a no-space toast.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.letv.tvos.appstore.R;

final class InstallResultReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	InstallResultReceiver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.letv.tvos.appstore.quite.clean_install_success_dl")) {
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			DetailActivity.startCleaner(activity,
					"com.duole.tvmgrserver.LetvCleanActivity");
			return;
		} else if (intent.getAction().equals(
				"com.letv.tvos.appstore.quite.install_failed_dl")) {
			// The toast appears only when the dialog was showing, so a failure with no dialog on
			// screen stays silent.
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
				Toast.makeText(activity, R.string.auto_update_no_space,
						Toast.LENGTH_SHORT).show();
			}
		}
	
	}
}
