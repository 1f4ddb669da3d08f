/*
 * Handles the pushed-app list response: each entry must pass a chain of checks before a background
 * download is queued. The list is read from the request given to the constructor, not from the
 * callback's parameter. A per-package preference flag is set right after queueing, so the same
 * package is skipped on later responses. Failed responses are ignored.
 */
package com.letv.tvos.appstore;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.basemodule.model.PushAppModel;
import com.letv.tvos.appstore.constants.AppConstants;

import java.util.List;

/**
 * Silently downloads the pushed apps (swt on, not installed, not queued, enough space), each
 * package only once.
 */
final class PushAppInstallListener implements
		OnNetworkCompleteListener<List<PushAppModel>> {

	final MainActivity activity;
	final IRequest<List<PushAppModel>> request;

	PushAppInstallListener(MainActivity activity, IRequest<List<PushAppModel>> request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onNetworkCompleteFailed(
			IRequest<List<PushAppModel>> request, String message) {
	}

	@Override
	public final void onNetworkCompleteSuccess(
			IRequest<List<PushAppModel>> request, String message) {
		// getResp may be null; the null check below then treats the response as nothing to do.
		List<PushAppModel> models = this.request.getResponseObject().getResp();
		// Device-wide gates come first: a quiet-install receiver must exist and installs must be
		// allowed; if either fails, no entry is looked at.
		if (AppPackageUtil.hasQuietInstallReceiver(activity)
				&& DeviceUtil.isInstallAllowed(activity)
				&& models != null && models.size() > 0) {
			for (PushAppModel pushAppModel : models) {
				if (pushAppModel == null) {
					continue;
				}
				// The entry needs swt true and a package that is not installed yet.
				if (pushAppModel.swt
						&& !AppPackageUtil.isPackageInstalled(activity, pushAppModel.pkg)) {
					DownloadHelper.getInstance(activity);
					// A package already in the download task map, or too large for the free data
					// space, is skipped.
					if (!DownloadHelper.getDownloadManager().getTasks()
							.containsKey(pushAppModel.pkg)
							&& AppUtils.hasEnoughDataSpace(pushAppModel.size)) {
						AppPreferences.getInstance();
						// only push each package once
						if (!AppPreferences.getFlag(pushAppModel.pkg)) {
							// The package name passed here is the same value the task-map check
							// above looks up. The flag is set only after this returns, so a throw
							// here leaves the package eligible next time.
							DownloadHelper.getInstance(activity).enqueueDownload(
									activity, pushAppModel.pkg,
									pushAppModel.appName + "TVStore静默推送",
									pushAppModel.downloadUrl, "",
									AppConstants.typeFour, "from_main_push");
							AppPreferences.getInstance();
							AppPreferences.setFlag(pushAppModel.pkg);
						}
					}
				}
			}
		}
	}
}
