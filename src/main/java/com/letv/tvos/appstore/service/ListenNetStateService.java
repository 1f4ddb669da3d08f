package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.letv.tvos.appstore.broadcast.NetWorkChangedReceiver;

/**
 * 监听网络状态: while it runs, network changes reach NetWorkChangedReceiver, which starts the
 * update check once a network is connected, unless one is running.
 */
public class ListenNetStateService extends Service {

	private NetWorkChangedReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NetWorkChangedReceiver();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
