package com.letv.tvos.appstore.application.util;

import android.content.Context;

import com.letv.tvos.appstore.constants.AppConstants;

/**
 * 手机推荐下载: an app that a phone recommends to the TV is downloaded here, unless it is
 * installed already or its download is still running; the finished apk is installed the usual way
 * (DownloadCompleteBroadcastReciver).
 */
public final class DownloadRecommendManager {

	private static DownloadRecommendManager instance;

	private final Context context;

	private DownloadRecommendManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadRecommendManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadRecommendManager(context);
		}
		return instance;
	}

	public final long recommendDownload(Context context, String packageName, String appName, String downloadUrl) {
		if (packageName == null || downloadUrl == null
				|| AppPackageUtil.isPackageInstalled(context, packageName)) {
			return -1L;
		}
		DownloadHelper helper = DownloadHelper.getInstance(this.context);
		if (DownloadHelper.getDownloadManager().getTasks().containsKey(packageName)) {
			return -1L;
		}
		return helper.enqueueDownload(context, packageName, appName, downloadUrl, "",
				AppConstants.typeOne, "from_mobile_recommend");
	}
}
