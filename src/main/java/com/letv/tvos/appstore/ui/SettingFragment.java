/*
 * Fragment form of the settings panel: manager, collection, user and settings buttons plus a
 * logged-in name and quit button, laid out from activity_setting. It adds D-pad focus rules for a
 * remote. Focus moving down from the four main buttons goes to an id given to newInstance, and
 * sideways keys are swallowed at the panel's edges. A broadcast receiver registered for the view's
 * lifetime refreshes a badge that shows the update total from needUpdateAppsModel. Login state is
 * reapplied in initView and on every onResume, and the login callbacks go on to the requested
 * screen once login succeeds.
 */
package com.letv.tvos.appstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.account.Pay;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.statistics.Statistics;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private Button mManagerButton;
	private Button mCollectButton;
	private Button mUserButton;
	private Button mSettingButton;

	private Button bt_quit;
	private TextView tv_userName;
	/**
	 * initView sets it to the manager button's id; nothing in this class reads it.
	 */
	public int nextUpFocusId;
	/**
	 * The focus target is kept in the arguments bundle so initView can read it back, including
	 * after the fragment is recreated.
	 */
	public static SettingFragment newInstance(int nextFocusDownId) {
		SettingFragment frag = new SettingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("nextFocusDownId",nextFocusDownId);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Message 1 repeats the collection login-success path and message 2 the user login-success
	 * path; other what values are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://收藏 intent CollectionActivity
				showUserInfo();
				Intent intent_collection = new Intent(getActivity(), CollectionActivity.class);//父容器，目的地
				startActivity(intent_collection);
				break;
			case 2://用户名
				showUserInfo();
				Pay.query(getActivity());
				break;
			}
		}
	};

	private BroadcastReceiver settingFragBroadcastReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Any broadcast with this action re-reads the update count; it is registered here and
		// unregistered in onDestroyView, so the receiver lives only as long as the view.
		settingFragBroadcastReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				updateAppsCount();
			}
		};
		getActivity().registerReceiver(settingFragBroadcastReceiver, new IntentFilter("com.letv.tvos.appstore.settingfragbroadcastreceiver"));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_manager:
			Statistics.Event(getActivity(), v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.app_click_manage), "");
			Intent intent = new Intent(getActivity(), ManagerActivity.class);
			// Started for a result with request code 98.
			startActivityForResult(intent, 98);
			break;
		case R.id.button_collect:
			Statistics.Event(getActivity(), v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.collect_click_manage), "");
			if (Account.isLogin()) {
				Intent intent_collection = new Intent(getActivity(), CollectionActivity.class);
				startActivity(intent_collection);
			} else {
				Account.login(getActivity(), new collectionUserResult());
			}
			break;
		case R.id.button_user:
			Statistics.Event(getActivity(), v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.uesr_click_manage), "");
			if (Account.isLogin()) {
				Pay.query(getActivity());
			} else {
				Account.login(getActivity(), new userUserResult());
			}
			break;
		case R.id.button_setting:
			Statistics.Event(getActivity(), v.getId(), getResources().getString(R.string.setting_manage), getResources().getString(R.string.setting_click_manage), "");
			Intent intent_setting = new Intent(getActivity(), SettingInfoActivity.class);
			startActivity(intent_setting);
			break;
		case R.id.button_quit:
			Account.quit(getActivity());
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// Posting delays the focus request until the current click has been handled, which puts
		// remote focus back on the clicked button; requestFocusFromTouch also takes focus in touch
		// mode.
		v.post(new Runnable() {
			@Override
			public void run() {
				v.requestFocus();
				v.requestFocusFromTouch();
			}
		});
	}

	/**
	 * The name and quit button appear only if loginName or nickName is non-empty, though only
	 * loginName is displayed.
	 */
	private void showUserInfo() {
		setUsesrName();
		if(TextUtils.isEmpty(Account.loginName) && TextUtils.isEmpty(Account.nickName)){
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
		}else{
			tv_userName.setVisibility(View.VISIBLE);
			bt_quit.setVisibility(View.VISIBLE);
		}
	}

	private void setUsesrName() {
		tv_userName.setText(Account.loginName);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume so a login or quit done on another screen shows here.
		updateUI(Account.isLogin());
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// It is null only if onCreateView never ran.
		if(settingFragBroadcastReceiver!=null){
			getActivity().unregisterReceiver(settingFragBroadcastReceiver);
		}
	}
	@Override
	protected void initView() {
		// getView returns the view produced by onCreateView, so initView has to run after that.
		View rootView=this.getView();
		mManagerButton = (Button) rootView.findViewById(R.id.button_manager);

		nextUpFocusId=mManagerButton.getId();
		mCollectButton = (Button) rootView.findViewById(R.id.button_collect);
		mUserButton = (Button) rootView.findViewById(R.id.button_user);
		mSettingButton = (Button) rootView.findViewById(R.id.button_setting);
		tv_userName = (TextView) rootView.findViewById(R.id.textview_username);
		bt_quit = (Button) rootView.findViewById(R.id.button_quit);

		// This check uses the isLogin that takes a context, unlike onResume and onClick.
		if (Account.isLogin(getActivity())) {
			setUsesrName();
			if(TextUtils.isEmpty(Account.loginName) && TextUtils.isEmpty(Account.nickName)){
				tv_userName.setVisibility(View.INVISIBLE);
				bt_quit.setVisibility(View.INVISIBLE);
			}else{
				tv_userName.setVisibility(View.VISIBLE);
				bt_quit.setVisibility(View.VISIBLE);
			}
		} else {
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
		}

		bt_quit.setOnClickListener(this);

		mManagerButton.setOnClickListener(this);
		mCollectButton.setOnClickListener(this);
		mUserButton.setOnClickListener(this);
		mSettingButton.setOnClickListener(this);

		final View floatView=getActivity().findViewById(R.id.view_global_float);

		UIUtils.registerGlobalFloatView(getActivity(), mManagerButton, floatView,FeatureSetting.isUseAnimation(getActivity()));
		UIUtils.registerGlobalFloatView(getActivity(), mCollectButton, floatView,FeatureSetting.isUseAnimation(getActivity()));
		UIUtils.registerGlobalFloatView(getActivity(), mUserButton, floatView,FeatureSetting.isUseAnimation(getActivity()));
		UIUtils.registerGlobalFloatView(getActivity(), mSettingButton, floatView,FeatureSetting.isUseAnimation(getActivity()));
		UIUtils.registerGlobalFloatView(getActivity(), bt_quit, floatView,FeatureSetting.isUseAnimation(getActivity()));
		
		// Only the ACTION_DOWN of the key is consumed; ACTION_UP passes through.
		mManagerButton.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {
				if(keycode==KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN ){
					// 强行把最左上的焦点吃掉,防止产生不必要的全局的上下左右
					return true;
				}
				return false;
			}
		});
		mSettingButton.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {
				if(keycode==KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction()==KeyEvent.ACTION_DOWN ){
					// 吃掉向右的按键,防止焦点移出
					return true;
				}
				return false;
			}
		});
		// The quit button blocks both left and right, so focus can leave it only up or down.
		bt_quit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {
				if((keycode==KeyEvent.KEYCODE_DPAD_RIGHT||keycode==KeyEvent.KEYCODE_DPAD_LEFT)&&event.getAction()==KeyEvent.ACTION_DOWN ){
					
					// 吃掉左右按键,防止焦点移出
					return true;
				}
				return false;
			}
		});
		
		// getInt returns 0 when the argument is absent; the quit button gets no down target.
		int mNextFocusDownId=getArguments().getInt("nextFocusDownId");
		mManagerButton.setNextFocusDownId(mNextFocusDownId);
		mCollectButton.setNextFocusDownId(mNextFocusDownId);
		mUserButton.setNextFocusDownId(mNextFocusDownId);
		mSettingButton.setNextFocusDownId(mNextFocusDownId);
		
		
		// Repeats the login check above through showUserInfo, after all listeners are attached.
		if (Account.isLogin(getActivity())) {
			showUserInfo();
		} else {
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
		}
		updateAppsCount();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_setting;
	}
	private void updateAppsCount() {
		// Both views are looked up on each call, and the method returns early if either is missing
		// from the layout.
		ImageView updateBg=(ImageView) this.getView().findViewById(R.id.img_num_bg);
		TextView updateCount=(TextView) this.getView().findViewById(R.id.update_count);
		if(updateBg==null||updateCount==null){
			return;
		}
		int num =0;
		// The count stays 0 when the application or its update model is not yet available, which
		// hides the badge; a total of 5 shows "5".
		if(TvStoreApplication.tvStoreApplication!=null&&TvStoreApplication.tvStoreApplication.needUpdateAppsModel!=null){
			num=TvStoreApplication.tvStoreApplication.needUpdateAppsModel.getTotal();
		}
		if (num != 0) {
			updateBg.setVisibility(View.VISIBLE);
			updateCount.setVisibility(View.VISIBLE);
			updateCount.setText(new StringBuilder().append(num).toString());
		} else {
			updateBg.setVisibility(View.INVISIBLE);
			updateCount.setVisibility(View.INVISIBLE);
		}
	}

	public void updateUI(boolean isLogin) {
		if(isLogin){
			if (tv_userName != null) {
				tv_userName.setVisibility(View.VISIBLE);
				setUsesrName();
			}
			if (bt_quit != null) {
				bt_quit.setVisibility(View.VISIBLE);
			}
		}else{
			// Only the login branch checks for null views, so the logged-out branch needs initView
			// to have run first.
			tv_userName.setVisibility(View.INVISIBLE);
			bt_quit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * After a login from the user button, success shows the name and calls Pay.query; failure
	 * shows a toast asking the user to log in again.
	 */
	class userUserResult implements Account.onGetUserResult {

		@Override
		public void onSuccess() {
			showUserInfo();
			Pay.query(getActivity());
		}

		@Override
		public void onError() {
			Alert.get(getActivity()).shortToast(R.string.user_dated_login_again);
		}

		@Override
		public void noVerify() {
		}
	}

	/**
	 * After a login from the collection button, success shows the name and opens
	 * CollectionActivity from this fragment.
	 */
	class collectionUserResult implements Account.onGetUserResult {

		@Override
		public void onSuccess() {
			showUserInfo();
			Intent intent_collection = new Intent(getActivity(), CollectionActivity.class);
			SettingFragment.this.startActivity(intent_collection);
		}

		@Override
		public void onError() {
			Alert.get(getActivity()).shortToast(R.string.user_dated_login_again);
		}

		@Override
		public void noVerify() {
		}
	}
}
