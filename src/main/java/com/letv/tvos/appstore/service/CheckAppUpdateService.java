/*
 * Checks for app updates in the background. A worker thread posts message 0 to a main-thread
 * Handler in a loop, and checkUpdate sends installed package names and version codes to the update
 * API. onSuccess stores the returned list on the application object and refreshes the launcher
 * badge and UI. onDestroy clears checkUpdateThread and interrupts the thread. Binders get the
 * instance through LocalBinder.
 */
package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPUPDATE;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.model.NeedUpdateAppsModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.model.UpdateModel;
import com.letv.tvos.appstore.util.LauncherBadgeUtil;
import com.letv.tvos.appstore.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckAppUpdateService extends Service implements ApiTask.OnApiResult
{

	private static final String TAG = "LocalService";

	private IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder
	{

		CheckAppUpdateService getService()
		{
			return CheckAppUpdateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		Log.i(TAG, "onCreate");
		super.onCreate();

		checkUpdateThread = new CheckUpdateThread();
		checkUpdateThread.start();

	}

	/**
	 * Switches the loop from the 2-minute sleep to the 120-minute sleep; any onSuccess call sets
	 * it.
	 */
	private boolean isFirstCheckSuccess = false;
	// 首次检查成功前每2分钟检查一次，之后每2小时一次
	class CheckUpdateThread extends Thread {
		@Override
		public void run() {
			Thread thisThread = Thread.currentThread();
			// The loop runs only while the field still holds this thread. In stopCheckThread, the
			// interrupt cuts the sleep short and this check then fails.
			while (checkUpdateThread == thisThread) {
				// The first check is posted at once, before any sleep.
				handler.sendEmptyMessage(0);
				if(isFirstCheckSuccess)
				{
					try {
						sleep(1000 * 60 * 120);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else
				{
					try {
						sleep(1000 * 60 * 2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private CheckUpdateThread checkUpdateThread = null;
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			checkUpdate();
		}
	};

	void checkUpdate()
	{
		List<UpdateModel> listModels = new ArrayList<UpdateModel>();
		// A null result from getAppInfoList skips the request for this round.
		ArrayList<AppInfoModel> packageName = Utils.getAppInfoList(
				getApplicationContext(), "com.letv.tvos.appstore");
		if (packageName != null)
		{
			for (int i = 0; i < packageName.size(); i++)
			{
				AppInfoModel aim = packageName.get(i);
				UpdateModel um = new UpdateModel();
				um.setPackageName(aim.getPackageName());
				um.setVersionCode(aim.getVersionCode());
				listModels.add(um);
			}
			// The list becomes JSON, then Base64. DEFAULT mode wraps the output with line breaks,
			// which are removed so the parameter is a single line.
			P_APPUPDATE.AppInfo.setValue(Base64
					.encodeToString(new Gson().toJson(listModels).getBytes(), Base64.DEFAULT)
					.replace("\n", ""));
			// 调用App更新接口
			Api.AppUpdate(getApplicationContext(), CheckAppUpdateService.this);
		}

	}

	@Override
	public void onStart(Intent intent, int startid)
	{
		Log.i(TAG, "onStart");
		super.onStart(intent, startid);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid)
	{
		Log.i(TAG, "onStartCommand");
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		Log.i(TAG, "onDestroy");
		super.onDestroy();
		if (checkUpdateThread != null)
		{
			stopCheckThread();
		}
	}

	public void stopCheckThread() {
		// Clearing the field before interrupting lets the loop see null as soon as the interrupt
		// wakes it.
		Thread tmpThread = checkUpdateThread;
		checkUpdateThread = null;
		if (tmpThread != null) {
			tmpThread.interrupt();
		}
	}

	@Override
	public void onSuccess(NetConfig.NetAction action, Object obj)
	{
		isFirstCheckSuccess = true ;
		if (obj instanceof Response)
		{
			Response r = (Response) obj;
			// A negative total counts as no usable result and leaves the stored list and the badge
			// untouched.
			if (r == null || r.getTotal() < 0)
				return;

			// The shared model is created lazily and replaced only when the reply carries an
			// object, so a null object keeps the previous list.
			if (TvStoreApplication.tvStoreApplication != null)
			{
				if (TvStoreApplication.tvStoreApplication.needUpdateAppsModel == null)
				{
					TvStoreApplication.tvStoreApplication.needUpdateAppsModel = new NeedUpdateAppsModel();
				}
				if (r.getObject() != null)
				{
					TvStoreApplication.tvStoreApplication.needUpdateAppsModel
							.setNeedUpateAppList((List<AppUpdateModel>) r.getObject());
				}
			}
			LauncherBadgeUtil.updateAppUpdateBadgeCount();
			LauncherBadgeUtil.updateUIWhenAppNeedUpdate();
		}

	}

	@Override
	public void onError(NetConfig.NetAction action, int error)
	{
	}
}
