/*
 * A broadcast receiver that tracks connectivity in static fields. Each broadcast sorts the active
 * network into none, wifi or mobile, and the single registered listener is told only when that
 * class changes. init fills networkInfo but leaves netWorkState at 0, so the first broadcast
 * always reports a change from 0.
 */
package com.letv.tvos.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetWorkState extends BroadcastReceiver{
	public static final String NETWORK_STATE = "Network State";
	public static final int NETWORK_STATE_NONE = 1;
	public static final int NETWORK_STATE_WIFI = 2;
	public static final int NETWORK_STATE_MOBILE = 3;
	/**
	 * 0 means the state is not yet known; it stays 0 until the first broadcast arrives.
	 */
	public static int netWorkState = 0;
	public static NetworkInfo networkInfo;
	public static NetWorkStateListener onChangeListener;
	
	
	public static NetWorkStateListener getOnChangeListener() {
		return onChangeListener;
	}
	public static void setOnChangeListener(NetWorkStateListener onChangeListener) {
		NetWorkState.onChangeListener = onChangeListener;
	}
	public static void init(Context context){
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		networkInfo = manager.getActiveNetworkInfo();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		networkInfo = manager.getActiveNetworkInfo();
		int oldState = netWorkState;
		// No active network and a disconnected one both count as NONE; any connected type other
		// than wifi counts as MOBILE.
		if (networkInfo == null || !networkInfo.isConnected()) {
			netWorkState = NETWORK_STATE_NONE;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netWorkState = NETWORK_STATE_WIFI;
		} else {
			netWorkState = NETWORK_STATE_MOBILE;
		}
		// Reading the listener into a local once means the null check and the call use the same
		// object, even if setOnChangeListener runs in between.
		NetWorkStateListener listener = onChangeListener;
		if (oldState != netWorkState && listener != null) {
			listener.onNetWorkStateChanged(oldState, netWorkState);
		}
	}
	public interface NetWorkStateListener{
		public void onNetWorkStateChanged(int oldState, int newState);
	}

	

}
