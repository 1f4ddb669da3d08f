/*
 * Base for the app's activities: onCreate sets up the shared Alert, an AQuery, analytics error
 * reporting and a receiver that shows a network error toast. It then calls initView followed by
 * initData for subclasses to fill in. Analytics start and stop follow onStart and onStop, and
 * every lifecycle callback is logged while islog is true. The receiver is registered in onCreate
 * and unregistered in onDestroy, so the two must stay paired.
 */
package com.letv.tvos.appstore.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.R;
import com.telledex.sdk.statistics.Agent;

public class BaseActivity extends FragmentActivity {

	protected boolean islog = true;

	public Alert toast;

	protected FragmentManager fm;
	protected FragmentTransaction ft;
	private AQuery query;
   
	
	class ConnectionChange extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any broadcast with the registered action shows the toast; the intent's contents are
			// not read. onCreate already made the Alert singleton with the application context, so
			// that context is used, not this activity.
			Alert.get(BaseActivity.this).shortToast(R.string.net_error);
		}

	}

	private ConnectionChange connectionChange;

	private void showLifeCycleLog(String log) {
		if (islog) {
			LogCat.i(this.getClass(), log, "execute");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Agent.onError(this);
		toast = Alert.get(getApplicationContext());
		query = new AQuery(this);
		showLifeCycleLog("onCreate");
		connectionChange = new ConnectionChange();
		registerReceiver(connectionChange, new IntentFilter("com.letv.tvos.appstore.connection.change"));
		// Runs last so subclass hooks can already use toast and getQuery.
		init(savedInstanceState);

	}

	/**
	 * 初始化
	 * 
	 * @param savedInstanceState
	 */
	private void init(Bundle savedInstanceState) {
		initView(savedInstanceState);
		initData();
	}

	/**
	 * 设置布局
	 * 
	 * @param savedInstanceState
	 */
	protected void initView(Bundle savedInstanceState) {

	}

	/**
	 * 设置数据
	 */
	protected void initData() {

	}

	/**
	 * 保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		showLifeCycleLog("onResume");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		showLifeCycleLog("onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		showLifeCycleLog("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Agent.onStop(this);
		showLifeCycleLog("onStop");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Agent.onStart(this);
		showLifeCycleLog("onStart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		showLifeCycleLog("onDestroy");
		unregisterReceiver(connectionChange);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		showLifeCycleLog("onAttachedToWindow");
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports connected.
		if ((ni != null) && ni.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public  AQuery getQuery(){
		return query;
	}
	

}
