/*
 * Install status callback for the TV manager package download in ManageFragment. onStart dismisses
 * the fragment's download dialog. onError reads the package name of the downloaded archive; when
 * it is empty or equals ManageFragment.tvManagerPackage, the file is installed and a PackageRecord
 * is added to the matching AppPackageUtil list. Installation is quiet through quietInstall when
 * AndroidApplication reports online, and goes through installApk otherwise. Any other package name
 * sends a "hijack" statistics event carrying both package names and shows a failure toast.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.callback.StatusListener;

import java.util.HashMap;
import java.util.Map;

final class InstallDialogCallback implements StatusListener {
	final ManageFragment	fragment;
	/**
	 * Display name passed to the installers and stored as the record's path.
	 */
	final String			appName;

	InstallDialogCallback(ManageFragment fragment, String appName) {
		this.fragment = fragment;
		this.appName = appName;
	}

	@Override
	public final void onStart() {
		if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
			this.fragment.downloadDialog.dismiss();
		}
	}

	@Override
	public final void onError(String file) {
		// Online, the quiet install's boolean result gates the record; offline, the record is
		// added right after installApk without a result check.
		if (AndroidApplication.instance.isOnline()) {
			if (AppUtils.getArchivePackageName(this.fragment.getActivity(), "file://" + file).equals("")
					|| AppUtils.getArchivePackageName(this.fragment.getActivity(), "file://" + file)
							.equals(ManageFragment.tvManagerPackage)) {
				boolean install = AppPackageUtil.quietInstall(this.fragment.getActivity(), "file://" + file,
						ManageFragment.tvManagerPackage, this.appName);
				if (install) {
					// The record keeps the package name as its label and the app name as its path,
					// filed under tvManagerPackage.
					PackageRecord record = new PackageRecord();
					record.setLabel(ManageFragment.tvManagerPackage);
					record.setPath(this.appName);
					AppPackageUtil.getInstance().addQuietInstall(ManageFragment.tvManagerPackage, record);
				}
			} else {
				// Online, the dialog is dismissed only before reporting a hijack; offline it is
				// dismissed first on both branches.
				if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
					this.fragment.downloadDialog.dismiss();
				}
				Map<String, String> param = new HashMap();
				param.put("packageName", ManageFragment.tvManagerPackage);
				param.put("name", this.appName);
				param.put("hijackAppPkg",
						AppUtils.getArchivePackageName(this.fragment.getActivity(), "file://" + file));
				StatisticsUtil.trackEvent(this.fragment.getActivity(), "hijack", param);
				Toast.makeText(this.fragment.getActivity(),
						AndroidApplication.instance.getResources().getString(R.string.install_failed_hijack), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (this.fragment.downloadDialog != null && this.fragment.downloadDialog.isShowing()) {
				this.fragment.downloadDialog.dismiss();
			}
			if (AppUtils.getArchivePackageName(this.fragment.getActivity(), "file://" + file).equals("")
					|| AppUtils.getArchivePackageName(this.fragment.getActivity(), "file://" + file)
							.equals(ManageFragment.tvManagerPackage)) {
				AppPackageUtil.installApk(this.fragment.getActivity(), file, ManageFragment.tvManagerPackage,
						this.appName);
				PackageRecord record = new PackageRecord();
				record.setLabel(ManageFragment.tvManagerPackage);
				record.setPath(this.appName);
				AppPackageUtil.getInstance().addNotQuietInstall(ManageFragment.tvManagerPackage, record);
			} else {
				Map<String, String> param = new HashMap();
				param.put("packageName", ManageFragment.tvManagerPackage);
				param.put("name", this.appName);
				param.put("hijackAppPkg",
						AppUtils.getArchivePackageName(this.fragment.getActivity(), "file://" + file));
				StatisticsUtil.trackEvent(this.fragment.getActivity(), "hijack", param);
				Toast.makeText(this.fragment.getActivity(),
						AndroidApplication.instance.getResources().getString(R.string.install_failed_hijack), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
