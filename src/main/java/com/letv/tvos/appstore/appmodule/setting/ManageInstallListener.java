/*
 * Install status listener for one package on ManageActivity. onStart closes the confirm dialog.
 * onError takes the path of a downloaded archive and compares the archive's package name with
 * ManageActivity.targetPackageName. A non-empty, differing name is tracked as a "hijack" event and
 * reported by toast. Otherwise the archive is installed: quietly when the application reports
 * itself online, or through installApk when offline, with a matching quiet or non-quiet record
 * added in AppPackageUtil under the target package.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R.string;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.callback.StatusListener;

import java.util.HashMap;

final class ManageInstallListener implements StatusListener {
	final ManageActivity activity;
	final String packageName;

	ManageInstallListener(ManageActivity activity, String packageName) {
		super();
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public final void onStart() {
		if(this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
			this.activity.confirmDialog.dismiss();
		}
	}

	@Override
	public final void onError(String path) {
		// The online flag only picks the install route; both branches apply the same package-name
		// check.
		if(AndroidApplication.instance.isOnline()) {
			// The archive belongs to another package: report it as hijacked
			if(!AppUtils.getArchivePackageName(this.activity, "file://" + path).equals("") && !AppUtils.getArchivePackageName(this.activity, "file://" + path).equals(ManageActivity.targetPackageName)) {
				if(this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
					this.activity.confirmDialog.dismiss();
				}

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("packageName", ManageActivity.targetPackageName);
				params.put("name", this.packageName);
				params.put("hijackAppPkg", AppUtils.getArchivePackageName(this.activity, "file://" + path));
				StatisticsUtil.trackEvent(this.activity, "hijack", params);
				Toast.makeText(this.activity, AndroidApplication.instance.getResources().getString(string.install_failed_hijack), Toast.LENGTH_SHORT).show();
			}
			else if(AppPackageUtil.quietInstall(this.activity, "file://" + path, ManageActivity.targetPackageName, this.packageName)) {
				PackageRecord record = new PackageRecord();
				// The record stores the target package as its label and this listener's
				// packageName as its path, the same as in the offline branch.
				record.setLabel(ManageActivity.targetPackageName);
				record.setPath(this.packageName);
				AppPackageUtil.getInstance().addQuietInstall(ManageActivity.targetPackageName, record);
			}
		}
		else {
			// Offline, the confirm dialog is closed before the check, whichever way the check
			// goes. Online, it is closed only on a mismatch.
			if(this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
				this.activity.confirmDialog.dismiss();
			}

			// An empty archive name does not count as a mismatch, so such an archive still goes to
			// installApk.
			if(!AppUtils.getArchivePackageName(this.activity, "file://" + path).equals("") && !AppUtils.getArchivePackageName(this.activity, "file://" + path).equals(ManageActivity.targetPackageName)) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("packageName", ManageActivity.targetPackageName);
				params.put("name", this.packageName);
				params.put("hijackAppPkg", AppUtils.getArchivePackageName(this.activity, "file://" + path));
				StatisticsUtil.trackEvent(this.activity, "hijack", params);
				Toast.makeText(this.activity, AndroidApplication.instance.getResources().getString(string.install_failed_hijack), Toast.LENGTH_SHORT).show();
			}
			else {
				AppPackageUtil.installApk(this.activity, path, ManageActivity.targetPackageName, this.packageName);
				PackageRecord record = new PackageRecord();
				record.setLabel(ManageActivity.targetPackageName);
				record.setPath(this.packageName);
				AppPackageUtil.getInstance().addNotQuietInstall(ManageActivity.targetPackageName, record);
			}
		}
	}
}
