/*
 * On each connectivity broadcast, checks whether mobile, Wi-Fi or Ethernet is connected. The first
 * time any of them is, it marks PackageUpdateInfoService as started and starts that service if the
 * app-update preference allows it.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.service.PackageUpdateInfoService;

/**
 * 网络状态变化广播接收器
 */
public class NetWorkChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null for a network type the device lacks, which is why each
		// result is null-checked below.
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo lanNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		//判断若当前网络为移动网络、wlan或有线网络，启动应用内包更新信息获取服务
		if ((mobNetInfo != null && mobNetInfo.isConnected()
				|| wifiNetInfo != null && wifiNetInfo.isConnected() || lanNetInfo != null
				&& lanNetInfo.isConnected())) {
			// The lock on Object.class together with the isStarted flag lets only one receiver
			// call pass the check. isStarted is set before the preference is read, so if updates
			// are disabled at that moment, later broadcasts still skip starting the service.
			synchronized (Object.class) {
				if (!PackageUpdateInfoService.isStarted) {
					PackageUpdateInfoService.isStarted = true;
					AppPreferences.getInstance();
					boolean canUpdate = AppPreferences.isAppUpdateIo();
					if (canUpdate) {
						context.startService(new Intent(context, PackageUpdateInfoService.class));
					}
				}
			}
		}
	}

}
