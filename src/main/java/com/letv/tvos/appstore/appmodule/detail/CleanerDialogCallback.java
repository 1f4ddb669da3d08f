/*
 * Answers the two buttons of a confirm dialog about cleaning up storage, and both buttons dismiss
 * that dialog first. Negative only shows the ignore_slimming_tip toast. Positive opens the TV
 * manager's cleaner activity when that package is installed at or above
 * ManageFragment.minTvManagerVersion. Otherwise it offers the manager's download if the network is
 * up, or shows a network error.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.setting.ManageFragment;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmListener;

final class CleanerDialogCallback implements ConfirmListener {
	final ConfirmDialog dialog;
	final DetailActivity activity;

	CleanerDialogCallback(DetailActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onNegative() {
		this.dialog.dismiss();

		Toast.makeText(this.activity,
				R.string.ignore_slimming_tip, Toast.LENGTH_SHORT).show();
	}

	public final void onPositive() {
		this.dialog.dismiss();
		// Both checks must pass, so an installed manager below the minimum version falls through
		// to the download or error branch.
		if (AppPackageUtil.isPackageInstalled(
				this.activity, ManageFragment.tvManagerPackage)
				&& ChannelInfo.getVersionCode(
						this.activity,
						ManageFragment.tvManagerPackage) >= ManageFragment.minTvManagerVersion)
			DetailActivity.startCleaner(this.activity, "com.duole.tvmgrserver.LetvCleanActivity");
		else if (DeviceUtil.isNetworkAvailable(this.activity))
			this.activity.showDownloadDialog("垃圾清理");
		else
			Toast.makeText(this.activity, R.string.network_exception, Toast.LENGTH_SHORT)
					.show();

		// Tracked on every positive click, whichever of the three branches ran.
		StatisticsUtil.trackEvent(this.activity, "click_system_cleaner");
	}
}
