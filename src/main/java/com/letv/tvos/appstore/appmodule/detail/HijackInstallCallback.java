package com.letv.tvos.appstore.appmodule.detail;

import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.setting.ManageFragment;
import com.letv.tvos.appstore.callback.StatusListener;

import java.util.HashMap;

final class HijackInstallCallback implements StatusListener {
	/**
	 * Not the TV manager's package: it is passed to the installers and stored as the record's
	 * path, and sent as the "name" in hijack events.
	 */
	final String packageName;
	final DetailActivity activity;

	HijackInstallCallback(DetailActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	public final void onStart() {
		if ((this.activity.loadingDialog != null))
			if (this.activity.loadingDialog.isShowing())
				this.activity.loadingDialog.dismiss();
	}

	public final void onError(String paramString) {
		// In the online install branch the loading dialog stays up; only the mismatch branch
		// dismisses it.
		if (AndroidApplication.instance.isOnline())
			if (((AppUtils.getArchivePackageName(this.activity,
					"file://" + paramString)).equals(""))
					|| (AppUtils.getArchivePackageName(
							this.activity, "file://" + paramString)
							.equals(ManageFragment.tvManagerPackage))) {
				// If quietInstall returns false, nothing is recorded and no toast is shown.
				if (AppPackageUtil.quietInstall(
						this.activity, "file://" + paramString,
						ManageFragment.tvManagerPackage, packageName)) {
					// The label holds the TV manager package and the path holds packageName; the
					// offline branch uses the same layout.
					PackageRecord localPackageRecord = new PackageRecord();
					localPackageRecord
							.setLabel(ManageFragment.tvManagerPackage);
					localPackageRecord.setPath(packageName);
					AppPackageUtil.getInstance().addQuietInstall(
							ManageFragment.tvManagerPackage,
							localPackageRecord);
				}
			} else {
				if ((this.activity.loadingDialog != null))
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("packageName", ManageFragment.tvManagerPackage);
				map.put("name", packageName);
				map.put("hijackAppPkg", AppUtils.getArchivePackageName(
						this.activity, "file://" + paramString));
				StatisticsUtil.trackEvent(this.activity, "hijack", map);
				Toast.makeText(
						this.activity,
						AndroidApplication.instance.getResources().getString(
								R.string.install_failed_hijack), Toast.LENGTH_SHORT).show();
			}
		else {
			// When offline, the dialog is closed before either outcome.
			if ((this.activity.loadingDialog != null))
				if (this.activity.loadingDialog.isShowing())
					this.activity.loadingDialog.dismiss();
			if (((AppUtils.getArchivePackageName(this.activity,
					"file://" + paramString)).equals(""))
					|| (AppUtils.getArchivePackageName(
							this.activity, "file://" + paramString)
							.equals(ManageFragment.tvManagerPackage))) {
				AppPackageUtil.installApk(this.activity,
						paramString, ManageFragment.tvManagerPackage,
						packageName);
				PackageRecord localPackageRecord = new PackageRecord();
				localPackageRecord.setLabel(ManageFragment.tvManagerPackage);
				localPackageRecord.setPath(packageName);
				// Recorded straight after installApk without checking any result from it.
				AppPackageUtil.getInstance().addNotQuietInstall(
						ManageFragment.tvManagerPackage, localPackageRecord);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("packageName", ManageFragment.tvManagerPackage);
				map.put("name", packageName);
				map.put("hijackAppPkg", AppUtils.getArchivePackageName(
						this.activity, "file://" + paramString));
				StatisticsUtil.trackEvent(this.activity, "hijack", map);
				Toast.makeText(
						this.activity,
						AndroidApplication.instance.getResources().getString(
								R.string.install_failed_hijack), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
