package com.letv.tvos.appstore.service;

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

final class PushRequestListener implements
		OnNetworkCompleteListener<List<PushAppModel>> {

	final IRequest request;
	final PushUpdateRunnable outer;

	PushRequestListener(PushUpdateRunnable outer, IRequest request) {
		this.outer = outer;
		this.request = request;
	}

	@Override
	public final void onNetworkCompleteFailed(
			IRequest<List<PushAppModel>> request, String message) {
		outer.service.stopSelf();
	}

	@Override
	public final void onNetworkCompleteSuccess(
			IRequest<List<PushAppModel>> request, String message) {
		List<PushAppModel> models = (List<PushAppModel>) this.request
				.getResponseObject().getResp();

		if (AppPackageUtil.hasQuietInstallReceiver(outer.service)
				&& DeviceUtil.isInstallAllowed(outer.service)
				&& models != null && models.size() > 0) {
			for (PushAppModel pushAppModel : models) {
				if (pushAppModel == null) {
					continue;
				}
				if (pushAppModel.swt
						&& !AppPackageUtil.isPackageInstalled(outer.service,
								pushAppModel.pkg)) {
					DownloadHelper.getInstance(outer.service);
					if (!DownloadHelper.getDownloadManager().getTasks()
							.containsKey(pushAppModel.pkg)
							&& AppUtils.hasEnoughDataSpace(pushAppModel.size)) {
						AppPreferences.getInstance();
						// only push each package once
						if (!AppPreferences.getFlag(pushAppModel.pkg)) {
							DownloadHelper.getInstance(outer.service)
									.enqueueDownload(
											outer.service,
											pushAppModel.pkg,
											pushAppModel.appName + "TVStore静默推送",
											pushAppModel.downloadUrl,
											"",
											AppConstants.typeFour,
											outer.service.updateSource);
							AppPreferences.getInstance();
							AppPreferences.setFlag(pushAppModel.pkg);
						}
					}

				}
			}

		}
		outer.service.stopSelf();
	}

}
