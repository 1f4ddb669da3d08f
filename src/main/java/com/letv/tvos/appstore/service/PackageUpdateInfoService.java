package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.database.dao.IgnoreAppDao;
import com.letv.tvos.appstore.application.database.dao.UpdateAppDao;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.BadgeUpdater;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleBaseModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用更新信息服务: posts the versions of the installed packages to the store (bulk upgrade),
 * keeps the apps that have a newer version, less the versions ignored on the update page
 * (AndroidApplication.appDetails and the update table)
 * and then runs the silent push (PushUpdateRunnable).
 * The start extra "type_start_update_service" says who started it: 1 main page, 2 boot, 3 network.
 */
public class PackageUpdateInfoService extends Service implements
		OnNetworkCompleteListener<List<AppDetailsModel>> {

	public static boolean isStarted = false;

	String updateSource = "from_update_service";
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isStarted = true;
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			updateSource = "from_update_service_"
					+ intent.getExtras().getInt("type_start_update_service");
		}
		Map<String, String> versions = AppSimpleBaseModel.getAllLocalSimpleBaseAppsMap(this);
		IRequest<List<AppDetailsModel>> request = RequestMaker.getInstance()
				.getGetUpdateRequest(versions);
		request.setOnNetworkCompleteListener(this).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onNetworkCompleteFailed(IRequest<List<AppDetailsModel>> request,
			String message) {
		handler.post(new PushUpdateRunnable(this));
	}

	@Override
	public void onNetworkCompleteSuccess(IRequest<List<AppDetailsModel>> request,
			String message) {
		List<AppDetailsModel> apps = request.getResponseObject().getResp();
		if (apps != null) {
			// 用户忽略过的版本不再提示
			List<AppSimpleBaseModel> ignored = IgnoreAppDao.getIgnoredApps(this);
			for (Iterator<AppDetailsModel> it = apps.iterator(); ignored != null && it.hasNext();) {
				AppDetailsModel app = it.next();
				if (ignored.contains(new AppSimpleBaseModel(app.pkg, app.versionCode))) {
					it.remove();
				}
			}
			AndroidApplication.instance.setAppDetails(apps);
			UpdateAppDao.deleteAllUpdateApps(this);
			for (AppDetailsModel app : apps) {
				UpdateAppDao.saveUpdateApp(this, app.pkg, app.name, app.size,
						app.downloadUrl, app.iconUrl, app.updateTime,
						app.versionName, app.versionCode, app.signMd5);
			}
			BadgeUpdater.sendBadgeUpdate();
		}
		handler.post(new PushUpdateRunnable(this));
	}

	@Override
	public void onDestroy() {
		isStarted = false;
		super.onDestroy();
	}
}
