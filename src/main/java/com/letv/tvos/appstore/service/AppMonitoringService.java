package com.letv.tvos.appstore.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用使用监控: every few seconds it looks at the app in the foreground; when another app comes to
 * the front, the time spent in the one before is reported.
 */
public class AppMonitoringService extends Service {

	private static final long CHECK_INTERVAL = 5000;

	private Timer timer;
	String foregroundPackage;
	long foregroundSince;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer == null) {
			timer = new Timer("AppMonitoring", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					checkForeground();
				}
			}, 0, CHECK_INTERVAL);
		}
		return START_STICKY;
	}

	final void checkForeground() {
		String top = getForegroundPackage();
		if (top == null || top.equals(foregroundPackage)) {
			return;
		}
		long now = System.currentTimeMillis();
		if (foregroundPackage != null) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("packageName", foregroundPackage);
			data.put("duration", String.valueOf(now - foregroundSince));
			StatisticsUtil.trackEvent(this, "app_use_time", data);
		}
		foregroundPackage = top;
		foregroundSince = now;
	}

	private String getForegroundPackage() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& info.pkgList != null && info.pkgList.length > 0) {
					return info.pkgList[0];
				}
			}
		}
		return null;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
