package com.letv.tvos.appstore.broadcast;

import android.content.Context;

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
 * 静默推送: once the TV manager is installed, the pushed apps that are switched on and not yet
 * installed or downloading are downloaded for a quiet install, each package once.
 */
final class SilentPushListener implements OnNetworkCompleteListener<List<PushAppModel>> {

	final InstallReceiver receiver;
	final IRequest<List<PushAppModel>> request;
	final Context context;

	SilentPushListener(InstallReceiver receiver, IRequest<List<PushAppModel>> request, Context context) {
		this.receiver = receiver;
		this.request = request;
		this.context = context;
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<List<PushAppModel>> request, String message) {
		List<PushAppModel> models = this.request.getResponseObject().getResp();
		if (AppPackageUtil.hasQuietInstallReceiver(context) && DeviceUtil.isInstallAllowed(context)
				&& models != null && models.size() > 0) {
			for (PushAppModel pushAppModel : models) {
				if (pushAppModel == null) {
					continue;
				}
				if (pushAppModel.swt && !AppPackageUtil.isPackageInstalled(context, pushAppModel.pkg)) {
					DownloadHelper.getInstance(context);
					if (!DownloadHelper.getDownloadManager().getTasks().containsKey(pushAppModel.pkg)
							&& AppUtils.hasEnoughDataSpace(pushAppModel.size)) {
						AppPreferences.getInstance();
						if (!AppPreferences.getFlag(pushAppModel.pkg)) {
							DownloadHelper.getInstance(context).enqueueDownload(context, pushAppModel.pkg,
									pushAppModel.appName + "TVStore静默推送", pushAppModel.downloadUrl, "",
									AppConstants.typeFour, null);
							AppPreferences.setFlag(pushAppModel.pkg);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<List<PushAppModel>> request, String message) {
	}
}
