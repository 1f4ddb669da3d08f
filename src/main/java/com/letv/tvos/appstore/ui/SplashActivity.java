/*
 * Launch screen. onCreate starts two asynchronous requests, an update check and advertisement
 * info, using UpdateCheckCallback and AdvertiseRequestCallback. It also deletes any file path that
 * AppCacheUtil has marked for deletion. The static helpers let those callbacks and SplashHandler
 * change this activity's state and move to the next screen. startViewDelayed chooses between
 * SplashDelayThread and handler message 0, and startView chooses among the guide, advertisement
 * and main screens. isActive is true from onCreate until back is pressed or the activity is
 * destroyed.
 */
package com.letv.tvos.appstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.letv.tvos.appstore.AdvertiseActivity;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.GuideActivity;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.AppInfoUtil;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.data.cache.AppCacheUtil;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.basemodule.model.AdvertiseModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.AdvertiseModel.Advertisement;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

import java.io.File;
import java.util.List;

public class SplashActivity extends BaseActivity {

	/**
	 * This value is set again in onCreate just before the update request, so elapsed time is
	 * measured from the moment the request starts.
	 */
	long startTime = System.currentTimeMillis();
	/**
	 * Stays 0 until something else sets it. If it is still 0, startViewDelayed computes a negative
	 * elapsed time and moves on at once.
	 */
	long endTime = 0 ;
	UpdateInfo updateInfo;
	AdvertiseModel advertiseModel;
	Handler handler = new SplashHandler(this);
	boolean updateChecked = false;
	boolean adChecked = false;
	int launchState = 1;
	boolean isActive = false;

	/**
	 * Stores 2 in launchState and returns 2, whatever state is passed in.
	 */
	static int setLaunchState(SplashActivity activity, int state) {
		activity.launchState = 2;
		return 2;
	}

	/**
	 * Always stores and returns true, ignoring the argument. setAdChecked below works the same
	 * way.
	 */
	static boolean setUpdateChecked(SplashActivity activity, boolean checked) {
		activity.updateChecked = true;
		return true;
	}

	static boolean setAdChecked(SplashActivity activity, boolean checked) {
		activity.adChecked = true;
		return true;
	}

	// 首次启动进入引导页，有已下载的广告则进入广告页，否则进入主页
	static void startView(SplashActivity activity) {
		AppCacheUtil.getInstance();
		// The first-launch flag is cleared before the guide starts, so the guide is shown only
		// once.
		if (AppCacheUtil.isFirstLaunch()) {
			AppCacheUtil.getInstance();
			AppCacheUtil.setFirstLaunch(Boolean.valueOf(false));
			activity.startActivity(new Intent(activity, GuideActivity.class));
		} else if (hasDownloadedAd()) {
			activity.startActivity(new Intent(activity, AdvertiseActivity.class));
		} else {
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
	}

	static void startViewDelayed(SplashActivity activity) {
		long elapsed = activity.endTime - activity.startTime;
		// Only 0 < elapsed < 2000 ms goes to SplashDelayThread, for example elapsed 500 → new
		// SplashDelayThread(activity, 500). Elapsed values of 0, negative, or 2000 and above send
		// message 0 right away.
		if (elapsed > 0L && elapsed < 2000L) {
			new SplashDelayThread(activity, elapsed).start();
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isActive = false;
		// Clearing the app-wide advertisement list makes hasDownloadedAd return false until the
		// list is filled again.
		if(AndroidApplication.instance.getAdvertisementList() != null ){
			AndroidApplication.instance.getAdvertisementList().clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isActive = true;
		setContentView(R.layout.activity_splash);
		AppInfoUtil.initAppInfo(this.getApplicationContext());
		AppInfoUtil.initDeviceInfo(this.getApplicationContext());
		int currentVersionCode = AppInfoUtil.getVersionCode(this, "com.letv.tvos.appstore");
		IRequest<UpdateInfo> request = RequestMaker.getInstance().checkUpdataRequest(currentVersionCode+"");
		startTime =  System.currentTimeMillis();
		HttpRequestManager.getInstance().start(request,new UpdateCheckCallback(this));
		
		IRequest<AdvertiseModel> requestAd = RequestMaker.getInstance().getAdvertiseInfoRequest();
		HttpRequestManager.getInstance().start(requestAd,new AdvertiseRequestCallback(this));
		AppCacheUtil.getInstance();
		String fileName = AppCacheUtil.getPendingDeletePath();
		// An empty string means nothing is pending. The stored path is cleared whether or not
		// delete succeeds.
		if(!"".equals(fileName)){
			File file = new File(fileName);
			file.delete();
			AppCacheUtil.getInstance();
			AppCacheUtil.clearPendingDeletePath();
		}
	}

	static boolean hasDownloadedAd() {
		// Returns true at the first advertisement marked isDownload. A null or empty list returns
		// false.
		List<Advertisement> advertisementList = AndroidApplication.instance.getAdvertisementList();
		if (advertisementList != null && advertisementList.size() > 0) {
			for (Advertisement advertisement : advertisementList) {
				if (advertisement.isDownload)
					return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isActive = false;
	}
	

}
