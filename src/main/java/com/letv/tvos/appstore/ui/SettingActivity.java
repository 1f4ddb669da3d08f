/*
 * Settings screen with buttons for app management, settings info, the collection and the user
 * account, plus the logged-in name and a quit button. The collection and user buttons need a
 * login: when the user is logged out, they start Account.login with a callback object. On success
 * that callback shows the name and then performs the action that was asked for. Each button click
 * records a Statistics event before it acts.
 */
package com.letv.tvos.appstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.account.Pay;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.statistics.Statistics;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private Button mSettingButton;
	private Button mCollectButton;
	private Button mUserButton;
	private Button mManagerButton, bt_quit;
	private TextView tv_userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		mManagerButton = (Button) findViewById(R.id.button_manager);
		mCollectButton = (Button) findViewById(R.id.button_collect);
		mUserButton = (Button) findViewById(R.id.button_user);
		mSettingButton = (Button) findViewById(R.id.button_setting);
		tv_userName = (TextView) findViewById(R.id.textview_username);
		bt_quit = (Button) findViewById(R.id.button_quit);

		// The name and quit button are shown only while logged in; INVISIBLE keeps their layout
		// space.
		if (Account.isLogin()) {
			tv_userName.setText(Account.loginName + "");
			tv_userName.setVisibility(View.VISIBLE);
			bt_quit.setVisibility(View.VISIBLE);
		} else {
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
		}

		bt_quit.setOnClickListener(this);
		mManagerButton.setOnClickListener(this);
		mCollectButton.setOnClickListener(this);
		mUserButton.setOnClickListener(this);
		mSettingButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		super.initData();

	}

	/**
	 * Every case logs a Statistics event with the setting_manage category and a per-button label
	 * before acting.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_manager:
			Statistics.Event(this, v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.app_click_manage), "");
			Intent intent = new Intent(this, ManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.button_setting:
			Statistics.Event(this, v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.setting_click_manage), "");
			Intent intent_setting = new Intent(this, SettingInfoActivity.class);
			startActivity(intent_setting);
			break;
		case R.id.button_collect:
			Statistics.Event(this, v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.collect_click_manage), "");
			if (Account.isLogin()) {
				Intent intent_collection = new Intent(this, CollectionActivity.class);
				startActivity(intent_collection);
			} else {
				Account.login(SettingActivity.this, new collectionUserResult());
			}
			break;
		case R.id.button_user:
			Statistics.Event(this, v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.uesr_click_manage), "");
			if (Account.isLogin()) {
				// Already logged in, so the user button goes straight to Pay.query without the
				// login callback.
				Pay.query(this);
			} else {
				Account.login(SettingActivity.this, new userUserResult());
			}
			break;
		// After Account.quit the name and button become GONE and free their space, while onStart
		// hides them with INVISIBLE.
		case R.id.button_quit: 
			Account.quit(this);
			tv_userName.setVisibility(View.GONE);
			bt_quit.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, so a login or logout made on another
		// screen shows here.
		if (Account.isLogin()) {
			showUserInfo();
		} else {
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is passed to the hosting parent activity instead of closing this one.
		this.getParent().onBackPressed();
	}

	private void showUserInfo() {
		tv_userName.setText(Account.loginName + "");
		tv_userName.setVisibility(View.VISIBLE);
		bt_quit.setVisibility(View.VISIBLE);
	}

	/**
	 * Login callback for the user button: on success it shows the name and calls Pay.query; on
	 * failure it shows a login-again toast; noVerify does nothing.
	 */
	class userUserResult implements Account.onGetUserResult {//使用者result跳转

		@Override
		public void onSuccess() {
			showUserInfo();
			Pay.query(SettingActivity.this);
		}

		@Override
		public void onError() {
			Alert.get(SettingActivity.this).shortToast(R.string.login_again);
		}

		@Override
		public void noVerify() {
		}

	}

	/**
	 * Login callback for the collection button: on success it shows the name and opens
	 * CollectionActivity; failure and noVerify behave as in userUserResult.
	 */
	class collectionUserResult implements Account.onGetUserResult {//收藏result跳转

		@Override
		public void onSuccess() {
			showUserInfo();
			Intent intent_collection = new Intent(SettingActivity.this, CollectionActivity.class);
			SettingActivity.this.startActivity(intent_collection);
		}

		@Override
		public void onError() {
			Alert.get(SettingActivity.this).shortToast(R.string.login_again);
		}

		@Override
		public void noVerify() {
		}

	}
}
